/*
 * Verifies that the custom Gson type adapters map server payloads onto response objects. This
 * includes fields that move between nesting levels and values that are missing or of the wrong
 * type. The sign-in test feeds one fixed JSON document through the user info adapter and checks
 * where each piece lands. The top-up test shows one adapter handling a response that is either a
 * list of balances or a single payment object.
 */
package com.ralvalix.driver.data.network.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

public class PayloadParsingTest {
    /**
     * Several keys sit at a different level from where the response exposes them, and some values
     * are deliberately malformed, null or absent.
     */
    static final String SIGN_IN = "{\"operation\":{\"status\":2},"
            + "\"fleetInfo\":{\"fleetId\":\"f1\",\"name\":\"Acme\",\"fleetDeduction\":{\"enable\":true},"
            + "\"generalSetting\":{\"showPromo\":true},\"forceToReopen\":{\"android\":{\"enable\":true,\"value\":5}},"
            + "\"stripe\":{\"publicKey\":\"pk_live\"}},"
            + "\"userInfo\":{\"userId\":\"d1\",\"firstName\":\"Ali\"},\"isInHouseDriver\":true,\"addBannerAdsPegasus\":true,"
            + "\"driverDeposit\":{\"enable\":true,\"valueByCurrencies\":[{\"currencyISO\":\"MYR\",\"value\":50}]},"
            + "\"fleetFare\":{\"tollFeePayTo\":1,\"airport\":{\"payTo\":2},\"meetDriver\":\"bad\","
            + "\"driverCancelPolicy\":{\"bookNow\":{\"isActive\":true},\"bookReservation\":{}}},"
            + "\"maskedPhoneNumber\":[\"+6011\",\"+6022\"],\"listVTConfig\":[{\"ty\":\"Sedan\"}],"
            + "\"bankingInfo\":{\"enable\":true},\"keyLanguages\":[{\"key\":\"ms\",\"value\":\"Malay\"}],"
            + "\"currenciesCompleted\":[{\"iso\":\"MYR\",\"symbol\":\"RM\"}],\"referral\":null,"
            + "\"maxDispatchDistance\":15,\"transports\":{\"accept\":\"all\"},\"marketplaceMaxDays\":30}";

    @Test
    public void signInPayload() {
        // The adapter is registered for UserInfoResponse itself, so Gson uses it for the whole
        // document.
        UserInfoResponse response = new GsonBuilder().registerTypeAdapter(UserInfoResponse.class, new UserInfoResponse.UserInfoAdapter())
                .create().fromJson(SIGN_IN, UserInfoResponse.class);
        assertEquals("d1", response.getUserInfo().getUserId());
        // isInHouseDriver sits at the top level of the JSON but is read from userInfo.
        assertTrue(response.getUserInfo().isInHouseDriver());
        assertEquals(2, response.getOperation().getStatus());
        assertEquals("Acme", response.getFleetInfo().getName());
        // fleetDeduction.enable surfaces as the transaction fee flag, and the top-level
        // driverDeposit fills the fleet's deposit flag and its per-currency warning values.
        assertTrue(response.getFleetInfo().getEnableTransactionFee());
        assertTrue(response.getFleetInfo().getDriverDeposit());
        assertEquals(50.0, response.getFleetInfo().getWarningByCurrencies().get(0).getValue(), 0);
        assertTrue(response.getFleetInfo().getShowPromo());
        // switchMap is absent, so it reads false.
        assertFalse(response.getFleetInfo().getSwitchMap());
        // The top-level addBannerAdsPegasus lands in generalSetting.
        assertTrue(response.getFleetInfo().getGeneralSetting().getAddBannerAds());
        // forceToReopen.android.value surfaces as the force-open value 5.
        assertEquals(5, response.getFleetInfo().getForceOpenValue());
        assertEquals("pk_live", response.getFleetInfo().getPublicKey());
        assertEquals(Integer.valueOf(2), response.getFleetInfo().getAirportPayTo());
        // meetDriver is a string where an object is expected, so its pay-to reads null instead of
        // failing the whole parse.
        assertNull(response.getFleetInfo().getMeetDriverPayTo());
        assertTrue(response.getFleetInfo().getCancelPolicyNow());
        // An empty bookReservation object reads as false.
        assertFalse(response.getFleetInfo().getCancelPolicyRv());
        // Only the first masked number is returned.
        assertEquals("+6011", response.getFleetInfo().getMaskedPhoneNumber());
        assertEquals("Sedan", response.getVehicleTypes().get(0).getTy());
        assertTrue(response.getBankingInfo().getEnable());
        assertNull(response.getReferral());
        assertEquals("Malay", response.getKeyLanguages().get(0).getValue());
        // The integer 15 is read as a double.
        assertEquals(15.0, response.getMaxDispatchDistance(), 0);
        assertEquals("all", response.getFleetInfo().getAccept());
        assertEquals(Integer.valueOf(30), response.getMarketplaceMaxDays());
        // The key is absent, so the value is null rather than a default.
        assertNull(response.getCompanyPolicyIsHideFare());
    }

    @Test
    public void topUpPayload() {
        Gson gson = new GsonBuilder().registerTypeAdapter(TopUpResponse.class, new TopUpResponse.TopUpAdapter()).create();
        // An array response fills the balance list.
        TopUpResponse balances = gson.fromJson("{\"returnCode\":200,\"response\":[{\"currencyISO\":\"MYR\",\"value\":80}]}", TopUpResponse.class);
        assertEquals(200, balances.getReturnCode());
        assertEquals(80.0, balances.getResponse().get(0).getValue(), 0);
        // An object response fills the payment fields instead and leaves the list null.
        TopUpResponse intent = gson.fromJson("{\"returnCode\":200,\"response\":{\"clientSecret\":\"cs_1\",\"id\":\"pi_1\",\"amount\":20}}", TopUpResponse.class);
        assertEquals("cs_1", intent.getClientSecret());
        assertEquals("pi_1", intent.getTopUpResponse().getId());
        assertNull(intent.getResponse());
    }
}
