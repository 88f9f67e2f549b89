/*
 * Tests UserInfoDB, which keeps a single stored driver profile, against the app database under
 * Robolectric. A full profile from profile() is saved and read back both as a UserInfo object and
 * through narrow getters such as password, zone and driver type. Other tests edit single fields
 * and check the values returned when no driver is stored. They also check that the review status
 * drives the active flag, and follow the saved currency list and the selected currency across
 * replacements.
 */
package com.ralvalix.driver.data.source.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvalix.driver.data.model.Company;
import com.ralvalix.driver.data.model.Currency;
import com.ralvalix.driver.data.model.DriverInfo;
import com.ralvalix.driver.data.model.KeyLanguage;
import com.ralvalix.driver.data.model.PhoneFormat;
import com.ralvalix.driver.data.model.UserInfo;
import com.ralvalix.driver.di.Injector;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UserInfoDBTest {
    /**
     * Each test gets a new instance, so it takes the database as Injector holds it at that point.
     */
    private final SQLiteDatabase db = Injector.get().getDatabase();
    private final UserInfoDB dao = UserInfoDB.instance;

    /**
     * The profile fills nested parts as well as flat fields: phone format, driver info with a
     * company and two zones, a VoIP account and a partial payment. This makes the round trip
     * rebuild nested objects too.
     */
    private static UserInfo profile() {
        UserInfo user = new UserInfo();
        user.setUserId("drv-7");
        user.setUserName("ali");
        user.setPassword("s3cret");
        user.setFirstName("Ali");
        user.setLastName("Bakar");
        user.setGender(1);
        user.setAvatar("images/a.png");
        user.setEmail("ali@example.com");
        user.setFleetId("fleet-1");
        user.setPhoneFormat(new PhoneFormat("+60", "123456789", "+60123456789", null));
        user.setActive(true);
        user.setStatusReview("activated");
        DriverInfo info = new DriverInfo("1 Jalan", "individual", "L-1", "pending", new Company("Acme"), true, "D-9", "1990-01-01", "KL", "WP", "50000", "passport", null, true);
        info.setZoneId(Arrays.asList("zone-1", "zone-2"));
        user.setDriverInfo(info);
        user.setVoipAccount(new UserInfo.VoipAccount("ali", "voip-pw", "sip.example"));
        user.setPartialPayment(new UserInfo.PartialPayment(true, 5.0));
        return user;
    }

    @Test
    public void savedProfileReadsBackAsObjectsAndValues() {
        dao.saveUserInfo(db, profile());
        UserInfo read = dao.getUserInfo(db);
        assertEquals("drv-7", read.getUserId());
        assertEquals("s3cret", read.getPassword());
        assertEquals("+60123456789", read.getPhoneFormat().getFull());
        assertEquals("Bakar", read.getLastName());
        assertEquals(1, read.getGender());
        // The avatar comes back with a query suffix after the stored path, so only the prefix is
        // compared.
        assertTrue(read.getAvatar().startsWith("images/a.png?&amp;"));
        assertEquals("voip-pw", read.getVoipAccount().getPassword());
        assertEquals(5.0, read.getPartialPayment().getMinimumAmount(), 0);
        DriverInfo info = read.getDriverInfo();
        assertEquals("Acme", info.getCompany().getName());
        assertTrue(info.getForceMeter());
        assertTrue(info.getHasTopUpOtherDriver());
        assertEquals("D-9", info.getDrvId());
        // The driver type is the second DriverInfo argument, and getZoneId returns the first of
        // the two zones.
        assertEquals("individual", dao.getDriverType(db));
        assertEquals("zone-1", dao.getZoneId(db));
        assertEquals("+60123456789", dao.getFullPhone(db));
        assertEquals("s3cret", dao.getPassword(db));
        assertEquals("fleet-1", dao.getUserIdAndFleetId(db).get("fleetId"));
        assertTrue(dao.isActive(db));
        assertTrue(dao.hasUserId(db));
        // A driver of type individual is not counted as in-house.
        assertFalse(dao.isInHouseDriver(db));
        assertEquals("activated", dao.getStatusReview(db));
    }

    @Test
    public void defaultsWithoutAStoredDriver() {
        // With nothing stored, each getter returns its default instead of failing: empty strings,
        // en, 13, null or false.
        assertEquals("", dao.getDeviceToken(db));
        assertEquals("en", dao.getLanguage(db));
        assertEquals(13, dao.getLocationMode(db));
        assertEquals("", dao.getStatusReview(db));
        assertNull(dao.getPassword(db));
        assertNull(dao.getUserInfo(db));
        assertFalse(dao.isActive(db));
        // The upsert passes null or empty values in several fields, and the password still reads
        // as null afterwards.
        dao.upsertUserFields(db, "drv-8", null, "", "fleet-1", null, "siti", null, true, true, null);
        assertNull(dao.getPassword(db));
    }

    @Test
    public void singleFieldsAreEdited() {
        dao.saveUserInfo(db, profile());
        dao.updateAvatar(db, "images/b.png");
        dao.updateEmail(db, "new@example.com");
        // Only the address and city are given. The zip, which is not among the values passed,
        // keeps the saved 50000. In the same way, the later updateLanguage(null) leaves ms in
        // place.
        dao.updateDriverAddress(db, "2 Jalan", null, "", "Ipoh", null, null);
        dao.updatePassword(db, "n3w");
        dao.updateLanguage(db, "ms");
        dao.updateLanguage(db, null);
        dao.updateLocationMode(db, 11);
        dao.updateKeyLanguages(db, Arrays.asList(new KeyLanguage("ms", "Malay")));
        dao.updateStripeConnectStatus(db, "verified");
        UserInfo read = dao.getUserInfo(db);
        assertTrue(read.getAvatar().startsWith("images/b.png?&amp;"));
        assertEquals("new@example.com", read.getEmail());
        assertEquals("2 Jalan", read.getDriverInfo().getBankAddress());
        assertEquals("Ipoh", read.getDriverInfo().getBankCity());
        assertEquals("50000", read.getDriverInfo().getBankZip());
        assertEquals("n3w", dao.getPassword(db));
        assertEquals("ms", dao.getLanguage(db));
        assertEquals(11, dao.getLocationMode(db));
        assertEquals("Malay", dao.getKeyLanguages(db).get(0).getValue());
        assertEquals("verified", read.getDriverInfo().getStripeConnectStatus());
    }

    @Test
    public void reviewStatusInProgressDeactivatesAndSetActiveRestores() {
        dao.saveUserInfo(db, profile());
        // The inProgress review status clears the active flag. setActive sets it again, and a
        // later activated status leaves it set.
        dao.updateStatusReview(db, "inProgress");
        assertFalse(dao.isActive(db));
        assertEquals("inProgress", dao.getStatusReview(db));
        dao.setActive(db);
        assertTrue(dao.isActive(db));
        dao.updateStatusReview(db, "activated");
        assertTrue(dao.isActive(db));
    }

    @Test
    public void currenciesAndTheSelectedCurrency() {
        dao.saveUserInfo(db, profile());
        // The first currency of the first saved list becomes the selected one.
        dao.saveCurrencies(db, Arrays.asList(new Currency("MYR", "RM", null), new Currency("USD", "$", null)));
        assertEquals("MYR", dao.getSelectedCurrency(db).getIso());
        assertEquals("drv-7", dao.getUserId(db));
        assertEquals(2, dao.getCurrenciesCompleted(db).size());
        // After USD is selected, saving a list without USD replaces the whole list but keeps USD
        // selected. Saving null then makes getCurrenciesCompleted return null rather than an empty
        // list.
        dao.updateCurrency(db, new Currency("USD", "$", null));
        dao.saveCurrencies(db, Collections.singletonList(new Currency("SGD", "S$", null)));
        assertEquals("USD", dao.getSelectedCurrency(db).getIso());
        assertEquals("SGD", dao.getCurrenciesCompleted(db).get(0).getIso());
        dao.saveCurrencies(db, null);
        assertNull(dao.getCurrenciesCompleted(db));
    }
}
