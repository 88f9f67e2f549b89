/*
 * Opens the app's SQLCipher database file, passing the package name as its passphrase, and makes
 * sure every table exists before handing it back. Each open runs createSchema, whose statements
 * only create tables that are missing, so the same call serves a first launch and later ones.
 * Tables are flat rows with no keys. Nested settings and booking parts are kept as TEXT, and the
 * names here must match those the reading and writing code uses, such as JobRepository's query on
 * FleetInfo's voip.
 */
package com.ralvalix.driver.data.source.db;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.File;

/**
 * Opens the app's database file and creates its schema: the one place where the tables are made.
 */
public final class DriverDatabase {
    /**
     * File name under the app's database directory; changing it opens a new, empty database
     * instead of the old one.
     */
    public static final String NAME = "driver.db";

    /**
     * Static helpers only, so no instance is made.
     */
    private DriverDatabase() {
    }

    public static SQLiteDatabase open(Context context) {
        File file = context.getDatabasePath(NAME);
        // The database directory may not exist before any database has been made; mkdirs returns
        // false, harmlessly, when it already does.
        file.getParentFile().mkdirs();
        // The second argument is the passphrase, so a file made under one package name can't be
        // opened under another.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, context.getPackageName());
        // Runs on every open; since each statement uses IF NOT EXISTS, an existing table is left
        // as it is, so a column added below never reaches a table already on the device.
        createSchema(db);
        return db;
    }

