package com.ralvalix.driver.data.source.db;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.File;

/**
 * Opens the app's database file and creates its schema: the one place where the tables are made.
 */
public final class DriverDatabase {
    public static final String NAME = "driver.db";

    private DriverDatabase() {
    }

    public static SQLiteDatabase open(Context context) {
        File file = context.getDatabasePath(NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, context.getPackageName());
        createSchema(db);
        return db;
    }

    private static void createSchema(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS User (" + UserInfoDB.userTableColumns + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS CurrenciesCompleted (C_iso TEXT, C_symbol TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS FleetInfo ("
            + "A_isLimited TEXT, A_value INTEGER, aboutSetting TEXT, accept TEXT, "
            + "acceptAnotherTransportReservation TEXT, additionalFees INTEGER, "
            + "addressOnJobListScreenShort TEXT, airportPayTo INTEGER, allowanceByCurrencies TEXT, "
            + "allowCreateBookingEstimateGtBalance INTEGER, "
            + "allowDrvTopupDriverViaCreditWallet INTEGER, allowDrvTopupPaxViaCreditWallet INTEGER, "
            + "allowPaxCreateBookingEstimateGtBalance INTEGER, "
            + "allowPaxCreateBookingWhenWalletIsZero INTEGER, appShortcuts TEXT, banking_setting TEXT, "
            + "cancelPolicyNow INTEGER, cancelPolicyRv INTEGER, cancelWOD TEXT, carHailing TEXT, "
            + "cash_wallet_setting TEXT, cashExcessFlow TEXT, companyPolicyIsHideFare INTEGER, "
            + "contactLessChange INTEGER, creditExcessFlow INTEGER, default_screen TEXT, "
            + "delivery_fleet INTEGER, dispatchingScreenMode INTEGER, documentMenu TEXT, "
            + "driverAppAlert INTEGER, driverSettlement TEXT, drvApp TEXT, drvPayout TEXT, "
            + "drvRating INTEGER, editAvatar TEXT, enableDriverDeduc TEXT, enableTransactionFee TEXT, "
            + "eventSetting TEXT, faceMaskAuth TEXT, fleet_emailsupport TEXT, "
            + "FLEET_supportSocial TEXT, fleetId TEXT, food_fleet INTEGER, "
            + "forceCreditCardToCreateBooking INTEGER, forceOpen TEXT, forceOpenValue INTEGER, format24Hour TEXT, "
            + "founderFundSetting TEXT, generalSetting TEXT, googleAddress INTEGER, "
            + "hardwareMeter TEXT, heatMap TEXT, intercityActive INTEGER, jobList TEXT, "
            + "licensePlate TEXT, limitDistanceArrived TEXT, localNotify TEXT, logo TEXT, "
            + "mapSetting TEXT, marketplace_fleet INTEGER, marketplaceMaxDays INTEGER, "
            + "mart_fleet INTEGER, maskedPhoneNumber TEXT, maskedPhoneNumbers TEXT, "
            + "maxDispatchDistance REAL, maximumBookAhead INTEGER, maxTopupDriverByCurrencies TEXT, "
            + "maxTransferByCurrencies TEXT, meetDriverPayTo INTEGER, minimumByCurrencies TEXT, "
            + "multiGateway TEXT, multipleOptions INTEGER, name TEXT, noShow TEXT, paymentFailed TEXT, "
            + "paymentLimit TEXT, phone TEXT, playbackSetting TEXT, referralActive TEXT, "
            + "referralDomain TEXT, referralEnable INTEGER, referralInfoModel TEXT, "
            + "referralModel TEXT, rounding TEXT, serviceTypes TEXT, showEnterCard TEXT, "
            + "showFare INTEGER, showPromo TEXT, SMSMarketing TEXT, socialSetting TEXT, "
            + "SOSDefault TEXT, standInQueue TEXT, staticKey TEXT, staticKeyQUp TEXT, switchMap TEXT, "
            + "tollFeePayTo INTEGER, translation_setting TEXT, transportActive INTEGER, "
            + "unitDistance TEXT, UrlFounderFund TEXT, voip TEXT, warningByCurrencies TEXT, "
            + "website TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS PaymentMethod (P_type TEXT, P_isActive INTEGER, P_gateway TEXT, "
            + "p_zipCode INTEGER, p_require_email INTEGER, p_require_name INTEGER, chargeExtraType TEXT, "
            + "chargeExtraAmount REAL, p_support_methods TEXT, p_drvApp INTEGER, p_useCheckoutPage INTEGER, "
            + "p_iconUrl TEXT, p_label TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Currencies (C_iso TEXT, C_symbol TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS CurrenciesFleet (C_iso_fleet TEXT, C_symbol_fleet TEXT)");
    }
}
