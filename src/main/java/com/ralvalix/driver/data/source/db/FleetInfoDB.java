/*
 * Reads and writes fleet-wide configuration in an SQLCipher database. The FleetInfo table's first
 * row holds scalar flags and JSON-encoded setting objects, and the PaymentMethod, Currencies and
 * CurrenciesFleet tables hold lists. saveFleetInfo fills all of these from one JobData, while the
 * smaller save methods patch single columns, mostly by trying an update and inserting only when no
 * row exists. Each getter runs its own query, reads only the first row, closes its cursor, and
 * falls back to a fixed default when the row or value is missing. JSON columns are rebuilt with a
 * fresh Gson per call, so calls share no state. Booleans are stored either as "true"/"false" text
 * or as 0/1 integers, and each getter must read its column in the form it was written.
 */
package com.ralvalix.driver.data.source.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvalix.driver.data.model.CreditBalance;
import com.ralvalix.driver.data.model.fleet.LocalNotifyModel;
import com.ralvalix.driver.util.UtilsKt;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import com.ralvalix.driver.data.model.fleet.ArriveSetting;
import com.ralvalix.driver.data.model.fleet.BankingSetting;
import com.ralvalix.driver.data.model.fleet.CashWalletSetting;
import com.ralvalix.driver.util.CipherUtils;
import com.ralvalix.driver.data.model.Currency;
import kotlin.jvm.internal.Intrinsics;
import com.ralvalix.driver.data.model.fleet.JobData;
import kotlin.collections.CollectionsKt;
import com.ralvalix.driver.data.model.fleet.NoShowSetting;
import com.ralvalix.driver.data.model.fleet.PaymentMethod;
import com.ralvalix.driver.data.model.fleet.ReferralInfoModel;
import com.ralvalix.driver.data.model.fleet.ReferralModel;
import com.ralvalix.driver.data.model.fleet.ReferralSetting;
import com.ralvalix.driver.data.model.fleet.SmsMarketing;
import kotlin.text.StringsKt;
import com.ralvalix.driver.data.model.fleet.TranslationSetting;
import com.ralvalix.driver.data.model.fleet.WorkingTimeRange;

/**
 * Stateless accessor for fleet settings: it has no instance fields, so every result depends only
 * on the database passed in and on what earlier save calls wrote there.
 */
public final class FleetInfoDB {
    /**
     * The single shared instance; callers reach every method through it.
     */
    public static final FleetInfoDB INSTANCE = new FleetInfoDB();

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private FleetInfoDB() {
    }

    /**
     * saveFleetInfo writes editAvatar as the text "true" or "false", so the value is compared as
     * text. No FleetInfo row, a NULL value or any other text gives false.
     */
    public final boolean isEditAvatar(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT editAvatar FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isEditAvatar = false;
        if (cursor.moveToFirst()) {
            String editAvatar = cursor.getString(0);
            isEditAvatar = Intrinsics.areEqual(editAvatar, "true");
        }
        cursor.close();

        return isEditAvatar;
    }

    /**
     * cashExcessFlow is written as "true"/"false" text, so only an exact "true" enables it. An
     * empty table gives false.
     */
    public final boolean isCashExcessFlow(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT cashExcessFlow FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean cashExcessFlow = false;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            cashExcessFlow = Intrinsics.areEqual("true", text);
        }
        cursor.close();