    private static void createSchema(SQLiteDatabase db) {
        // The User columns come from UserInfoDB.userTableColumns, so they are changed there, not
        // here.
        db.execSQL("CREATE TABLE IF NOT EXISTS User (" + UserInfoDB.userTableColumns + ")");
        // CurrenciesCompleted, Currencies and CurrenciesFleet share one shape, an ISO code and a
        // symbol, but CurrenciesFleet names its columns with a _fleet suffix.
        db.execSQL("CREATE TABLE IF NOT EXISTS CurrenciesCompleted (C_iso TEXT, C_symbol TEXT)");
        // One wide table for the fleet settings. Column names do not always match JobData's
        // properties (staticKey, enableDriverDeduc, SOSDefault), and flags are declared TEXT in
        // some columns and INTEGER in others; SQLite's type affinity stores whatever is written,
        // so readers must read each column the way it was written.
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
        // p_support_methods is TEXT, so the list of supported methods has to be stored as a
        // string.
        db.execSQL("CREATE TABLE IF NOT EXISTS PaymentMethod (P_type TEXT, P_isActive INTEGER, P_gateway TEXT, "
            + "p_zipCode INTEGER, p_require_email INTEGER, p_require_name INTEGER, chargeExtraType TEXT, "
            + "chargeExtraAmount REAL, p_support_methods TEXT, p_drvApp INTEGER, p_useCheckoutPage INTEGER, "
            + "p_iconUrl TEXT, p_label TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Currencies (C_iso TEXT, C_symbol TEXT)");
        // One row per booking, with addresses and coordinates as flat columns and nested parts
        // such as puPoints, doPoints, delivery_info and streetSharing as TEXT.
        // StreetSharing.toJson and fromJson turn that model into and out of a string, fromJson
        // giving null for a null or empty one. No column is unique, so the schema does not stop
        // two rows with one bookId.
        db.execSQL("CREATE TABLE IF NOT EXISTS Book ("
            + "additional_services TEXT, adjustmentToPickupTime INTEGER, airline TEXT, "
            + "allowConcurrentOrders TEXT, arrivaltime INTEGER, arrived INTEGER, arrivedTime TEXT, "
            + "arriving TEXT, basicFare REAL, bookFrom TEXT, bookId TEXT, bookType INTEGER, "
            + "canceled INTEGER, corporateId TEXT, createdTime TEXT, creditInfo TEXT, currencyISO TEXT, "
            + "d_address TEXT, d_address_detail TEXT, d_lat REAL, d_lng REAL, d_zip_code TEXT, "
            + "delivery_info TEXT, departuretime INTEGER, destinationIata TEXT, "
            + "dispatchRideSharing INTEGER, dispatchType TEXT, distance REAL, distanceMarket REAL, "
            + "doPoints TEXT, dropOffOrder INTEGER, droppedOffTime TEXT, duration INTEGER, "
            + "durationCountdownNoshow INTEGER, estimate REAL, estimateMarket REAL, etaDistance REAL, "
            + "etaFare TEXT, extraDestination TEXT, faFlightId TEXT, fareMode TEXT, first_name TEXT, "
            + "fleetId TEXT, flightNumber TEXT, goods_photo TEXT, grossEarning REAL, groupId TEXT, "
            + "hourly INTEGER, hourlyRateDuration REAL, hourlyRateType TEXT, ident TEXT, identIata TEXT, "
            + "identIcao TEXT, instructions TEXT, isAssignedJob TEXT, isDispatchImmediate TEXT, "
            + "isMultiPoints TEXT, isShortTrip INTEGER, isShowNavigate INTEGER, isStartTrip TEXT, "
            + "isUsingApp TEXT, is_airline INTEGER, jobType TEXT, latPickUp REAL, lonPickUp REAL, "
            + "luggageNumber INTEGER, maxWaitTime INTEGER, meetingPoints TEXT, note TEXT, "
            + "offerInterval TEXT, originIata TEXT, overviewPolyline TEXT, p_address TEXT, "
            + "p_address_detail TEXT, p_lat REAL, p_lng REAL, p_timezone TEXT, p_zip_code TEXT, "
            + "p_zone_id TEXT, packageRateName TEXT, paxNumber INTEGER, paymentType INTEGER, "
            + "pickUpOrder INTEGER, pickUpTime TEXT, preMode TEXT, pricingType INTEGER, "
            + "primaryPartialMethod INTEGER, promoCustomerType TEXT, promoValue TEXT, "
            + "providerCurrencyISO TEXT, psgAvatar TEXT, psgFleetId TEXT, psgName TEXT, psgPhone TEXT, "
            + "psgUserId TEXT, psgVoip TEXT, puPoints TEXT, rank INTEGER, receivedTime INTEGER, "
            + "recipient_photo TEXT, remainingAmount REAL, requestId TEXT, reservation TEXT, "
            + "service_active INTEGER, shareLocation INTEGER, shareLocationLat REAL, "
            + "shareLocationLng REAL, shareTimeout INTEGER, showFare INTEGER, status INTEGER, "
            + "streetSharing TEXT, superHelper INTEGER, thirdParty TEXT, timePickUp TEXT, tip REAL, "
            + "token TEXT, totalWithoutPromo REAL, tripId TEXT, type INTEGER, typeMode INTEGER, "
            + "typeRate INTEGER, vehicle TEXT, vehicleType TEXT, vehicleTypeAppDisplayName TEXT, "
            + "walletName TEXT, welcomeMessage TEXT, time_update_duration INTEGER)");
        // Chat messages, tied to a booking only through the bookId value; no foreign key links
        // them to Book.
        db.execSQL("CREATE TABLE IF NOT EXISTS Message (messageID TEXT, bookId TEXT, time TEXT, message TEXT, "
            + "isSender INTEGER, m_status INTEGER, m_firstName TEXT, M_lastName TEXT, M_senderAppType TEXT, "
            + "translated INTEGER, translatedMessage TEXT)");
        // Per-vehicle-type options, with every flag declared TEXT, so a reader can't rely on a
        // declared Boolean type here.
        db.execSQL("CREATE TABLE IF NOT EXISTS Vehicle ("
            + "ty TEXT, di TEXT, travelMode TEXT, maxPassengers INTEGER, hideDesRV TEXT, carHailing TEXT, "
            + "hideDesOD TEXT, marketplace TEXT, intercity TEXT, delivery TEXT, food TEXT, mart TEXT, "
            + "bNb TEXT, bLb TEXT, etaBeforeAccept TEXT, etaAfterAccept TEXT, hp TEXT, "
            + "hidePaymentMethod TEXT, hideFareDuringStreetHailing TEXT, hideFareInSoftwareChauffeur TEXT, "
            + "showSoftwareMeter TEXT, viewOtherScreenWhileOnJob TEXT, showNavigationLineOnMap TEXT, "
            + "streetSharing TEXT, hideCancelButton TEXT, showDestinationPIN TEXT, streetHailingName TEXT, "
            + "streetSharingName TEXT, actualFare TEXT, hideDesODDispatch TEXT, hideDesRVDispatch TEXT, "
            + "allowDriverEnterCustomerInfoStreetHailing TEXT, allowChatWhilePob TEXT)");
        // LIKED and DISLIKED are the only columns with defaults, so an insert that omits them
        // stores 0 rather than null; s_Mon to s_Sun hold one value per weekday.
        db.execSQL("CREATE TABLE IF NOT EXISTS Operation ("
            + "STATUS INTEGER, TIME_ZONE TEXT, LIKED INTEGER DEFAULT 0, DISLIKED INTEGER DEFAULT 0, "
            + "rating TEXT, queueId TEXT, queueInfo TEXT, position TEXT, joined_queue TEXT, "
            + "marketplace TEXT, evpNumber TEXT, evpExpiryDate TEXT, "
            + "allowDriverSelectVehicleForBooking TEXT, switchToAnyVehicle TEXT, isAvailable TEXT, "
            + "V_VEHICLE_ID TEXT, V_TYPE TEXT, V_PLATE_NUMBER TEXT, V_VEHICLE_NUMBER TEXT, "
            + "V_HW_METER TEXT, V_DISPLAY_NAME TEXT, s_shiftId TEXT, s_name TEXT, s_full INTEGER, "
            + "s_Mon TEXT, s_Tue TEXT, s_Wed TEXT, s_Thu TEXT, s_Fri TEXT, s_Sat TEXT, s_Sun TEXT)");
        // Trip and GroupBooking keep an id and a status beside the whole object as text in data,
        // so a new field in that object needs no schema change.
        db.execSQL("CREATE TABLE IF NOT EXISTS Trip (tripId TEXT, status INTEGER, data TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS GroupBooking (groupId TEXT, status INTEGER, data TEXT)");
        // Fleet currencies, kept apart from Currencies; see the column names noted above.
        db.execSQL("CREATE TABLE IF NOT EXISTS CurrenciesFleet (C_iso_fleet TEXT, C_symbol_fleet TEXT)");
    }
}
