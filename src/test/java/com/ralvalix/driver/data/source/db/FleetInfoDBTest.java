/*
 * Checks FleetInfoDB, which keeps the fleet's settings snapshot in the FleetInfo table. A full
 * JobData parsed from FLEET is saved and read back through typed getters, and lists keep their
 * element types. Setting groups are patched without losing the rest of the row. Payment,
 * currency-limit, rounding and masked-phone lookups pick entries by type, currency or country.
 * Every test calls saveFleetInfo first, since the patch methods and lookups work on the saved row.
 */
package com.ralvalix.driver.data.source.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.ralvalix.driver.data.model.CreditBalance;
import com.ralvalix.driver.data.model.fleet.AppShortcut;
import com.ralvalix.driver.data.model.fleet.BankingSetting;
import com.ralvalix.driver.data.model.fleet.CashWalletSetting;
import com.ralvalix.driver.data.model.fleet.JobData;
import com.ralvalix.driver.data.model.fleet.NoShowSetting;
import com.ralvalix.driver.data.model.fleet.PaymentMethod;
import com.ralvalix.driver.data.model.fleet.ReferralInfoModel;
import com.ralvalix.driver.data.model.fleet.ReferralModel;
import com.ralvalix.driver.data.model.fleet.ServiceType;
import com.ralvalix.driver.data.model.fleet.SmsMarketing;
import com.ralvalix.driver.data.model.fleet.TranslationSetting;
import com.ralvalix.driver.di.Injector;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FleetInfoDBTest {
    /**
     * Snapshot for most tests. It covers brand and contact fields, service flags, map, heat map,
     * VoIP, SOS, general settings, lists, currencies, payment limits, rounding, and three payment
     * clearance houses, two of them active. Each getter assertion below traces back to a value
     * here.
     */
    private static final String FLEET = "{"
            + "\"fleetId\":\"f1\",\"name\":\"Acme Rides\",\"phone\":\"+60311\",\"logo\":\"logo.png\",\"website\":\"https://acme.example\","
            + "\"emailSupportDriver\":\"help@acme.example\",\"unitDistance\":\"km\",\"publicKey\":\"pk_a\",\"publicKeyQUp\":\"pk_b\","
            + "\"carHailing\":true,\"format24Hour\":true,\"editAvatar\":true,\"documentMenu\":true,\"stopDispatchCancelByDrv\":true,"
            + "\"forceOpen\":true,\"forceOpenValue\":3,\"showFare\":true,\"additionalFees\":1,\"companyPolicyIsHideFare\":true,"
            + "\"dispatchingScreenMode\":2,\"maximumBookAhead\":48,\"googleAddress\":2,\"addressOnJobListScreenShort\":\"short\","
            + "\"cancelPolicyRv\":true,\"supportSocial\":{\"facebook\":\"acme\"},\"arrive\":{\"value\":200,\"isLimited\":true},"
            + "\"delivery\":{\"enable\":true},\"food\":{\"enable\":false},\"mart\":{\"enable\":true},\"transport\":{\"enable\":true},"
            + "\"intercity\":{\"enable\":true},\"marketplace\":{\"enable\":true,\"defaultScreen\":\"market\"},"
            + "\"map\":{\"mapTile\":\"osm\",\"mapStyleUrl\":\"light.json\",\"mapStyleUrlDark\":\"dark.json\"},"
            + "\"drvApp\":{\"useSlider\":true,\"showNavigationLineOnMap\":true,\"zoomCameraInterval\":15},"
            + "\"heatMap\":{\"drv\":true,\"intervalHeatmap\":30},\"SOS\":{\"driver\":true,\"phoneDefault\":\"999\"},"
            + "\"voip\":{\"isActive\":true,\"drvCallCC\":true,\"forApp\":true,\"sipCC\":\"sip:cc\","
            + "\"driver\":{\"callCCVoip\":true,\"callPassengerVoip\":true}},"
            + "\"generalSetting\":{\"showIncomingRequest\":true,\"isShowConfirmationCode\":true,\"autoTranslation\":true,"
            + "\"workingTimeFrom\":\"08:00\",\"workingTimeTo\":\"20:00\",\"intercityTripTimeRange\":2.5,\"format24Hour\":true,"
            + "\"inReviewStatus\":{\"enable\":true,\"incidentBtnDrvApp\":true}},"
            + "\"jobList\":[{\"key\":\"nearby\",\"name\":\"Nearby\",\"isActive\":true}],"
            + "\"serviceTypes\":[{\"type\":\"delivery\",\"name\":\"Delivery\",\"isActive\":true}],"
            + "\"appShortcuts\":[{\"type\":\"wallet\",\"name\":\"Wallet\"}],"
            + "\"localNotifications\":[{\"time\":\"09:00\",\"title\":\"Hi\",\"body\":\"Go online\"}],"
            + "\"currencies\":[{\"iso\":\"MYR\",\"symbol\":\"RM\"}],\"fleetCurrencies\":[{\"iso\":\"SGD\",\"symbol\":\"S$\"}],"
            + "\"paymentLimitation\":{\"enable\":true,\"limitationByCurrencies\":[{\"currencyISO\":\"MYR\",\"value\":500}]},"
            + "\"rounding\":{\"enable\":true,\"roundingByCurrencies\":[{\"currencyISO\":\"MYR\",\"mode\":\"up\",\"value\":0.05}]},"
            + "\"paymentClearanceHouses\":["
            + "{\"type\":\"credit\",\"gateway\":\"stripe\",\"isActive\":true,\"isZipCodeShow\":true,\"chargeExtraAmount\":1.5,\"supportedMethods\":[\"visa\"]},"
            + "{\"type\":\"cash\",\"isActive\":true},{\"type\":\"bank\",\"isActive\":false}]"
            + "}";

    private final SQLiteDatabase db = Injector.get().getDatabase();
    private final FleetInfoDB dao = FleetInfoDB.INSTANCE;

    /**
     * Parses FLEET, then sets the fields that are assigned outside the JSON. One enabled
     * JsonObject serves as both driver deposit and transaction fee, and each wallet limit gets one
     * MYR balance: 10 minimum, 300 top-up, 200 transfer, 20 warning and 5 allowance.
     */
    private JobData fleet() {
        JobData jobData = JobData.Companion.parse(FLEET);
        JsonObject deposit = JsonParser.parseString("{\"enable\":true}").getAsJsonObject();
        jobData.setDriverDeposit(deposit);
        jobData.setTransactionFee(deposit);
        jobData.setMinimumByCurrencies(CreditBalance.Companion.parseBalances("[{\"currencyISO\":\"MYR\",\"value\":10}]"));
        jobData.setMaxTopupDriverByCurrencies(CreditBalance.Companion.parseBalances("[{\"currencyISO\":\"MYR\",\"value\":300}]"));
        jobData.setMaxTransferByCurrencies(CreditBalance.Companion.parseBalances("[{\"currencyISO\":\"MYR\",\"value\":200}]"));
        jobData.setWarningByCurrencies(CreditBalance.Companion.parseBalances("[{\"currencyISO\":\"MYR\",\"value\":20}]"));
        jobData.setAllowanceByCurrencies(CreditBalance.Companion.parseBalances("[{\"currencyISO\":\"MYR\",\"value\":5}]"));
        return jobData;
    }

    @Test
    public void fullSnapshotReadsBack() {
        dao.saveFleetInfo(db, fleet());
        assertEquals("Acme Rides", dao.getName(db));
        assertEquals("+60311", dao.getPhone(db));
        // Website first, then logo, as a two-element array.
        assertArrayEquals(new String[]{"https://acme.example", "logo.png"}, dao.getWebsiteAndLogo(db));
        // The email comes from emailSupportDriver but is read through the support social object.
        assertEquals("help@acme.example", dao.getSupportSocial(db).getEmail());
        // With true, the key returned is publicKeyQUp rather than publicKey.
        assertEquals("pk_b", dao.getStaticKey(db, true));
        assertEquals("km", dao.getUnitDistance(db));
        assertTrue(dao.isDeliveryFleet(db));
        assertFalse(dao.isFoodFleet(db));
        assertTrue(dao.isMartFleet(db) && dao.isTransportActive(db) && dao.isIntercityActive(db) && dao.isMarketplaceFleet(db));
        assertEquals("market", dao.getDefaultScreen(db));
        assertTrue(dao.isShowFare(db));
        assertTrue(dao.isAdditionalFees(db));
        assertTrue(dao.isCompanyPolicyHideFare(db));
        assertTrue(dao.isTransactionFeeEnabled(db));
        assertTrue(dao.isDriverDeductionEnabled(db));
        assertEquals(2, dao.getDispatchingScreenMode(db));
        // maximumBookAhead 48 reads back as a long.
        assertEquals(48L, dao.getMaximumBookAhead(db));
        assertTrue(dao.isCancelWOD(db));
        assertTrue(dao.isCancelPolicyEnabled(db, true));
        assertFalse(dao.isCancelPolicyEnabled(db, false));
        assertEquals(3, dao.getForceOpenValue(db));
        assertEquals("short", dao.getAddressOnJobListScreenShort(db));
        // With true, the dark map style URL is chosen.
        assertEquals("dark.json", dao.getMapStyleUrl(db, true));
        // The map tile "osm" is not Google, reported as the int 1 rather than a boolean.
        assertEquals(1, dao.isMapTileNotGoogle(db));
        assertTrue(dao.isDrvAppUseSlider(db));
        assertTrue(dao.isShowNavigationLineOnMap(db));
        assertEquals(15, dao.getZoomCameraInterval(db));
        assertTrue(dao.isHeatMapDriverEnabled(db));
        assertEquals(30, dao.getHeatMapInterval(db));
        assertTrue(dao.isDriverVoipEnabled(db));
        assertFalse(dao.isDriverCallCcMobileEnabled(db));
        assertEquals("sip:cc", dao.getSipCcNumber(db));
        assertTrue(dao.isPassengerVoipEnabled(db));
        assertFalse(dao.isPassengerCallEnabledForApp(db));
        assertTrue(dao.isSosDriverEnabled(db));
        assertEquals("999", dao.getSosPhoneDefault(db));
        assertTrue(dao.isEditAvatar(db) && dao.isFormat24Hour(db) && dao.isDocumentMenu(db));
        assertTrue(dao.isShowIncomingRequest(db) && dao.isShowConfirmationCode(db) && dao.isAutoTranslation(db));
        assertTrue(dao.isIncidentButtonEnabled(db));
        // The 24-hour flag is also readable inside the general config object.
        assertTrue(dao.getGeneralConfig(db).getFormat24Hour());
        assertEquals("08:00", dao.getWorkingTimeRange(db).getFrom());
        // The fractional value 2.5 is kept as a double.
        assertEquals(2.5, dao.getIntercityTripTimeRange(db), 0);
        assertEquals(1, dao.getLocalNotify(db).size());
    }

    @Test
    public void listsReadBackWithTheirElementTypes() {
        dao.saveFleetInfo(db, fleet());
        // The cast shows the stored list comes back as typed items; Gson reading into a raw list
        // would produce plain maps and the cast would fail.
        JobData.Item job = (JobData.Item) dao.getJobList(db).get(0);
        assertEquals("nearby", job.getKey());
        assertEquals("delivery", ((ServiceType) dao.getServiceTypes(db).get(0)).getType());
        assertEquals("wallet", ((AppShortcut) dao.getAppShortcutsSetting(db).get(0)).getType());
        // Saving a snapshot whose job list is null replaces the old list, and the getter then
        // returns an empty list, not null.
        JobData withoutJobs = fleet();
        withoutJobs.setJobList(null);
        dao.saveFleetInfo(db, withoutJobs);
        assertTrue(dao.getJobList(db).isEmpty());
    }

    @Test
    public void settingGroupsArePatched() {
        dao.saveFleetInfo(db, fleet());
        // The ten arguments are positional. Afterwards format24Hour reads false and googleAddress
        // reads 1, overriding the true and 2 saved from FLEET.
        dao.saveFleetFlags(db, false, true, true, true, 2, 150, false, 1, false, true);
        assertTrue(dao.isStandInQueue(db));
        assertFalse(dao.isFormat24Hour(db));
        assertEquals(1, dao.getGoogleAddress(db));
        dao.saveBankingSetting(db, new BankingSetting(true, true));
        dao.saveCashWalletSetting(db, new CashWalletSetting(true, false));
        dao.saveTranslationSetting(db, new TranslationSetting(true, Arrays.asList("en", "ms")));
        dao.saveReferralModel(db, new ReferralModel(true, "ABC"));
        dao.saveReferralInfoModel(db, new ReferralInfoModel(3, 30.0));
        // The response save follows the model save and overwrites it, so 4 referred is read back,
        // not 3.
        dao.saveReferralInfoResponse(db, new ReferralInfoModel(4, 40.0));
        dao.saveSmsMarketing(db, new SmsMarketing(true, "ACME"));
        dao.saveAboutSetting(db, new JobData.About("About us", "https://acme.example/about"));
        dao.saveFaceMaskAuth(db, new JobData.FaceMaskAuth(true, 60));
        dao.saveMaxDispatchDistance(db, 7.5);
        dao.saveFounderFundUrl(db, "https://fund.example");
        assertTrue(dao.getBankingSetting(db).getVerifyAccount());
        assertTrue(dao.getCashWalletSetting(db).getEnable());
        assertEquals(Arrays.asList("en", "ms"), dao.getTranslationSetting(db).getLanguages());
        assertEquals("ABC", dao.getReferralModel(db).getReferralCode());
        assertEquals(4, dao.getReferralInfoModel(db).getTotalReferred());
        assertEquals("https://acme.example/about", dao.getAboutSetting(db).getUrl());
        assertEquals(60, dao.getFaceMaskAuth(db).getInterval());
        assertEquals(7.5, dao.getMaxDispatchDistance(db), 0);
        assertEquals("https://fund.example", dao.getFounderFundUrl(db));
        // The name from the full snapshot survives every patch above, so each save touches only
        // its own setting.
        assertEquals("Acme Rides", dao.getName(db));
        // SMS marketing is stored as JSON text in the SMSMarketing column, and saving null stores
        // SQL NULL, which reads back as null.
        assertEquals("{\"enable\":true,\"senderName\":\"ACME\"}", smsMarketing());
        dao.saveSmsMarketing(db, null);
        assertNull(smsMarketing());
    }

    /**
     * Reads the raw column. try-with-resources closes the cursor, and the row must exist or the
     * assertion fails.
     */
    private String smsMarketing() {
        try (Cursor cursor = db.rawQuery("SELECT SMSMarketing FROM FleetInfo", null)) {
            assertTrue(cursor.moveToFirst());
            return cursor.getString(0);
        }
    }

    @Test
    public void paymentMethods() {
        dao.saveFleetInfo(db, fleet());
        List<?> active = dao.getActivePaymentMethods(db);
        // Only credit and cash are active, so the inactive bank entry is left out.
        assertEquals(2, active.size());
        PaymentMethod credit = dao.getPaymentMethodByType(db, "credit");
        assertTrue(credit.isZipCodeShow());
        assertEquals(1.5, credit.getChargeExtraAmount(), 0);
        assertEquals("visa", credit.getSupportedMethods().get(0));
        // An unknown type yields null rather than an error.
        assertNull(dao.getPaymentMethodByType(db, "paypal"));
        assertTrue(dao.isCashPaymentActive(db));
        // Saving a list whose only entry is cash, marked inactive, makes isCashPaymentActive
        // false.
        dao.savePaymentMethods(db, Arrays.asList(new PaymentMethod("cash", null, false, false, false, false, null, 0, null, false, false, null, null)));
        assertFalse(dao.isCashPaymentActive(db));
    }

    @Test
    public void walletAndCurrencyLimits() {
        dao.saveFleetInfo(db, JobData.Companion.parse("{\"name\":\"No limits\"}"));
        // A snapshot without paymentLimitation gives 0.0 for any currency.
        assertEquals(0.0, dao.getPaymentLimitForCurrency(db, "MYR"), 0);
        dao.saveFleetInfo(db, fleet());
        assertTrue(dao.isPaymentLimitEnabled(db));
        // Matching ignores case, so "myr" finds the MYR limit of 500. A currency that is not
        // listed gives 0.0.
        assertEquals(500.0, dao.getPaymentLimitForCurrency(db, "myr"), 0);
        assertEquals(0.0, dao.getPaymentLimitForCurrency(db, "USD"), 0);
        assertEquals(300.0, ((CreditBalance) dao.getMaxTopupDriverByCurrencies(db).get(0)).getValue(), 0);
        assertEquals(200.0, ((CreditBalance) dao.getMaxTransferByCurrencies(db).get(0)).getValue(), 0);
        assertEquals(20.0, ((CreditBalance) dao.getWarningByCurrencies(db).get(0)).getValue(), 0);
        assertEquals(5.0, ((CreditBalance) dao.getAllowanceByCurrencies(db).get(0)).getValue(), 0);
        assertEquals("up", dao.getRoundingByCurrency(db, "MYR").getMode());
        // SGD has no rounding entry, so null comes back instead of a default.
        assertNull(dao.getRoundingByCurrency(db, "SGD"));
        assertEquals(1, dao.getCurrenciesFleet(db).size());
    }

    @Test
    public void maskedPhoneForACountry() {
        dao.saveFleetInfo(db, fleet());
        // Two entries: one for country code sg with two numbers, and one with an empty country
        // list and one number.
        List<JobData.MaskedPhoneEntry> entries = new Gson().fromJson("["
                + "{\"countries\":[{\"countryCode\":\"sg\"}],\"info\":{\"maskedPhoneNumber\":[\"+6511\",\"+6522\"]}},"
                + "{\"countries\":[],\"info\":{\"maskedPhoneNumber\":[\"+6033\"]}}]",
                new TypeToken<List<JobData.MaskedPhoneEntry>>() { }.getType());
        dao.saveMaskedPhoneNumbers(db, entries);
        // A dialling prefix of +65 and the code SG both select the sg entry's first number.
        assertEquals("+6511", dao.getMaskedPhoneNumberForCountry(db, "+65"));
        assertEquals("+6511", dao.getMaskedPhoneNumberForCountry(db, "SG"));
        // +60 matches no listed country and gets +6033, the number of the entry with no countries.
        // An empty query returns null.
        assertEquals("+6033", dao.getMaskedPhoneNumberForCountry(db, "+60"));
        assertNull(dao.getMaskedPhoneNumberForCountry(db, ""));
    }
}