        return cashExcessFlow;
    }

    /**
     * Returns null when FleetInfo has no row or the column is NULL or empty. Otherwise it parses
     * the JSON written by saveBankingSetting. If that method was given null, Gson wrote the text
     * "null", which parses back to null here.
     */
    public final BankingSetting getBankingSetting(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT banking_setting FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        BankingSetting bankingSetting = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                bankingSetting = gson.fromJson(text, BankingSetting.class);
            }
        }
        cursor.close();

        return bankingSetting;
    }

    /**
     * Unlike the text flags, companyPolicyIsHideFare is stored by saveFleetInfo as 1 or 0, so it
     * is read as an integer and any positive value counts as true.
     */
    public final boolean isCompanyPolicyHideFare(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT companyPolicyIsHideFare FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isHideFare = false;
        if (cursor.moveToFirst()) {
            int result = cursor.getInt(0);
            isHideFare = result > 0;
        }
        cursor.close();

        return isHideFare;
    }

    /**
     * The cancelWOD column is filled from JobData's stopDispatchCancelByDrv flag as "true"/"false"
     * text. This getter is true only for that exact text.
     */
    public final boolean isCancelWOD(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT cancelWOD FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean cancelWOD = false;
        if (cursor.moveToFirst()) {
            String keyCancel = cursor.getString(0);
            cancelWOD = Intrinsics.areEqual("true", keyCancel);
        }
        cursor.close();

        return cancelWOD;
    }

    /**
     * contactLessChange is an integer flag (1/0 in saveFleetInfo); a positive value means enabled
     * and no row means false.
     */
    public final boolean isContactLessChange(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String sql = "SELECT contactLessChange FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean contactLessChange = false;
        if (cursor.moveToFirst()) {
            int result = cursor.getInt(0);
            contactLessChange = result > 0;
        }
        cursor.close();

        return contactLessChange;
    }

    /**
     * Mirrors getBankingSetting for the cash_wallet_setting column written by
     * saveCashWalletSetting: null for no row, NULL or empty text, otherwise the parsed object.
     */
    public final CashWalletSetting getCashWalletSetting(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT cash_wallet_setting FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        CashWalletSetting cashWalletSetting = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                cashWalletSetting = gson.fromJson(text, CashWalletSetting.class);
            }
        }
        cursor.close();

        return cashWalletSetting;
    }

    /**
     * delivery_fleet is written as 1/0, and only when JobData carries a delivery object. The check
     * is an exact == 1, so any other stored number reads as false.
     */
    public final boolean isDeliveryFleet(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT delivery_fleet FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isDeliveryFleet = false;
        if (cursor.moveToFirst()) {
            int isActive = cursor.getInt(0);
            isDeliveryFleet = isActive == 1;
        }
        cursor.close();

        return isDeliveryFleet;
    }

    /**
     * Returns null, not an empty list, when CurrenciesFleet has no rows, so callers must test for
     * null. Rows come back in query order, each as a Currency holding only iso and symbol.
     */
    public final List getCurrenciesFleet(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT C_iso_fleet,C_symbol_fleet FROM CurrenciesFleet";
        Cursor cursor = db.rawQuery(sql, null);

        ArrayList currencies = null;
        if (cursor.moveToFirst()) {
            currencies = new ArrayList();
            while (!cursor.isAfterLast()) {
                Currency item = new Currency(null, null, null);
                // Columns are looked up by name, so the order in the SELECT list does not matter.
                // A misspelt name makes getColumnIndexOrThrow throw instead of reading the wrong
                // column.
                item.setIso(cursor.getString(cursor.getColumnIndexOrThrow("C_iso_fleet")));
                item.setSymbol(cursor.getString(cursor.getColumnIndexOrThrow("C_symbol_fleet")));
                currencies.add(item);
                // Advancing before the isAfterLast test ends the loop after the last row. Without
                // this call the loop would never end.
                cursor.moveToNext();
            }
        }

        cursor.close();

        return currencies;
    }

    /**
     * isNull is checked first so that a NULL column stays null instead of being read as a number.
     * The result is true only for exactly 1: for example, 0, 2 or NULL all give false.
     */
    public final boolean isAdditionalFees(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT additionalFees FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        Integer additionalFees = null;
        if (cursor.moveToFirst()) {
            Intrinsics.checkNotNull(cursor);
            if (!cursor.isNull(0)) {
                additionalFees = cursor.getInt(0);
            }
        }
        cursor.close();

        return additionalFees != null && additionalFees == 1;
    }

    /**
     * Never returns null: no row or a NULL value gives "". saveFleetInfo writes "" when the
     * marketplace has no default screen and leaves the column as it was when JobData has no
     * marketplace object.
     */
    public final String getDefaultScreen(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT default_screen FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        String defaultScreen = "";
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (text != null) {
                defaultScreen = text;
            }
        }
        cursor.close();

        return defaultScreen;
    }

    /**
     * food_fleet follows the same 1/0 convention as delivery_fleet; only exactly 1 means enabled.
     */
    public final boolean isFoodFleet(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT food_fleet FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isFoodFleet = false;
        if (cursor.moveToFirst()) {
            int isActive = cursor.getInt(0);
            isFoodFleet = isActive == 1;
        }
        cursor.close();

        return isFoodFleet;
    }

    /**
     * The default of 1 applies only when FleetInfo has no row; once a row exists, the stored
     * integer is returned unchanged.
     */
    public final int getDispatchingScreenMode(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT dispatchingScreenMode FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        int mode = 1;
        if (cursor.moveToFirst()) {
            mode = cursor.getInt(0);
        }
        cursor.close();

        return mode;
    }

    /**
     * heatMap holds the JSON of JobData's heat-map setting; only its driver flag is read here. A
     * missing row, empty text or a JSON null all give false.
     */
    public final boolean isHeatMapDriverEnabled(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT heatMap FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isDrvEnable = false;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                JobData.HeatMap heatMap = gson.fromJson(text, JobData.HeatMap.class);
                if (heatMap != null) {
                    isDrvEnable = heatMap.getDrv();
                }
            }
        }
        cursor.close();

        return isDrvEnable;
    }

    /**
     * Returns the stored integer as is, or 0 when there is no row.
     */
    public final int getDriverAppAlert(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT driverAppAlert FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        int driverAppAlert = 0;
        if (cursor.moveToFirst()) {
            driverAppAlert = cursor.getInt(0);
        }
        cursor.close();

        return driverAppAlert;
    }

    /**
     * intercityActive is 1/0 and written only when JobData has an intercity object; exactly 1
     * means active.
     */
    public final boolean isIntercityActive(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT intercityActive FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean active = false;
        if (cursor.moveToFirst()) {
            int result = cursor.getInt(0);
            active = result == 1;
        }
        cursor.close();

        return active;
    }

    /**
     * Returns the parsed eventSetting JSON (written from JobData's event), or null when the row is
     * missing or the text is empty.
     */
    public final JobData.EventSetting getEventSetting(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT eventSetting FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        JobData.EventSetting eventSetting = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                eventSetting = gson.fromJson(text, JobData.EventSetting.class);
            }
        }
        cursor.close();

        return eventSetting;
    }

    /**
     * marketplace_fleet is the 1/0 form of the marketplace enable flag; exactly 1 means enabled.
     */
    public final boolean isMarketplaceFleet(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT marketplace_fleet FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isMarketplaceFleet = false;
        if (cursor.moveToFirst()) {
            int isActive = cursor.getInt(0);
            isMarketplaceFleet = isActive == 1;
        }
        cursor.close();

        return isMarketplaceFleet;
    }

    /**
     * faceMaskAuth can be written by saveFleetInfo or saveFaceMaskAuth. Null comes back when there
     * is no row or the text is empty.
     */
    public final JobData.FaceMaskAuth getFaceMaskAuth(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT faceMaskAuth FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        JobData.FaceMaskAuth faceMaskAuth = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                faceMaskAuth = gson.fromJson(text, JobData.FaceMaskAuth.class);
            }
        }

        cursor.close();

        return faceMaskAuth;
    }

    /**
     * mart_fleet follows the same 1/0 convention as the other fleet-type columns.
     */
    public final boolean isMartFleet(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT mart_fleet FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isMartFleet = false;
        if (cursor.moveToFirst()) {
            int isActive = cursor.getInt(0);
            isMartFleet = isActive == 1;
        }
        cursor.close();

        return isMartFleet;
    }

    /**
     * Never returns null; a missing row or NULL name yields "".
     */
    public final String getName(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT name FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        String name = "";
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (text != null) {
                name = text;
            }
        }
        cursor.close();

        return name;
    }

    /**
     * The result is true only if all gates pass in order: voip JSON present, voip active,
     * driver-calls-control-centre allowed, a driver block present, and that block's mobile-call
     * flag set. For example, active=true and drvCallCC=true with no driver block still gives
     * false.
     */
    public final boolean isDriverCallCcMobileEnabled(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT voip FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isEnable = false;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                JobData.Voip voip = gson.fromJson(text, JobData.Voip.class);
                if (voip != null && voip.isActive() && voip.getDrvCallCC()) {
                    JobData.Voip.Driver driver = voip.getDriver();
                    if (driver != null) {
                        isEnable = driver.getCallCCMobile();
                    }
                }
            }
        }
        cursor.close();

        return isEnable;
    }

    /**
     * Always returns a two-element array: index 0 from the website column and index 1 from the
     * logo column. Both stay null when FleetInfo has no row.
     */
    public final String[] getWebsiteAndLogo(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String[] result = new String[2];
        String sql = "select website,logo from FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            result[0] = cursor.getString(0);
            result[1] = cursor.getString(1);
        }
        cursor.close();
        return result;
    }

    /**
     * multiGateway is stored as "true"/"false" text; only the exact text "true" enables it.
     */
    public final boolean isMultiGateway(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT multiGateway FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean multiGateway = false;
        if (cursor.moveToFirst()) {
            String value = cursor.getString(0);
            multiGateway = Intrinsics.areEqual("true", value);
        }
        cursor.close();

        return multiGateway;
    }

    /**
     * Only a row whose forceOpen text is "true" matches, so -1 comes back both when force-open is
     * off and when there is no row. Otherwise the stored forceOpenValue is returned. The flag is
     * passed as a bound argument rather than built into the SQL text.
     */
    public final int getForceOpenValue(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        int value = -1;
        String sql = "SELECT forceOpenValue FROM FleetInfo WHERE forceOpen=?";
        String[] selectionArgs = new String[]{"true"};
        Cursor cursor = db.rawQuery(sql, selectionArgs);

        if (cursor.moveToFirst()) {
            value = cursor.getInt(0);
        }
        cursor.close();

        return value;
    }

    /**
     * Reads only the enable flag of the paymentLimit JSON. Empty or NULL text gives false without
     * parsing.
     */
    public final boolean isPaymentLimitEnabled(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT paymentLimit FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isEnable = false;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                JobData.PaymentLimit paymentLimit = gson.fromJson(text, JobData.PaymentLimit.class);
                isEnable = paymentLimit.getEnable();
            }
        }
        cursor.close();

        return isEnable;
    }

    /**
     * Returns the whole generalSetting object. Many getters below read single fields from the same
     * column and parse it again on every call.
     */
    public final JobData.GeneralSetting getGeneralSetting(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT generalSetting FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        JobData.GeneralSetting generalSetting = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                generalSetting = gson.fromJson(text, JobData.GeneralSetting.class);
            }
        }
        cursor.close();

        return generalSetting;
    }

    /**
     * When voip JSON exists, forApp decides the path. If forApp is false the result is true
     * whatever the driver block says. If forApp is true, the result is the driver's
     * callPassengerMobile flag, or false without a driver block. No row or empty text gives false.
     */
    public final boolean isPassengerCallEnabledForApp(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT voip FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isEnable = false;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                JobData.Voip voip = gson.fromJson(text, JobData.Voip.class);
                if (voip != null) {
                    if (voip.getForApp()) {
                        JobData.Voip.Driver driver = voip.getDriver();
                        isEnable = driver != null && driver.getCallPassengerMobile();
                    } else {
                        isEnable = true;
                    }
                }
            }
        }
        cursor.close();

        return isEnable;
    }

    /**
     * Returns the stored integer, or 0 without a row. saveFleetInfo and saveFleetFlags (through
     * its type argument) both write this column.
     */
    public final int getGoogleAddress(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT googleAddress FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        int type = 0;
        if (cursor.moveToFirst()) {
            type = cursor.getInt(0);
        }
        cursor.close();

        return type;
    }

    /**
     * Parses SOSDefault JSON and returns its driver flag; no row, empty text or a JSON null gives
     * false.
     */
    public final boolean isSosDriverEnabled(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT SOSDefault FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isEnable = false;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                JobData.SosSetting sosSetting = gson.fromJson(text, JobData.SosSetting.class);
                if (sosSetting != null) {
                    isEnable = sosSetting.getDriver();
                }
            }
        }
        cursor.close();

        return isEnable;
    }

    /**
     * 60 is returned unless the heatMap JSON exists and carries a non-null intervalHeatmap. For
     * example, JSON without that field still yields 60, while a stored 30 yields 30.
     */
    public final int getHeatMapInterval(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT heatMap FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        int type = 60;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                JobData.HeatMap heatMap = gson.fromJson(text, JobData.HeatMap.class);
                if (heatMap != null) {
                    Integer interval = heatMap.getIntervalHeatmap();
                    if (interval != null) {
                        type = interval;
                    }
                }
            }
        }
        cursor.close();

        return type;
    }

    /**
     * The Boolean field may be absent from the JSON, so null is mapped to false before unboxing.
     */
    public final boolean isShowTotalFareWithoutPromotion(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT generalSetting FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isEnable = false;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                JobData.GeneralSetting generalSetting = gson.fromJson(text, JobData.GeneralSetting.class);
                if (generalSetting != null) {
                    Boolean isShow = generalSetting.getShowTotalFareWithoutPromotionOnDriverApp();
                    isEnable = isShow != null ? isShow : false;
                }
            }
        }
        cursor.close();

        return isEnable;
    }

    /**
     * Never returns null. With no row, NULL or empty text the result is a new empty list.
     * saveFleetInfo writes NULL here when JobData has no job list, which leads to that empty
     * result.
     */
    public final ArrayList getJobList(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT jobList FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        ArrayList list = new ArrayList();
        if (cursor.moveToFirst()) {
            String json = cursor.getString(0);
            if (json != null && json.length() != 0) {
                Gson gson = new Gson();
                Type type = new JobItemArrayListToken().getType();
                Object parsed = gson.fromJson(json, type);
                // Gson returns null for JSON that is the literal null; the following check rejects
                // that before the cast.
                Intrinsics.checkNotNullExpressionValue(parsed, "fromJson(...)");
                list = (ArrayList) parsed;
            }
        }
        cursor.close();

        return list;
    }

    /**
     * The active PaymentMethod rows are examined in turn. The result is true only when one row's
     * type is exactly "cash" (case-sensitive) and its active flag reads back as set.
     */
    public final boolean isCashPaymentActive(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        boolean active = false;
        String sql = "SELECT * FROM PaymentMethod WHERE P_isActive = 1";
        Cursor cursor = db.rawQuery(sql, null);
        while (!active && cursor.moveToNext()) {
            Intrinsics.checkNotNull(cursor);
            PaymentMethod item = readPaymentMethod(cursor);
            active = Intrinsics.areEqual(item.getType(), "cash") ? item.isActive() : false;
        }
        cursor.close();
        return active;
    }

    /**
     * Looks up the limit for one currency in paymentLimit's limitationByCurrencies list, comparing
     * ISO codes case-insensitively. The loop does not stop at a match, so the last matching entry
     * wins. For example, entries USD=100 then usd=50 with "USD" return 50.0. No match, no list, no
     * stored limitation or no row returns 0.0.
     */
    public final double getPaymentLimitForCurrency(SQLiteDatabase db, String currencyISO) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT paymentLimit FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        double limit = 0.0;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            Gson gson = new Gson();
            JobData.PaymentLimit paymentLimit = gson.fromJson(text, JobData.PaymentLimit.class);
            List<CreditBalance> limitationByCurrencies = paymentLimit != null ? paymentLimit.getLimitationByCurrencies() : null;
            if (limitationByCurrencies != null) {
                for (CreditBalance fee : limitationByCurrencies) {
                    if (StringsKt.equals(currencyISO, fee.getCurrencyISO(), true)) {
                        limit = fee.getValue();
                    }
                }
            }
        }
        cursor.close();

        return limit;
    }

    /**
     * Reads isShowConfirmationCode from generalSetting; empty text or a JSON null gives false.
     */
    public final boolean isShowConfirmationCode(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT generalSetting FROM FleetInfo";

        Cursor cursor = db.rawQuery(sql, null);
        boolean isShow = false;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty(text)) {
                Gson gson = new Gson();
                JobData.GeneralSetting model = gson.fromJson(text, JobData.GeneralSetting.class);
                if (model != null) {
                    isShow = model.isShowConfirmationCode();
                }
            }
        }
        cursor.close();
        return isShow;
    }

    /**
     * Returns null, not an empty list, when no row has P_isActive = 1. Otherwise it returns one
     * PaymentMethod per active row, in query order.
     */
    public final List getActivePaymentMethods(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT * FROM PaymentMethod WHERE P_isActive = 1";
        Cursor cursor = db.rawQuery(sql, null);

        ArrayList paymentMethods = null;
        if (cursor.moveToFirst()) {
            paymentMethods = new ArrayList();
            while (!cursor.isAfterLast()) {
                // readPaymentMethod reads whatever row the cursor points at, so the moveToNext
                // below is what moves it through the result set.
                Intrinsics.checkNotNull(cursor);
                PaymentMethod item = this.readPaymentMethod(cursor);
                paymentMethods.add(item);
                cursor.moveToNext();
            }
        }

        cursor.close();

        return paymentMethods;
    }

    /**
     * documentMenu is "true"/"false" text; only "true" enables it.
     */
    public final boolean isDocumentMenu(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT documentMenu FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean documentMenu = false;
        if (cursor.moveToFirst()) {
            String value = cursor.getString(0);
            documentMenu = Intrinsics.areEqual("true", value);
        }
        cursor.close();

        return documentMenu;
    }

    /**
     * The cursor is closed before parsing because this branch returns directly. The other path
     * closes it below and returns null for no row or empty text.
     */
    public final ArrayList getLocalNotify(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT localNotify FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty(text)) {
                cursor.close();
                return LocalNotifyModel.Companion.parseList(text);
            }
        }
        cursor.close();
        return null;
    }

    /**
     * The enableDriverDeduc column is written from JobData's driverDeposit flag as text, so the
     * comparison is against "true".
     */
    public final boolean isDriverDeductionEnabled(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT enableDriverDeduc FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean deduction = false;
        if (cursor.moveToFirst()) {
            String value = cursor.getString(0);
            deduction = Intrinsics.areEqual("true", value);
        }
        cursor.close();

        return deduction;
    }

    /**
     * isDark picks the dark or the regular style URL from the mapSetting JSON. No row, NULL or
     * empty text returns null. A present style with no URL also returns null.
     */
    public final String getMapStyleUrl(SQLiteDatabase db, boolean isDark) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT mapSetting FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        String url = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (text != null && text.length() != 0) {
                JobData.MapSetting mapSetting = (JobData.MapSetting) (new Gson()).fromJson(text, JobData.MapSetting.class);
                url = isDark ? mapSetting.getMapStyleUrlDark() : mapSetting.getMapStyleUrl();
            }
        }
        cursor.close();

        return url;
    }

    /**
     * Reads showEcontract from generalSetting; false without a row, with empty text or with a JSON
     * null.
     */
    public final boolean isShowEcontract(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT generalSetting FROM FleetInfo";

        Cursor cursor = db.rawQuery(sql, null);
        boolean isShow = false;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty(text)) {
                Gson gson = new Gson();
                JobData.GeneralSetting generalSetting = gson.fromJson(text, JobData.GeneralSetting.class);
                if (generalSetting != null) {
                    isShow = generalSetting.getShowEcontract();
                }
            }
        }
        cursor.close();
        return isShow;
    }

    /**
     * Returns the single maskedPhoneNumber column, or null without a row.
     * getMaskedPhoneNumberForCountry falls back to this value.
     */
    public final String getMaskedPhoneNumber(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT maskedPhoneNumber FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        String phoneNumber = null;
        if (cursor.moveToFirst()) {
            phoneNumber = cursor.getString(0);
        }
        cursor.close();
        return phoneNumber;
    }

    /**
     * driverSettlement is "true"/"false" text; only "true" enables it.
     */
    public final boolean isDriverSettlement(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT driverSettlement FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean settlement = false;
        if (cursor.moveToFirst()) {
            String value = cursor.getString(0);
            settlement = Intrinsics.areEqual("true", value);
        }
        cursor.close();

        return settlement;
    }

    /**
     * Chooses a masked phone number for a country from the maskedPhoneNumbers JSON list. It uses
     * the first entry listing that country, else the first entry with no countries, else falls
     * back to getMaskedPhoneNumber. A null or empty countryCode returns null without touching the
     * database.
     */
    public final String getMaskedPhoneNumberForCountry(SQLiteDatabase db, String countryCode) {
        Intrinsics.checkNotNullParameter(db, "db");
        if (countryCode != null && countryCode.length() != 0) {
            String sql = "SELECT maskedPhoneNumbers FROM FleetInfo";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                Intrinsics.checkNotNull(cursor);
                // isNull is checked so that a NULL column goes straight to the fallback instead of
                // being parsed.
                String data = cursor.isNull(0) ? null : cursor.getString(0);
                if (data != null && data.length() != 0) {
                    // Entry codes are compared with this converted form of the argument, not the
                    // raw countryCode.
                    String countryCodeCleaned = CipherUtils.getCountryCode(countryCode);
                    Gson gson = new Gson();
                    Type type = (new TypeToken<List<JobData.MaskedPhoneEntry>>() {
                    }).getType();
                    // The column is read from the cursor a second time here, so the cursor must
                    // still be open at this point.
                    List<JobData.MaskedPhoneEntry> entries = gson.fromJson(cursor.getString(0), type);
                    Intrinsics.checkNotNull(entries);

                    // First entry that lists the given country
                    JobData.MaskedPhoneEntry matchedEntry = null;
                    // First pass: entries without countries are skipped because they only serve as
                    // the default in the second pass. The first entry whose list contains the
                    // code, ignoring case, wins.
                    for (JobData.MaskedPhoneEntry entry : entries) {
                        List<JobData.CountryEntry> countries = entry.getCountries();
                        if (countries == null || countries.isEmpty()) {
                            continue;
                        }
                        boolean matches = false;
                        for (JobData.CountryEntry country : countries) {
                            if (UtilsKt.isSameIgnoreCase(country.getCountryCode(), countryCodeCleaned)) {
                                matches = true;
                                break;
                            }
                        }
                        if (matches) {
                            matchedEntry = entry;
                            break;
                        }
                    }

                    String phone = null;
                    // A matched entry ends the lookup even if it has no info or no numbers; then
                    // null is returned rather than the default entry or the fallback. Otherwise
                    // the first number in its list is returned.
                    if (matchedEntry != null) {
                        JobData.PhoneInfo info = matchedEntry.getInfo();
                        if (info != null) {
                            List<String> maskedPhoneNumber = info.getMaskedPhoneNumber();
                            if (maskedPhoneNumber != null) {
                                phone = CollectionsKt.firstOrNull(maskedPhoneNumber);
                            }
                        }
                        cursor.close();
                        return phone;
                    }

                    // Otherwise the first entry without any country
                    JobData.MaskedPhoneEntry defaultEntry = null;
                    // Second pass, reached only when no entry names the country: the first entry
                    // with a null or empty country list acts as the catch-all.
                    for (JobData.MaskedPhoneEntry entry : entries) {
                        List<JobData.CountryEntry> countries = entry.getCountries();
                        if (countries == null || countries.isEmpty()) {
                            defaultEntry = entry;
                            break;
                        }
                    }

                    // As with a country match, a default entry returns its first number or null
                    // and never reaches the single-number fallback.
                    if (defaultEntry != null) {
                        JobData.PhoneInfo info = defaultEntry.getInfo();
                        if (info != null) {
                            List<String> maskedPhoneNumber = info.getMaskedPhoneNumber();
                            if (maskedPhoneNumber != null) {
                                phone = CollectionsKt.firstOrNull(maskedPhoneNumber);
                            }
                        }
                        cursor.close();
                        return phone;
                    }
                }
            }
            // Reached when the row is missing, the JSON text is empty, or neither pass found an
            // entry. This cursor is closed before getMaskedPhoneNumber opens its own query.
            cursor.close();
            return this.getMaskedPhoneNumber(db);
        } else {
            return null;
        }
    }

    /**
     * enableTransactionFee is "true"/"false" text; only "true" enables it.
     */
    public final boolean isTransactionFeeEnabled(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT enableTransactionFee FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean enabled = false;
        if (cursor.moveToFirst()) {
            String value = cursor.getString(0);
            enabled = Intrinsics.areEqual("true", value);
        }
        cursor.close();

        return enabled;
    }

    /**
     * Returns the stored long, or 0 when FleetInfo has no row.
     */
    public final long getMaximumBookAhead(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT maximumBookAhead FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        long hours = 0L;
        if (cursor.moveToFirst()) {
            hours = cursor.getLong(0);
        }
        cursor.close();

        return hours;
    }

    /**
     * switchMap is "true"/"false" text; only "true" enables it.
     */
    public final boolean isSwitchMap(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT switchMap FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean switchMap = false;
        if (cursor.moveToFirst()) {
            String isSwap = cursor.getString(0);
            switchMap = Intrinsics.areEqual("true", isSwap);
        }
        cursor.close();

        return switchMap;
    }

    /**
     * Returns the parsed noShow JSON, or null without a row or with empty text.
     */
    public final NoShowSetting getNoShow(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT noShow FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        NoShowSetting noShowSetting = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                noShowSetting = gson.fromJson(text, NoShowSetting.class);
            }
        }
        cursor.close();

        return noShowSetting;
    }

    /**
     * autoTranslation is a nullable Boolean inside generalSetting; an absent value counts as
     * false.
     */
    public final boolean isAutoTranslation(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT generalSetting FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isTranslate = false;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                JobData.GeneralSetting generalSetting = gson.fromJson(text, JobData.GeneralSetting.class);
                if (generalSetting != null) {
                    Boolean autoTranslation = generalSetting.getAutoTranslation();
                    if (autoTranslation != null) {
                        isTranslate = autoTranslation;
                    }
                }
            }
        }
        cursor.close();

        return isTranslate;
    }

    /**
     * Builds a PaymentMethod from the cursor's current row; callers must have moved the cursor
     * onto a row first. Every column is looked up by name, so the query must select all of them
     * (the callers use SELECT *). Integer flags become true for any value above 0.
     */
    public final PaymentMethod readPaymentMethod(Cursor cursor) {
        PaymentMethod it = new PaymentMethod();
        it.setType(cursor.getString(cursor.getColumnIndexOrThrow("P_type")));
        it.setGateway(cursor.getString(cursor.getColumnIndexOrThrow("P_gateway")));
        it.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("P_isActive")) > 0);
        it.setRequireEmail(cursor.getInt(cursor.getColumnIndexOrThrow("p_require_email")) > 0);
        it.setZipCodeShow(cursor.getInt(cursor.getColumnIndexOrThrow("p_zipCode")) > 0);
        it.setRequireName(cursor.getInt(cursor.getColumnIndexOrThrow("p_require_name")) > 0);
        it.setChargeExtraType(cursor.getString(cursor.getColumnIndexOrThrow("chargeExtraType")));
        it.setChargeExtraAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("chargeExtraAmount")));
        Gson gson = new Gson();
        Type type = (new TypeToken<ArrayList<String>>() {
        }).getType();
        // p_support_methods holds a JSON string array written by toPaymentMethodValues. If the
        // stored text is NULL, Gson returns null and the method gets a null list.
        it.setSupportedMethods(gson.fromJson(cursor.getString(cursor.getColumnIndexOrThrow("p_support_methods")), type));
        it.setDrvApp(cursor.getInt(cursor.getColumnIndexOrThrow("p_drvApp")) > 0);
        it.setUseCheckoutPage(cursor.getInt(cursor.getColumnIndexOrThrow("p_useCheckoutPage")) > 0);
        it.setTopupIcon(cursor.getString(cursor.getColumnIndexOrThrow("p_iconUrl")));
        it.setLabel(cursor.getString(cursor.getColumnIndexOrThrow("p_label")));
        return it;
    }

    /**
     * transportActive is 1/0 and written only when JobData has a transport object; exactly 1 means
     * active.
     */
    public final boolean isTransportActive(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT transportActive FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean active = false;
        if (cursor.moveToFirst()) {
            int result = cursor.getInt(0);
            active = result == 1;
        }
        cursor.close();

        return active;
    }

    /**
     * Only updates existing rows. If FleetInfo is empty, nothing is stored, unlike the upserting
     * save methods. A null aboutSetting leaves the column untouched.
     */
    public final void saveAboutSetting(SQLiteDatabase db, JobData.About aboutSetting) {
        Intrinsics.checkNotNullParameter(db, "db");

        if (aboutSetting != null) {
            ContentValues values = new ContentValues();
            values.put("aboutSetting", (new Gson()).toJson(aboutSetting));
            // A null where clause updates every FleetInfo row, which in practice is the single
            // settings row.
            db.update("FleetInfo", values, null, null);
        }
    }

    /**
     * Matches P_type exactly through a bound argument. If several rows share the type, the first
     * one returned wins. No match gives null.
     */
    public final PaymentMethod getPaymentMethodByType(SQLiteDatabase db, String pType) {
        Intrinsics.checkNotNullParameter(db, "db");
        Intrinsics.checkNotNullParameter(pType, "pType");

        String sql = "SELECT * FROM PaymentMethod WHERE P_type = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{pType});
        if (cursor.moveToFirst()) {
            Intrinsics.checkNotNull(cursor);
            PaymentMethod paymentMethod = this.readPaymentMethod(cursor);
            cursor.close();

            return paymentMethod;
        } else {
            cursor.close();
            return null;
        }
    }

    /**
     * Reads useSlider from the drvApp JSON; no row or empty text gives false.
     */
    public final boolean isDrvAppUseSlider(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT drvApp FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean useSlider = false;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (text != null && text.length() != 0) {
                Gson gson = new Gson();
                JobData.DrvApp drvApp = gson.fromJson(text, JobData.DrvApp.class);
                useSlider = drvApp.getUseSlider();
            }
        }
        cursor.close();

        return useSlider;
    }

    /**
     * Upsert: update returns how many rows changed, and 0 means the table is empty, so a row
     * holding only this column is inserted. A null argument is serialized by Gson as the text
     * "null", which getBankingSetting parses back to null.
     */
    public final void saveBankingSetting(SQLiteDatabase db, BankingSetting bankingSetting) {
        Intrinsics.checkNotNullParameter(db, "db");
        ContentValues values = new ContentValues();
        values.put("banking_setting", new Gson().toJson(bankingSetting));
        int result = db.update("FleetInfo", values, null, null);
        if (result == 0) {
            db.insert("FleetInfo", null, values);
        }
    }


    /**
     * Inverse of readPaymentMethod: booleans become 1/0 and the supported-methods list becomes
     * JSON. The zip-code flag comes from isZipCodeShow and is stored in p_zipCode, which
     * readPaymentMethod passes to setZipCodeShow. Adding a column here needs a matching read there.
     */
    public final ContentValues toPaymentMethodValues(PaymentMethod item) {
        ContentValues values = new ContentValues();
        values.put("P_type", item.getType());
        values.put("P_isActive", item.isActive() ? 1 : 0);
        values.put("p_zipCode", item.isZipCodeShow() ? 1 : 0);
        values.put("p_require_email", item.getRequireEmail() ? 1 : 0);
        values.put("p_require_name", item.getRequireName() ? 1 : 0);
        values.put("P_gateway", item.getGateway());
        values.put("chargeExtraType", item.getChargeExtraType());
        values.put("chargeExtraAmount", item.getChargeExtraAmount());
        values.put("p_support_methods", (new Gson()).toJson(item.getSupportedMethods()));
        values.put("p_drvApp", item.getDrvApp() ? 1 : 0);
        values.put("p_useCheckoutPage", item.getUseCheckoutPage() ? 1 : 0);
        values.put("p_iconUrl", item.getTopupIcon());
        values.put("p_label", item.getLabel());
        return values;
    }

    /**
     * Same gating as isDriverCallCcMobileEnabled: voip active, control-centre calls allowed and a
     * driver block present. The result is the driver's VoIP-call flag instead of the mobile-call
     * flag.
     */
    public final boolean isDriverVoipEnabled(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT voip FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isEnable = false;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                JobData.Voip voip = gson.fromJson(text, JobData.Voip.class);
                if (voip != null && voip.isActive() && voip.getDrvCallCC()) {
                    JobData.Voip.Driver driver = voip.getDriver();
                    if (driver != null) {
                        isEnable = driver.getCallCCVoip();
                    }
                }
            }
        }
        cursor.close();

        return isEnable;
    }

    /**
     * Upsert of the cash_wallet_setting JSON: a row is inserted only if the update changed
     * nothing.
     */
    public final void saveCashWalletSetting(SQLiteDatabase db, CashWalletSetting cashWalletSetting) {
        Intrinsics.checkNotNullParameter(db, "db");

        ContentValues values = new ContentValues();
        values.put("cash_wallet_setting", (new Gson()).toJson(cashWalletSetting));
        int updatedRows = db.update("FleetInfo", values, null, null);
        if (updatedRows == 0) {
            db.insert("FleetInfo", null, values);
        }
    }

    /**
     * Returns the phone column as stored, or null without a row.
     */
    public final String getPhone(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT phone FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        String phone = null;
        if (cursor.moveToFirst()) {
            phone = cursor.getString(0);
        }
        cursor.close();

        return phone;
    }

    /**
     * Checks only forApp and the driver block, not voip's active flag. Returns the driver's
     * passenger-VoIP flag, or false when forApp is false, the driver block is missing or no JSON
     * exists.
     */
    public final boolean isPassengerVoipEnabled(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT voip FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isEnable = false;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                JobData.Voip voip = gson.fromJson(text, JobData.Voip.class);
                if (voip != null && voip.getForApp()) {
                    JobData.Voip.Driver driver = voip.getDriver();
                    if (driver != null) {
                        isEnable = driver.getCallPassengerVoip();
                    }
                }
            }
        }
        cursor.close();

        return isEnable;
    }

    /**
     * Writes a full JobData snapshot. The FleetInfo row is upserted first; then PaymentMethod,
     * Currencies and CurrenciesFleet are each emptied and refilled. Most nullable JSON parts are
     * written only when present, so an update keeps their previous values. jobList is the
     * exception and is explicitly cleared.
     */
    public final void saveFleetInfo(SQLiteDatabase db, JobData info) {
        Intrinsics.checkNotNullParameter(db, "db");

        // A null JobData writes nothing at all, so the three list tables keep their old rows too.
        if (info == null)
            return;
        ContentValues values = new ContentValues();
        values.put("fleetId", info.getFleetId());
        values.put("unitDistance", info.getUnitDistance());
        values.put("name", info.getName());
        values.put("phone", info.getPhone());
        values.put("driverAppAlert", info.getDriverAppAlert());
        values.put("maskedPhoneNumber", info.getMaskedPhoneNumber());
        // The two public keys go into staticKey and staticKeyQUp, which getStaticKey reads back by
        // choosing the column.
        values.put("staticKey", info.getPublicKey());
        values.put("staticKeyQUp", info.getPublicKeyQUp());
        values.put("googleAddress", info.getGoogleAddress());
        values.put("referralDomain", info.getReferralDomain());
        // getWebsiteAndLogo reads them back as index 0 = website column and index 1 = logo column.
        values.put("logo", info.getLogo());
        values.put("fleet_emailsupport", info.getEmailSupportDriver());

        // Columns for absent JSON parts are skipped rather than set to NULL, so an update leaves
        // their earlier contents in place.
        if (info.getSupportSocial() != null) {
            values.put("FLEET_supportSocial", (new Gson()).toJson(info.getSupportSocial()));
        }

        if (info.getSocialSetting() != null) {
            values.put("socialSetting", (new Gson()).toJson(info.getSocialSetting()));
        }

        values.put("website", info.getWebsite());
        values.put("multipleOptions", info.getMultipleOptions());
        values.put("accept", info.getAccept());
        // arrive is read once and reused below for A_isLimited; both arrive columns are written
        // only when it is present.
        ArriveSetting arrive = info.getArrive();
        if (arrive != null) {
            values.put("A_value", arrive.getValue());
        }
        // forceOpenValue is always written, but getForceOpenValue returns it only while the
        // forceOpen column (written below) is "true".
        values.put("forceOpenValue", info.getForceOpenValue());
        // These flags use "true"/"false" text. The following block uses 1/0 integers, and each
        // getter must compare in the same form as its column.
        values.put("referralActive", info.getReferralActive() ? "true" : "false");
        values.put("cashExcessFlow", info.getCashExcessFlow() ? "true" : "false");
        // From here the flags are stored as 1/0 integers, which getters read with getInt and test
        // with > 0.
        values.put("contactLessChange", info.getContactLessChange() ? 1 : 0);
        values.put("allowDrvTopupPaxViaCreditWallet", info.getAllowDrvTopupPaxViaCreditWallet() ? 1 : 0);
        values.put("allowDrvTopupDriverViaCreditWallet", info.getAllowDrvTopupDriverViaCreditWallet() ? 1 : 0);
        values.put("cancelPolicyNow", info.getCancelPolicyNow() ? 1 : 0);
        values.put("cancelPolicyRv", info.getCancelPolicyRv() ? 1 : 0);
        values.put("allowCreateBookingEstimateGtBalance", info.getAllowCreateBookingEstimateGtBalance() ? 1 : 0);
        values.put("allowPaxCreateBookingEstimateGtBalance", info.getAllowPaxCreateBookingEstimateGtBalance() ? 1 : 0);
        values.put("companyPolicyIsHideFare", info.getCompanyPolicyIsHideFare() ? 1 : 0);
        values.put("marketplaceMaxDays", info.getMarketplaceMaxDays());
        values.put("allowPaxCreateBookingWhenWalletIsZero", info.getAllowPaxCreateBookingWhenWalletIsZero() ? 1 : 0);
        values.put("forceCreditCardToCreateBooking", info.getForceCreditCardToCreateBooking() ? 1 : 0);
        values.put("creditExcessFlow", info.getCreditExcessFlow() ? 1 : 0);
        // Back to the "true"/"false" text form; saveFleetFlags writes several of these same
        // columns in the same form.
        values.put("carHailing", info.getCarHailing() ? "true" : "false");
        values.put("standInQueue", info.getStandInQueue() ? "true" : "false");
        values.put("hardwareMeter", info.getHardwareMeter() ? "true" : "false");
        values.put("licensePlate", info.getLicensePlate() ? "true" : "false");
        values.put("editAvatar", info.getEditAvatar() ? "true" : "false");

        if (arrive != null) {
            values.put("A_isLimited", arrive.isLimited() ? "true" : "false");
        }

        values.put("format24Hour", info.getFormat24Hour() ? "true" : "false");
        values.put("showEnterCard", info.getShowEnterCard() ? "true" : "false");
        values.put("driverSettlement", info.getDriverSettlement() ? "true" : "false");
        values.put("enableTransactionFee", info.getEnableTransactionFee() ? "true" : "false");
        // enableDriverDeduc is filled from the driverDeposit flag, which isDriverDeductionEnabled
        // reads back as text.
        values.put("enableDriverDeduc", info.getDriverDeposit() ? "true" : "false");
        values.put("switchMap", info.getSwitchMap() ? "true" : "false");
        values.put("showPromo", info.getShowPromo() ? "true" : "false");
        values.put("documentMenu", info.getDocumentMenu() ? "true" : "false");
        values.put("multiGateway", info.getMultiGateway() ? "true" : "false");
        // Written as text because getForceOpenValue filters on forceOpen = "true".
        values.put("forceOpen", info.getForceOpen() ? "true" : "false");
        // cancelWOD is filled from stopDispatchCancelByDrv; isCancelWOD reads it back.
        values.put("cancelWOD", info.getStopDispatchCancelByDrv() ? "true" : "false");
        values.put("maximumBookAhead", info.getMaximumBookAhead());
        values.put("dispatchingScreenMode", info.getDispatchingScreenMode());

        // drvRating is written only when a passenger block exists.
        JobData.Passenger passenger = info.getPassenger();
        if (passenger != null) {
            values.put("drvRating", passenger.getDrvRating());
        }

        if (info.getAbout() != null) {
            values.put("aboutSetting", (new Gson()).toJson(info.getAbout()));
        }

        if (info.getSOS() != null) {
            values.put("SOSDefault", (new Gson()).toJson(info.getSOS()));
        }

        if (info.getHeatMap() != null) {
            values.put("heatMap", (new Gson()).toJson(info.getHeatMap()));
        }

        if (info.getNoShow() != null) {
            values.put("noShow", (new Gson()).toJson(info.getNoShow()));
        }

        if (info.getPaymentLimitation() != null) {
            values.put("paymentLimit", (new Gson()).toJson(info.getPaymentLimitation()));
        }

        if (info.getMinimumByCurrencies() != null) {
            values.put("minimumByCurrencies", (new Gson()).toJson(info.getMinimumByCurrencies()));
        }

        if (info.getWarningByCurrencies() != null) {
            values.put("warningByCurrencies", (new Gson()).toJson(info.getWarningByCurrencies()));
        }

        if (info.getMaxTransferByCurrencies() != null) {
            values.put("maxTransferByCurrencies", (new Gson()).toJson(info.getMaxTransferByCurrencies()));
        }

        if (info.getAllowanceByCurrencies() != null) {
            values.put("allowanceByCurrencies", (new Gson()).toJson(info.getAllowanceByCurrencies()));
        }

        if (info.getMaxTopupDriverByCurrencies() != null) {
            values.put("maxTopupDriverByCurrencies", (new Gson()).toJson(info.getMaxTopupDriverByCurrencies()));
        }

        if (info.getGeneralSetting() != null) {
            values.put("generalSetting", (new Gson()).toJson(info.getGeneralSetting()));
        }

        if (info.getEvent() != null) {
            values.put("eventSetting", (new Gson()).toJson(info.getEvent()));
        }

        if (info.getServiceTypes() != null) {
            values.put("serviceTypes", (new Gson()).toJson(info.getServiceTypes()));
        }

        if (info.getFaceMaskAuth() != null) {
            values.put("faceMaskAuth", (new Gson()).toJson(info.getFaceMaskAuth()));
        }

        if (info.getVoip() != null) {
            values.put("voip", (new Gson()).toJson(info.getVoip()));
        }

        if (info.getRounding() != null) {
            values.put("rounding", (new Gson()).toJson(info.getRounding()));
        }

        if (info.getLocalNotifications() != null) {
            values.put("localNotify", (new Gson()).toJson(info.getLocalNotifications()));
        }

        if (info.getAppShortcuts() != null) {
            values.put("appShortcuts", (new Gson()).toJson(info.getAppShortcuts()));
        }

        if (info.getMaskedPhoneNumbers() != null) {
            values.put("maskedPhoneNumbers", (new Gson()).toJson(info.getMaskedPhoneNumbers()));
        }

        // Each optional feature block maps its enable flag to a 1/0 column, written only when the
        // block exists, so a missing block keeps the old value.
        ReferralSetting referral;
        if ((referral = info.getReferral()) != null) {
            values.put("referralEnable", referral.getEnable() ? 1 : 0);
        }

        JobData.Marketplace marketplace;
        if ((marketplace = info.getMarketplace()) != null) {
            values.put("marketplace_fleet", marketplace.getEnable() ? 1 : 0);
        }

        JobData.Delivery delivery;
        if ((delivery = info.getDelivery()) != null) {
            values.put("delivery_fleet", delivery.getEnable() ? 1 : 0);
        }

        JobData.Food food;
        if ((food = info.getFood()) != null) {
            values.put("food_fleet", food.getEnable() ? 1 : 0);
        }

        JobData.Mart mart;
        if ((mart = info.getMart()) != null) {
            values.put("mart_fleet", mart.getEnable() ? 1 : 0);
        }

        JobData.Transport transport;
        if ((transport = info.getTransport()) != null) {
            values.put("transportActive", transport.getEnable() ? 1 : 0);
        }

        JobData.Intercity intercity;
        if ((intercity = info.getIntercity()) != null) {
            values.put("intercityActive", intercity.getEnable() ? 1 : 0);
        }

        // The marketplace is fetched again for its default screen. A null screen becomes "" so the
        // column never holds NULL after a save with a marketplace present.
        marketplace = info.getMarketplace();
        if (marketplace != null) {
            String screen;
            if ((screen = marketplace.getDefaultScreen()) == null) {
                screen = "";
            }

            values.put("default_screen", screen);
        }

        if (info.getFounderFund() != null) {
            values.put("founderFundSetting", (new Gson()).toJson(info.getFounderFund()));
        }

        if (info.getPlaybackSetting() != null) {
            values.put("playbackSetting", (new Gson()).toJson(info.getPlaybackSetting()));
        }
        // Unlike the other JSON parts, a null jobList is written as NULL, so a snapshot without
        // jobs clears the previous list; getJobList then returns an empty list.
        if (info.getJobList() != null) {
            values.put("jobList", (new Gson()).toJson(info.getJobList()));
        } else {
            values.put("jobList", (String) null);
        }
        // These pay-to values are written only when non-null, so the matching getters keep
        // returning the last stored value, or 0 if none was ever stored.
        if (info.getTollFeePayTo() != null) {
            values.put("tollFeePayTo", info.getTollFeePayTo());
        }
        if (info.getAirportPayTo() != null) {
            values.put("airportPayTo", info.getAirportPayTo());
        }
        if (info.getMeetDriverPayTo() != null) {
            values.put("meetDriverPayTo", info.getMeetDriverPayTo());
        }
        values.put("showFare", info.getShowFare());
        values.put("additionalFees", info.getAdditionalFees());
        values.put("addressOnJobListScreenShort", info.getAddressOnJobListScreenShort());
        if (info.getDrvApp() != null) {
            values.put("drvApp", (new Gson()).toJson(info.getDrvApp()));
        }

        if (info.getLimitRadiusDriverCanArriveAndPickup() != null) {
            values.put("limitDistanceArrived", (new Gson()).toJson(info.getLimitRadiusDriverCanArriveAndPickup()));
        }
        if (info.getMap() != null) {
            values.put("mapSetting", (new Gson()).toJson(info.getMap()));
        }
        if (info.getPaymentFailed() != null) {
            values.put("paymentFailed", (new Gson()).toJson(info.getPaymentFailed()));
        }
        if (info.getDrvPayout() != null) {
            values.put("drvPayout", (new Gson()).toJson(info.getDrvPayout()));
        }
        if (info.getAcceptAnotherTransportReservation() != null) {
            values.put("acceptAnotherTransportReservation", (new Gson()).toJson(info.getAcceptAnotherTransportReservation()));
        }
        // Upsert of the assembled values: update all rows, and insert only when the table was
        // empty.
        int updatedRows = db.update("FleetInfo", values, null, null);
        if (updatedRows == 0) {
            db.insert("FleetInfo", null, values);
        }

        // The where clause "1" matches every row, so the old payment methods are removed before
        // the new list is inserted. A null or empty list leaves the table empty.
        db.delete("PaymentMethod", "1", null);
        List<PaymentMethod> paymentClearanceHouses = info.getPaymentClearanceHouses();
        if (paymentClearanceHouses != null && !paymentClearanceHouses.isEmpty()) {
            for (PaymentMethod item : paymentClearanceHouses) {
                db.insert("PaymentMethod", null, this.toPaymentMethodValues(item));
            }
        }

        // Currencies is replaced the same way; a null list leaves it empty.
        db.delete("Currencies", "1", null);
        List<Currency> currencies = info.getCurrencies();
        if (currencies != null) {
            for (Currency item : currencies) {
                ContentValues currencyValues = new ContentValues();
                currencyValues.put("C_symbol", item.getSymbol());
                currencyValues.put("C_iso", item.getIso());
                db.insert("Currencies", null, currencyValues);
            }
        }

        // CurrenciesFleet is also fully replaced, and getCurrenciesFleet reads it back.
        db.delete("CurrenciesFleet", "1", null);
        List<Currency> fleetCurrencies = info.getFleetCurrencies();
        if (fleetCurrencies != null) {
            for (Currency item : fleetCurrencies) {
                ContentValues currencyValues = new ContentValues();
                currencyValues.put("C_symbol_fleet", item.getSymbol());
                currencyValues.put("C_iso_fleet", item.getIso());
                db.insert("CurrenciesFleet", null, currencyValues);
            }
        }
    }

    /**
     * Returns the playback setting only while its enable flag is true. A disabled setting is
     * returned as null, just like a missing one.
     */
    public final JobData.PlaybackSetting getPlaybackSetting(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT playbackSetting FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        JobData.PlaybackSetting playbackSetting = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                playbackSetting = gson.fromJson(text, JobData.PlaybackSetting.class);
            }
        }
        cursor.close();

        return playbackSetting == null ? null : (!playbackSetting.getEnable() ? null : playbackSetting);
    }

    /**
     * Parses the same generalSetting JSON as getGeneralSetting but into the JobData.GeneralConfig
     * type, so only the fields that type declares are filled.
     */
    public final JobData.GeneralConfig getGeneralConfig(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT generalSetting FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        JobData.GeneralConfig generalSetting = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (text != null && text.length() != 0) {
                Gson gson = new Gson();
                generalSetting = gson.fromJson(text, JobData.GeneralConfig.class);
            }
        }
        cursor.close();

        return generalSetting;
    }

    /**
     * Upserts the JSON list used by getMaskedPhoneNumberForCountry, replacing what saveFleetInfo
     * wrote there.
     */
    public final void saveMaskedPhoneNumbers(SQLiteDatabase db, List list) {
        Intrinsics.checkNotNullParameter(db, "db");

        ContentValues values = new ContentValues();
        values.put("maskedPhoneNumbers", (new Gson()).toJson(list));
        int updatedRows = db.update("FleetInfo", values, null, null);
        if (updatedRows == 0) {
            db.insert("FleetInfo", null, values);
        }
    }

    /**
     * Returns the parsed intercityTripTimeRange, or null when the row, the JSON or the field is
     * missing.
     */
    public final Double getIntercityTripTimeRange(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT generalSetting FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        JobData.GeneralSetting generalSetting = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                generalSetting = gson.fromJson(text, JobData.GeneralSetting.class);
            }
        }

        cursor.close();

        return generalSetting != null ? generalSetting.getIntercityTripTimeRange() : null;
    }

    /**
     * Returns 1 when the map tile named in mapSetting is anything other than "google", else 0. A
     * missing row, empty JSON or null mapTile defaults to "google" and returns 0; a mapTile of
     * "other" returns 1.
     */
    public final int isMapTileNotGoogle(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT mapSetting FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        String mapTile = "google";
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (text != null && text.length() != 0) {
                Gson gson = new Gson();
                JobData.MapSetting mapSetting = gson.fromJson(text, JobData.MapSetting.class);
                String tile = mapSetting.getMapTile();
                mapTile = tile != null ? tile : "google";
            }
        }
        cursor.close();

        return !Intrinsics.areEqual(mapTile, "google") ? 1 : 0;
    }

    /**
     * Upsert; a null argument stores NULL in the column.
     */
    public final void saveMaxDispatchDistance(SQLiteDatabase db, Double maxDispatchDistance) {
        Intrinsics.checkNotNullParameter(db, "db");

        ContentValues values = new ContentValues();
        values.put("maxDispatchDistance", maxDispatchDistance);
        int updatedRows = db.update("FleetInfo", values, null, null);
        if (updatedRows == 0) {
            db.insert("FleetInfo", null, values);
        }
    }

    /**
     * Column names cannot be bound as query parameters, so the name is chosen from two fixed
     * literals and concatenated. Returns null without a row.
     */
    public final String getStaticKey(SQLiteDatabase db, boolean isQUp) {
        Intrinsics.checkNotNullParameter(db, "db");

        String field = isQUp ? "staticKeyQUp" : "staticKey";
        String sql = "SELECT " + field + " FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        String publicKey = null;
        if (cursor.moveToFirst()) {
            publicKey = cursor.getString(0);
        }
        cursor.close();

        return publicKey;
    }

    /**
     * isNull keeps a NULL column as null instead of reading it as 0, so callers can tell "unset"
     * from a stored value.
     */
    public final Integer getMarketplaceMaxDays(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT marketplaceMaxDays FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        Integer days = null;
        if (cursor.moveToFirst()) {
            Intrinsics.checkNotNull(cursor);
            if (!cursor.isNull(0)) {
                days = cursor.getInt(0);
            }
        }
        cursor.close();

        return days;
    }

    /**
     * Replaces every PaymentMethod row with the given list, in the same way saveFleetInfo does. A
     * null list leaves the table empty.
     */
    public final void savePaymentMethods(SQLiteDatabase db, List list) {
        Intrinsics.checkNotNullParameter(db, "db");

        db.delete("PaymentMethod", "1", null);
        if (list != null) {
            for (Object element : list) {
                PaymentMethod item = (PaymentMethod) element;
                db.insert("PaymentMethod", null, this.toPaymentMethodValues(item));
            }
        }
    }

    /**
     * Returns the parsed referralModel JSON written by saveReferralModel, or null.
     */
    public final ReferralModel getReferralModel(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT referralModel FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        ReferralModel referralModel = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                referralModel = gson.fromJson(text, ReferralModel.class);
            }
        }
        cursor.close();

        return referralModel;
    }

    /**
     * Null only when FleetInfo has no row; a NULL column is read with getDouble and is not checked
     * with isNull, unlike getMarketplaceMaxDays.
     */
    public final Double getMaxDispatchDistance(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        Double maxDispatchDistance = null;
        String sql = "SELECT maxDispatchDistance FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            maxDispatchDistance = cursor.getDouble(0);
        }

        cursor.close();
        return maxDispatchDistance;
    }

    /**
     * Upsert of the referralModel JSON.
     */
    public final void saveReferralModel(SQLiteDatabase db, ReferralModel model) {
        Intrinsics.checkNotNullParameter(db, "db");

        ContentValues values = new ContentValues();
        values.put("referralModel", (new Gson()).toJson(model));
        int updatedRows = db.update("FleetInfo", values, null, null);
        if (updatedRows == 0) {
            db.insert("FleetInfo", null, values);
        }
    }

    /**
     * Returns referralDomain as written by saveFleetInfo, or null without a row.
     */
    public final String getReferralDomain(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT referralDomain FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        String referralDomain = null;
        if (cursor.moveToFirst()) {
            referralDomain = cursor.getString(0);
        }
        cursor.close();

        return referralDomain;
    }

    /**
     * Returns null without a row; otherwise the result is whatever CreditBalance's parseBalances
     * returns for the column text, which can itself be NULL.
     */
    public final List getMaxTopupDriverByCurrencies(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT maxTopupDriverByCurrencies FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        List balances = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            balances = CreditBalance.Companion.parseBalances(text);
        }
        cursor.close();

        return balances;

    }

    /**
     * Upserts referralInfoModel. saveReferralInfoResponse writes the same column but only updates,
     * so it stores nothing on an empty table.
     */
    public final void saveReferralInfoModel(SQLiteDatabase db, ReferralInfoModel model) {
        Intrinsics.checkNotNullParameter(db, "db");
        ContentValues values = new ContentValues();
        values.put("referralInfoModel", new Gson().toJson(model));
        int result = db.update("FleetInfo", values, null, null);
        if (result == 0) {
            db.insert("FleetInfo", null, values);
        }
    }

    /**
     * Returns the parsed referralInfoModel, or null for no row or empty text.
     */
    public final ReferralInfoModel getReferralInfoModel(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String sql = "SELECT referralInfoModel FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        ReferralInfoModel model = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty(text)) {
                Gson gson = new Gson();
                model = gson.fromJson(text, ReferralInfoModel.class);
            }
        }
        cursor.close();

        return model;
    }

    /**
     * Same pattern as getMaxTopupDriverByCurrencies, for maxTransferByCurrencies.
     */
    public final List getMaxTransferByCurrencies(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT maxTransferByCurrencies FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        List balances = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            balances = CreditBalance.Companion.parseBalances(text);
        }
        cursor.close();

        return balances;
    }

    public final void saveSmsMarketing(SQLiteDatabase db, SmsMarketing smsMarketing) {
        Intrinsics.checkNotNullParameter(db, "db");

        ContentValues values = new ContentValues();
        // A null argument stores SQL NULL here rather than the JSON text "null" that the other
        // JSON upserts produce.
        values.put("SMSMarketing", smsMarketing != null ? (new Gson()).toJson(smsMarketing) : null);
        int updatedRows = db.update("FleetInfo", values, null, null);
        if (updatedRows == 0) {
            db.insert("FleetInfo", null, values);
        }
    }

    /**
     * Returns an entry only when rounding is enabled. The first entry whose currencyISO equals the
     * argument exactly (case-sensitive) is returned. A disabled setting, no list or no match gives
     * null.
     */
    public final JobData.RoundingByCurrency getRoundingByCurrency(SQLiteDatabase db, String currency) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT rounding FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        JobData.RoundingByCurrency result = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                JobData.Rounding rounding = gson.fromJson(text, JobData.Rounding.class);
                if (rounding.getEnable()) {
                    Iterable roundingByCurrencies = rounding.getRoundingByCurrencies();
                    if (roundingByCurrencies != null) {
                        Iterator iterator = roundingByCurrencies.iterator();

                        while (iterator.hasNext()) {
                            JobData.RoundingByCurrency item = (JobData.RoundingByCurrency) iterator.next();
                            if (Intrinsics.areEqual(item.getCurrencyISO(), currency)) {
                                result = item;
                                break;
                            }
                        }
                    }
                }
            }
        }
        cursor.close();

        return result;
    }

    /**
     * Returns the stored integer, or 0 when there is no row.
     */
    public final int getMeetDriverPayTo(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT meetDriverPayTo FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        int payTo = 0;
        if (cursor.moveToFirst()) {
            payTo = cursor.getInt(0);
        }
        cursor.close();

        return payTo;
    }

    /**
     * Upsert of the translation_setting JSON read back by getTranslationSetting.
     */
    public final void saveTranslationSetting(SQLiteDatabase db, TranslationSetting translationSetting) {
        Intrinsics.checkNotNullParameter(db, "db");

        ContentValues values = new ContentValues();
        values.put("translation_setting", (new Gson()).toJson(translationSetting));
        int updatedRows = db.update("FleetInfo", values, null, null);
        if (updatedRows == 0) {
            db.insert("FleetInfo", null, values);
        }

    }

    /**
     * Returns the SOS default phone only when the setting's driver flag is on. Otherwise, and for
     * a missing phone, row or JSON, it returns "".
     */
    public final String getSosPhoneDefault(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT SOSDefault FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        String result = "";
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                Object parsed = gson.fromJson(text, JobData.SosSetting.class);
                // A JSON text of null would parse to null; this check stops that before the fields
                // are read.
                Intrinsics.checkNotNullExpressionValue(parsed, "fromJson(...)");
                JobData.SosSetting entity = (JobData.SosSetting) parsed;
                if (entity.getDriver()) {
                    String phoneDefault = entity.getPhoneDefault();
                    if (phoneDefault != null) {
                        result = phoneDefault;
                    }
                }
            }
        }
        cursor.close();

        return result;
    }

    /**
     * Returns the parsed paymentFailed JSON, or null without a row or with empty text.
     */
    public final JobData.PaymentFailed getPaymentFailed(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT paymentFailed FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        JobData.PaymentFailed failed = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (text != null && text.length() != 0) {
                Gson gson = new Gson();
                failed = gson.fromJson(text, JobData.PaymentFailed.class);
            }
        }
        cursor.close();

        return failed;
    }

    /**
     * Upsert; a null url stores NULL, which getFounderFundUrl returns as null.
     */
    public final void saveFounderFundUrl(SQLiteDatabase db, String url) {
        Intrinsics.checkNotNullParameter(db, "db");

        ContentValues values = new ContentValues();
        values.put("UrlFounderFund", url);
        int updatedRows = db.update("FleetInfo", values, null, null);
        if (updatedRows == 0) {
            db.insert("FleetInfo", null, values);
        }
    }

    /**
     * Like getJobList: never null, and an empty list when there is no row or no JSON.
     */
    public final ArrayList getServiceTypes(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT serviceTypes FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        ArrayList list = new ArrayList();
        if (cursor.moveToFirst()) {
            String json = cursor.getString(0);
            if (json != null && json.length() != 0) {
                Gson gson = new Gson();
                Type type = new ServiceTypeArrayListToken().getType();
                Object parsed = gson.fromJson(json, type);
                Intrinsics.checkNotNullExpressionValue(parsed, "fromJson(...)");
                list = (ArrayList) parsed;
            }
        }
        cursor.close();

        return list;
    }

    /**
     * Update only: on an empty FleetInfo table nothing is stored.
     */
    public final void saveFaceMaskAuth(SQLiteDatabase db, JobData.FaceMaskAuth faceMaskAuth) {
        Intrinsics.checkNotNullParameter(db, "db");
        Intrinsics.checkNotNullParameter(faceMaskAuth, "faceMaskAuth");

        ContentValues values = new ContentValues();
        values.put("faceMaskAuth", (new Gson()).toJson(faceMaskAuth));
        db.update("FleetInfo", values, null, null);
    }

    /**
     * isNull distinguishes NULL from text; either way the result is null or the stored string.
     */
    public final String getAddressOnJobListScreenShort(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT addressOnJobListScreenShort FROM FleetInfo";
        String addressOnJobListScreenShort = null;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            Intrinsics.checkNotNull(cursor);
            if (!cursor.isNull(0)) {
                addressOnJobListScreenShort = cursor.getString(0);
            }
        }
        cursor.close();
        return addressOnJobListScreenShort;
    }

    /**
     * Returns the parsed socialSetting JSON, or null.
     */
    public final JobData.SocialSetting getSocialSetting(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT socialSetting FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        JobData.SocialSetting socialSetting = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                socialSetting = gson.fromJson(text, JobData.SocialSetting.class);
            }
        }
        cursor.close();

        return socialSetting;
    }

    /**
     * Reads showBookingPuTz from the drvApp JSON; no row or empty text gives false.
     */
    public final boolean isShowBookingPuTz(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT drvApp FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isShow = false;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (text != null && text.length() != 0) {
                Gson gson = new Gson();
                JobData.DrvApp animationSetting = gson.fromJson(text, JobData.DrvApp.class);
                isShow = animationSetting.getShowBookingPuTz();
            }
        }
        cursor.close();

        return isShow;
    }

    /**
     * Same as getMeetDriverPayTo, for airportPayTo.
     */
    public final int getAirportPayTo(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT airportPayTo FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        int payTo = 0;
        if (cursor.moveToFirst()) {
            payTo = cursor.getInt(0);
        }
        cursor.close();

        return payTo;
    }

    /**
     * Both columns come from one query. The separately stored support email overrides the object's
     * email only when the JSON parsed to an object and the email text is non-empty. Without social
     * JSON the email is not returned at all.
     */
    public final JobData.SupportSocial getSupportSocial(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String sql = "SELECT FLEET_supportSocial, fleet_emailsupport FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        JobData.SupportSocial supportSocial = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                supportSocial = gson.fromJson(text, JobData.SupportSocial.class);
            }

            String email = cursor.getString(1);
            if (!TextUtils.isEmpty((CharSequence) email)) {
                JobData.SupportSocial entity = supportSocial;
                if (supportSocial != null) {
                    entity.setEmail(email);
                }
            }
        }

        cursor.close();
        return supportSocial;
    }

    /**
     * Reads showFullCustomerNameOnDriverApp from generalSetting; no row or empty text gives false.
     */
    public final boolean isShowFullCustomerName(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String sql = "SELECT generalSetting FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isShow = false;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (text != null && text.length() != 0) {
                Gson gson = new Gson();
                JobData.GeneralSetting generalSetting = gson.fromJson(text, JobData.GeneralSetting.class);
                isShow = generalSetting.getShowFullCustomerNameOnDriverApp();
            }
        }
        cursor.close();

        return isShow;
    }

    /**
     * Stored as a 1/0 integer; a positive value means allowed.
     */
    public final boolean isAllowCreateBookingEstimateGtBalance(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT allowCreateBookingEstimateGtBalance FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isEnable = false;
        if (cursor.moveToFirst()) {
            int result = cursor.getInt(0);
            isEnable = result > 0;
        }
        cursor.close();

        return isEnable;
    }

    /**
     * standInQueue is "true"/"false" text, written by both saveFleetInfo and saveFleetFlags.
     */
    public final boolean isStandInQueue(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT standInQueue FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isEnable = false;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            isEnable = Intrinsics.areEqual("true", text);
        }
        cursor.close();

        return isEnable;
    }

    /**
     * showFare is read as an integer. Only when it is not 1 does the second query decide: the
     * result is then true whenever the user is not an in-house driver. For example, showFare 0 for
     * an in-house driver gives false. That second query runs after this cursor is closed.
     */
    public final boolean isShowFare(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT showFare FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        int isShowFare = 0;
        if (cursor.moveToFirst()) {
            isShowFare = cursor.getInt(0);
        }
        cursor.close();

        return isShowFare == 1 || !UserInfoDB.instance.isInHouseDriver(db);
    }

    /**
     * Reads allowDriverReviewCustomer from the drvApp JSON; no row or empty text gives false.
     */
    public final boolean isAllowDriverReviewCustomer(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT drvApp FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isEnable = false;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (text != null && text.length() != 0) {
                Gson gson = new Gson();
                JobData.DrvApp drvApp = gson.fromJson(text, JobData.DrvApp.class);
                isEnable = drvApp.getAllowDriverReviewCustomer();
            }
        }
        cursor.close();

        return isEnable;
    }

    /**
     * Returns the parsed translation_setting JSON, or null.
     */
    public final TranslationSetting getTranslationSetting(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT translation_setting FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        TranslationSetting translationSetting = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                translationSetting = gson.fromJson(text, TranslationSetting.class);
            }
        }
        cursor.close();

        return translationSetting;
    }

    /**
     * Enabled only if generalSetting has an inReviewStatus block whose enable flag and driver-app
     * incident-button flag are both true.
     */
    public final boolean isIncidentButtonEnabled(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String sql = "SELECT generalSetting FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isEnabled = false;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            JobData.GeneralSetting generalSetting = null;
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                generalSetting = gson.fromJson(text, JobData.GeneralSetting.class);
            }
            JobData.InReviewStatus model = generalSetting != null ? generalSetting.getInReviewStatus() : null;
            isEnabled = model != null && model.getEnable() && model.getIncidentBtnDrvApp();
        }
        cursor.close();

        return isEnabled;
    }

    /**
     * 1/0 integer flag; positive means allowed.
     */
    public final boolean isAllowDrvTopupDriverViaCreditWallet(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT allowDrvTopupDriverViaCreditWallet FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isEnabled = false;
        if (cursor.moveToFirst()) {
            int result = cursor.getInt(0);
            isEnabled = result > 0;
        }
        cursor.close();

        return isEnabled;
    }

    /**
     * Never null: a missing row or NULL value gives "".
     */
    public final String getUnitDistance(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT unitDistance FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        String unitDistance = "";
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (text != null) {
                unitDistance = text;
            }
        }
        cursor.close();

        return unitDistance;
    }

    /**
     * Reads showIncomingRequest from generalSetting; no row or empty text gives false.
     */
    public final boolean isShowIncomingRequest(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT generalSetting FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isEnabled = false;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (text != null && text.length() != 0) {
                Gson gson = new Gson();
                JobData.GeneralSetting generalSetting = gson.fromJson(text, JobData.GeneralSetting.class);
                isEnabled = generalSetting.getShowIncomingRequest();
            }
        }
        cursor.close();

        return isEnabled;
    }

    /**
     * 1/0 integer flag; positive means allowed.
     */
    public final boolean isAllowDrvTopupPaxViaCreditWallet(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT allowDrvTopupPaxViaCreditWallet FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isEnable = false;
        if (cursor.moveToFirst()) {
            int result = cursor.getInt(0);
            isEnable = result > 0;
        }
        cursor.close();

        return isEnable;
    }

    /**
     * Returns UrlFounderFund as stored by saveFounderFundUrl, or null.
     */
    public final String getFounderFundUrl(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT UrlFounderFund FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        String url = null;
        if (cursor.moveToFirst()) {
            url = cursor.getString(0);
        }
        cursor.close();

        return url;
    }

    /**
     * Reads showNavigationLineOnMap from the drvApp JSON; false without a row or JSON.
     */
    public final boolean isShowNavigationLineOnMap(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT drvApp FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isShow = false;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (text != null && text.length() != 0) {
                Gson gson = new Gson();
                JobData.DrvApp animationSetting = gson.fromJson(text, JobData.DrvApp.class);
                isShow = animationSetting.getShowNavigationLineOnMap();
            }
        }
        cursor.close();

        return isShow;
    }

    /**
     * The nullable allowStripePaymentLink field counts as false when absent.
     */
    public final boolean isAllowStripePaymentLink(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT generalSetting FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isAllow = false;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            JobData.GeneralSetting generalSetting = null;
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                generalSetting = gson.fromJson(text, JobData.GeneralSetting.class);
            }

            if (generalSetting != null) {
                Boolean allowStripePaymentLink;
                if ((allowStripePaymentLink = generalSetting.getAllowStripePaymentLink()) != null) {
                    isAllow = allowStripePaymentLink;
                }
            }
        }
        cursor.close();

        return isAllow;
    }

    /**
     * Returns voip's SIP control-centre number only under the same gates as isDriverVoipEnabled:
     * active, control-centre calls allowed, and the driver's VoIP flag on. Otherwise, or without
     * JSON, it returns null.
     */
    public final String getSipCcNumber(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT voip FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        String sipCC = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            JobData.Voip voip = null;
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                voip = gson.fromJson(text, JobData.Voip.class);
            }

            if (voip != null && voip.isActive()) {
                if (voip.getDrvCallCC()) {
                    JobData.Voip.Driver driver = voip.getDriver();
                    if (driver != null) {
                        sipCC = driver.getCallCCVoip() ? voip.getSipCC() : null;
                    }
                }
            }
        }
        cursor.close();

        return sipCC;
    }

    /**
     * A nullable field inside generalSetting; an absent value or a missing setting gives false.
     */
    public final boolean isIntercityShowPreferredTab(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT generalSetting FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isEnabled = false;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            JobData.GeneralSetting generalSetting = null;
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                generalSetting = gson.fromJson(text, JobData.GeneralSetting.class);
            }

            Boolean showPreferredTab;
            if ((showPreferredTab = generalSetting != null ? generalSetting.getIntercityShowPreferredTabOnDriverApp() : null) != null) {
                isEnabled = showPreferredTab;
            }
        }
        cursor.close();

        return isEnabled;
    }

    /**
     * Reads dontShowSecondStageImmediately from generalSetting; no row or empty text gives false.
     */
    public final boolean isDontShowSecondStageImmediately(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT generalSetting FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isEnable = false;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (text != null && text.length() != 0) {
                Gson gson = new Gson();
                JobData.GeneralSetting generalSetting = gson.fromJson(text, JobData.GeneralSetting.class);
                isEnable = generalSetting.getDontShowSecondStageImmediately();
            }
        }
        cursor.close();

        return isEnable;
    }

    /**
     * Always returns a WorkingTimeRange, never null. Its from and to are null when the row, the
     * JSON or the fields are missing.
     */
    public final WorkingTimeRange getWorkingTimeRange(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT generalSetting FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        JobData.GeneralSetting generalSetting = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                generalSetting = gson.fromJson(text, JobData.GeneralSetting.class);
            }
        }
        cursor.close();

        return new WorkingTimeRange(generalSetting != null ? generalSetting.getWorkingTimeFrom() : null, generalSetting != null ? generalSetting.getWorkingTimeTo() : null);
    }

    /**
     * Same nullable-field handling as isIntercityShowPreferredTab, for the request tab.
     */
    public final boolean isIntercityShowRequestTab(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT generalSetting FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isEnabled = false;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            JobData.GeneralSetting generalSetting = null;
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                generalSetting = gson.fromJson(text, JobData.GeneralSetting.class);
            }

            Boolean showRequestTab;
            if ((showRequestTab = generalSetting != null ? generalSetting.getIntercityShowRequestTabOnDriverApp() : null) != null) {
                isEnabled = showRequestTab;
            }
        }

        cursor.close();
        return isEnabled;
    }

    /**
     * Returns the parsed drvPayout JSON, or null.
     */
    public final JobData.DrvPayout getDrvPayout(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT drvPayout FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        JobData.DrvPayout drvPayout = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (text != null && text.length() != 0) {
                Gson gson = new Gson();
                drvPayout = gson.fromJson(text, JobData.DrvPayout.class);
            }
        }
        cursor.close();

        return drvPayout;
    }

    /**
     * False whenever generalSetting is missing or empty; otherwise the stored hideDriverLogoutBtn
     * flag.
     */
    public final boolean isHideDriverLogoutButton(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT generalSetting FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        JobData.GeneralSetting generalSetting = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                generalSetting = gson.fromJson(text, JobData.GeneralSetting.class);
            }
        }

        cursor.close();
        return generalSetting != null ? generalSetting.getHideDriverLogoutBtn() : false;
    }

    /**
     * Same as getMeetDriverPayTo, for tollFeePayTo.
     */
    public final int getTollFeePayTo(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT tollFeePayTo FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        int payTo = 0;
        if (cursor.moveToFirst()) {
            payTo = cursor.getInt(0);
        }

        cursor.close();
        return payTo;
    }

    /**
     * Returns generalSetting's groupManifest, or null when the setting or field is missing.
     */
    public final String getGroupManifest(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT generalSetting FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        JobData.GeneralSetting generalSetting = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                generalSetting = gson.fromJson(text, JobData.GeneralSetting.class);
            }
        }
        cursor.close();

        return generalSetting != null ? generalSetting.getGroupManifest() : null;
    }

    /**
     * Reads hidePaxNameAvatarOnDispatchScreen from generalSetting; no row or empty text gives
     * false.
     */
    public final boolean isHidePaxNameAvatarOnDispatch(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT generalSetting FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        boolean isEnabled = false;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (text != null && text.length() != 0) {
                Gson gson = new Gson();
                JobData.GeneralSetting generalSetting = gson.fromJson(text, JobData.GeneralSetting.class);
                isEnabled = generalSetting.getHidePaxNameAvatarOnDispatchScreen();
            }
        }
        cursor.close();

        return isEnabled;
    }

    /**
     * Overwrites a group of display flags with a single update and no insert, so nothing is stored
     * on an empty table. Each Boolean is stored as "true" only when it equals true, so null
     * becomes "false". The Integer arguments are stored as given, and null becomes NULL.
     */
    public final void saveFleetFlags(
            SQLiteDatabase db,
            Boolean carHailing,
            Boolean licensePlate,
            Boolean standInQueue,
            Boolean setting,
            Integer multipleOptions,
            Integer value,
            Boolean isLimited,
            Integer type,
            Boolean format24Hour,
            Boolean showEnterCard
    ) {

        Intrinsics.checkNotNullParameter(db, "db");
        ContentValues values = new ContentValues();
        values.put("carHailing", Intrinsics.areEqual(carHailing, true) ? "true" : "false");
        values.put("licensePlate", Intrinsics.areEqual(licensePlate, true) ? "true" : "false");
        values.put("standInQueue", Intrinsics.areEqual(standInQueue, true) ? "true" : "false");
        // The argument named setting is written to the hardwareMeter column.
        values.put("hardwareMeter", Intrinsics.areEqual(setting, true) ? "true" : "false");
        values.put("format24Hour", Intrinsics.areEqual(format24Hour, true) ? "true" : "false");
        values.put("multipleOptions", multipleOptions);
        values.put("A_isLimited", Intrinsics.areEqual(isLimited, true) ? "true" : "false");
        // value fills A_value and type fills googleAddress, the same columns saveFleetInfo fills
        // from the arrive value and the Google-address setting.
        values.put("A_value", value);
        values.put("googleAddress", type);
        values.put("showEnterCard", Intrinsics.areEqual(showEnterCard, true) ? "true" : "false");
        db.update("FleetInfo", values, null, null);
    }

    /**
     * Returns the parsed aboutSetting JSON from saveFleetInfo or saveAboutSetting, or null.
     */
    public final JobData.About getAboutSetting(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String sql = "SELECT aboutSetting FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);
        JobData.About aboutSetting = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                aboutSetting = gson.fromJson(text, JobData.About.class);
            }
        }
        cursor.close();

        return aboutSetting;
    }

    /**
     * format24Hour is "true"/"false" text; only "true" means 24-hour format.
     */
    public final boolean isFormat24Hour(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String sql = "SELECT format24Hour FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);
        boolean is24h = false;
        if (cursor.moveToFirst()) {
            String isSetting = cursor.getString(0);
            is24h = Intrinsics.areEqual("true", isSetting);
        }
        cursor.close();

        return is24h;
    }

    /**
     * Same column as saveReferralInfoModel, but update only, so on an empty FleetInfo table
     * nothing is stored.
     */
    public final void saveReferralInfoResponse(SQLiteDatabase db, ReferralInfoModel response) {
        Intrinsics.checkNotNullParameter(db, "db");
        Intrinsics.checkNotNullParameter(response, "response");
        ContentValues values = new ContentValues();
        values.put("referralInfoModel", new Gson().toJson(response));
        db.update("FleetInfo", values, null, null);
    }

    /**
     * Returns the accept column as stored, or null without a row.
     */
    public final String getAccept(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String sql = "SELECT accept FROM FleetInfo";

        Cursor cursor = db.rawQuery(sql, null);
        String result = null;
        if (cursor.moveToFirst()) {
            result = cursor.getString(0);
        }
        cursor.close();

        return result;
    }

    /**
     * False when generalSetting is missing or empty; otherwise the stored
     * allowDrvChatPsgBeforeBookingStart flag.
     */
    public final boolean isAllowDrvChatPsgBeforeBookingStart(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String sql = "SELECT generalSetting FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);
        JobData.GeneralSetting generalSetting = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                generalSetting = gson.fromJson(text, JobData.GeneralSetting.class);
            }
        }
        cursor.close();
        return generalSetting != null && generalSetting.getAllowDrvChatPsgBeforeBookingStart();
    }

    /**
     * Same pattern as the other by-currency getters, for warningByCurrencies.
     */
    public final List getWarningByCurrencies(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        String sql = "SELECT warningByCurrencies FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);

        List balances = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            balances = CreditBalance.Companion.parseBalances(text);
        }
        cursor.close();

        return balances;
    }

    /**
     * Same pattern, for allowanceByCurrencies.
     */
    public final List getAllowanceByCurrencies(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String sql = "SELECT allowanceByCurrencies FROM FleetInfo";

        Cursor cursor = db.rawQuery(sql, null);
        List balances = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            balances = CreditBalance.Companion.parseBalances(text);
        }
        cursor.close();

        return balances;
    }

    /**
     * False when generalSetting is missing or empty; otherwise the stored addBannerAds flag.
     */
    public final boolean isAddBannerAds(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String sql = "SELECT generalSetting FROM FleetInfo";

        Cursor cursor = db.rawQuery(sql, null);
        JobData.GeneralSetting generalSetting = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (!TextUtils.isEmpty((CharSequence) text)) {
                Gson gson = new Gson();
                generalSetting = gson.fromJson(text, JobData.GeneralSetting.class);
            }
        }
        cursor.close();

        return generalSetting != null && generalSetting.getAddBannerAds();
    }

    /**
     * Reads zoomCameraInterval from the drvApp JSON, or 0 when there is no row or no JSON.
     */
    public final int getZoomCameraInterval(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String sql = "SELECT drvApp FROM FleetInfo";

        Cursor cursor = db.rawQuery(sql, null);
        int zoomCameraInterval = 0;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            if (text != null && text.length() != 0) {
                Gson gson = new Gson();
                JobData.DrvApp drvApp = gson.fromJson(text, JobData.DrvApp.class);
                zoomCameraInterval = drvApp.getZoomCameraInterval();
            }
        }
        cursor.close();

        return zoomCameraInterval;
    }

    /**
     * Parses the appShortcuts JSON as a list of AppShortcuts without an emptiness check. A NULL
     * column gives null from Gson, and so does a missing row.
     */
    public final List getAppShortcutsSetting(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String sql = "SELECT appShortcuts FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);
        List shortcuts = null;
        if (cursor.moveToFirst()) {
            String text = cursor.getString(0);
            Gson gson = new Gson();
            Type type = new AppShortcutListToken().getType();
            shortcuts = gson.fromJson(text, type);
        }

        cursor.close();
        return shortcuts;
    }

    /**
     * isRv picks the reservation or the immediate cancel-policy column, both written by
     * saveFleetInfo as 1/0. A positive value means the policy is on.
     */
    public final boolean isCancelPolicyEnabled(SQLiteDatabase db, boolean isRv) {
        Intrinsics.checkNotNullParameter(db, "db");
        String sql = "SELECT " + (isRv ? "cancelPolicyRv" : "cancelPolicyNow") + " FROM FleetInfo";
        Cursor cursor = db.rawQuery(sql, null);
        boolean isCancelPolicy = false;
        if (cursor.moveToFirst()) {
            int result = cursor.getInt(0);
            isCancelPolicy = result > 0;
        }
        cursor.close();

        return isCancelPolicy;
    }
}
