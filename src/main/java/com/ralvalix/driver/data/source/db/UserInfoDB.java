/*
 * Stores one user's profile in a User table of a SQLCipher database, plus a CurrenciesCompleted
 * list, and reads them back. Writers fill a ContentValues and call update with no WHERE clause, so
 * each write touches every row of the table. Several writers fall back to insert when update
 * changed nothing, and that is how the row first appears. Readers use the first row only and
 * return a fixed default (null, "", "en", 13 or false) when there is none. Nested objects are kept
 * as Gson JSON text, and the mk column holds the password encrypted with a key built from the
 * stored userId.
 */
package com.ralvalix.driver.data.source.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import kotlin.collections.ArraysKt;
import com.ralvalix.driver.util.CipherUtils;
import com.ralvalix.driver.data.model.Company;
import com.ralvalix.driver.data.model.Currency;
import com.ralvalix.driver.data.model.DriverInfo;
import kotlin.jvm.internal.Intrinsics;
import com.ralvalix.driver.data.model.KeyLanguage;
import com.ralvalix.driver.data.model.PhoneFormat;
import com.ralvalix.driver.data.model.UserInfo;

public final class UserInfoDB {
    /**
     * Comma-separated User column definitions, each name followed by its SQLite type. Every column
     * that readUserInfo and readDriverInfo look up must appear here, because getColumnIndexOrThrow
     * throws IllegalArgumentException for a missing column. isInHouseDriver and locationMode are
     * declared TEXT but written as integers, so SQLite's TEXT affinity stores them as text such as
     * "1".
     */
    public static String userTableColumns = "userId TEXT,gender INTEGER,firstName TEXT,lastName TEXT,isActive INTEGER,isComplete INTEGER,mk TEXT,username TEXT,SSAID TEXT,driverAddress TEXT,phone TEXT,countryPCode TEXT,fullPhone TEXT,email TEXT,avatar TEXT,driverType TEXT,d_birth_day TEXT,d_city TEXT,d_zip TEXT,d_state TEXT,d_idType TEXT,d_idLang TEXT,voip_account TEXT,zoneId TEXT,driverID TEXT,statusReview TEXT,deviceToken TEXT,language TEXT,driverLicenseNumber TEXT,companyName TEXT,fleetId TEXT,forceMeter INTEGER, currencySelected TEXT, keyLanguages TEXT, locationMode TEXT, d_hasTopUpOtherDriver TEXT, stripeConnectStatus TEXT,partialPayment TEXT, isInHouseDriver TEXT";
    /**
     * Single shared instance; the constructor is private. The two synchronized getters lock on
     * this object.
     */
    public static final UserInfoDB instance = new UserInfoDB();

    private UserInfoDB() {
    }

    public final void updateAvatar(SQLiteDatabase db, String avatar) {
        Intrinsics.checkNotNullParameter(db, "db");
        Intrinsics.checkNotNullParameter(avatar, "avatar");
        ContentValues values = new ContentValues();
        // Appends the "?&amp;" marker and the current time in milliseconds, so storing "a.png" at
        // time 1234 gives "a.png?&amp;1234". There is no insert fallback, so nothing is stored
        // when the table has no row.
        values.put("avatar", avatar + "?&amp;" + System.currentTimeMillis());
        db.update("User", values, null, null);
    }

    public final void updateCurrency(SQLiteDatabase db, Currency currency) {
        Intrinsics.checkNotNullParameter(db, "db");
        Intrinsics.checkNotNullParameter(currency, "currency");
        ContentValues values = new ContentValues();
        // The currency is stored as Gson JSON, which getSelectedCurrency parses back into a
        // Currency.
        values.put("currencySelected", new Gson().toJson(currency));
        // update returns the number of rows changed. Zero means the table is empty, so a row is
        // created holding only this column and leaving the others null.
        if (db.update("User", values, null, null) == 0) {
            db.insert("User", null, values);
        }
    }

    /**
     * Upserts the login-related columns in one write. The phone columns change only when
     * phoneFormat is non-null, and mk only when password is non-empty, so those keep their old
     * values otherwise. Every other listed column is always written, so a null argument stores
     * null.
     */
    public final void upsertUserFields(SQLiteDatabase db, String userId, String deviceToken, String password, String fleetId, PhoneFormat phoneFormat, String userName, String imei, Boolean isActive, Boolean isCompleted, String statusReview) {
        Intrinsics.checkNotNullParameter(db, "db");
        ContentValues values = new ContentValues();
        if (phoneFormat != null) {
            values.put("phone", phoneFormat.getNumber());
            values.put("countryPCode", phoneFormat.getCountry());
            values.put("fullPhone", phoneFormat.getFull());
        }
        // the password is stored encrypted, keyed by the user id
        if (password != null && password.length() != 0) {
            // readUserInfo and getPassword rebuild the same key from the stored userId. If userId
            // changes later without mk being rewritten, mk stays encrypted under the old id.
            values.put("mk", CipherUtils.encrypt(password, userId + "68686868"));
        }
        // areEqual against true maps both null and false to 0, and only true to 1; the same
        // applies to isCompleted.
        values.put("isActive", Integer.valueOf(Intrinsics.areEqual(isActive, true) ? 1 : 0));
        values.put("isComplete", Integer.valueOf(Intrinsics.areEqual(isCompleted, true) ? 1 : 0));
        values.put("statusReview", statusReview);
        values.put("userId", userId);
        values.put("username", userName);
        values.put("deviceToken", deviceToken);
        values.put("fleetId", fleetId);
        values.put("SSAID", imei);
        if (db.update("User", values, null, null) == 0) {
            db.insert("User", null, values);
        }
    }

    /**
     * Each argument is written only when it is non-null and non-empty, so blank fields keep their
     * stored value. There is no insert fallback, so on an empty table nothing is stored.
     */
    public final void updateDriverAddress(SQLiteDatabase db, String address, String state, String postalCode, String city, String dob, String driverId) {
        Intrinsics.checkNotNullParameter(db, "db");
        ContentValues values = new ContentValues();
        if (address != null && address.length() != 0) {
            values.put("driverAddress", address);
        }
        if (state != null && state.length() != 0) {
            values.put("d_state", state);
        }
        if (postalCode != null && postalCode.length() != 0) {
            values.put("d_zip", postalCode);
        }
        if (city != null && city.length() != 0) {
            values.put("d_city", city);
        }
        if (dob != null && dob.length() != 0) {
            values.put("d_birth_day", dob);
        }
        if (driverId != null && driverId.length() != 0) {
            values.put("driverID", driverId);
        }
        // When all six arguments are blank, values has no entries and the update call is skipped.
        if (values.size() > 0) {
            db.update("User", values, null, null);
        }
    }

    /**
     * Plain update without an insert fallback; when the User table has no row, the email is not
     * stored.
     */
    public final void updateEmail(SQLiteDatabase db, String email) {
        Intrinsics.checkNotNullParameter(db, "db");
        Intrinsics.checkNotNullParameter(email, "email");
        ContentValues values = new ContentValues();
        values.put("email", email);
        db.update("User", values, null, null);
    }

    public final void updateLanguage(SQLiteDatabase db, String language) {
        Intrinsics.checkNotNullParameter(db, "db");
        // A null language leaves the stored value untouched. getLanguage falls back to "en" when
        // the column is empty.
        if (language == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("language", language);
        db.update("User", values, null, null);
    }

    public final void updateLocationMode(SQLiteDatabase db, Integer locationMode) {
        Intrinsics.checkNotNullParameter(db, "db");
        // A null mode leaves the stored value untouched. The Integer lands in a TEXT column, so it
        // is stored as text, and getLocationMode parses it back with Integer.parseInt.
        if (locationMode == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("locationMode", locationMode);
        db.update("User", values, null, null);
    }

    public final void updatePassword(SQLiteDatabase db, String newPW) {
        Intrinsics.checkNotNullParameter(db, "db");
        Intrinsics.checkNotNullParameter(newPW, "newPW");
        ContentValues values = new ContentValues();
        // Reads the stored userId first so the key matches the one getPassword and readUserInfo
        // rebuild from the same column. There is no insert fallback.
        values.put("mk", CipherUtils.encrypt(newPW, getUserId(db) + "68686868"));
        db.update("User", values, null, null);
    }

    public final void updateStatusReview(SQLiteDatabase db, String statusReview) {
        Intrinsics.checkNotNullParameter(db, "db");
        Intrinsics.checkNotNullParameter(statusReview, "statusReview");
        ContentValues values = new ContentValues();
        values.put("statusReview", statusReview);
        // "inComplete" and "inProgress" also set isActive to 0. Any other status leaves isActive
        // as stored; in this class it returns to 1 only through setActive, upsertUserFields or
        // saveUserInfo.
        if (ArraysKt.contains(new String[]{"inComplete", "inProgress"}, statusReview)) {
            values.put("isActive", 0);
        }
        if (db.update("User", values, null, null) == 0) {
            db.insert("User", null, values);
        }
    }

    public final void updateStripeConnectStatus(SQLiteDatabase db, String stripeConnectStatus) {
        Intrinsics.checkNotNullParameter(db, "db");
        ContentValues values = new ContentValues();
        // A null status is accepted and stores null, clearing the column. There is no insert
        // fallback.
        values.put("stripeConnectStatus", stripeConnectStatus);
        db.update("User", values, null, null);
    }

    public final void setActive(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        ContentValues values = new ContentValues();
        values.put("isActive", 1);
        // Upserts isActive = 1. On an empty table this creates a row holding only that flag.
        if (db.update("User", values, null, null) == 0) {
            db.insert("User", null, values);
        }
    }

    public final void saveCurrencies(SQLiteDatabase db, List<Currency> currencies) {
        Intrinsics.checkNotNullParameter(db, "db");
        // The "1" WHERE clause is always true, so every old currency row is deleted first. A null
        // or empty list therefore leaves the table empty.
        db.delete("CurrenciesCompleted", "1", null);
        // The selection is read before the list is rewritten, so only a user with nothing selected
        // gets a default. For [USD, EUR] with nothing selected, USD is upserted into
        // currencySelected, then both rows are added.
        Currency currencySelected = getSelectedCurrency(db);
        if (currencies != null && !currencies.isEmpty()) {
            if (currencySelected == null) {
                insertCurrency(db, currencies.get(0));
            }
            for (Currency currency : currencies) {
                ContentValues values = new ContentValues();
                values.put("C_symbol", currency.getSymbol());
                values.put("C_iso", currency.getIso());
                db.insert("CurrenciesCompleted", null, values);
            }
        }
    }

    public final void insertCurrency(SQLiteDatabase db, Currency currency) {
        // Delegates to updateCurrency and keeps its insert-when-empty behaviour.
        updateCurrency(db, currency);
    }

    /**
     * Upserts the whole profile from a UserInfo. The phone parts, mk, avatar, zoneId, the driver
     * columns and voip_account keep their stored value when their source is absent. Every other
     * column is overwritten, so a null getter stores null, and a null partialPayment clears that
     * column.
     */
    public final void saveUserInfo(SQLiteDatabase db, UserInfo userInfo) {
        Intrinsics.checkNotNullParameter(db, "db");
        Intrinsics.checkNotNullParameter(userInfo, "userInfo");
        ContentValues values = new ContentValues();
        PhoneFormat phoneFormat = userInfo.getPhoneFormat();
        CharSequence number = phoneFormat != null ? phoneFormat.getNumber() : null;
        // Each phone part is written only when non-empty, so a PhoneFormat with some parts missing
        // updates just the parts it carries.
        if (number != null && number.length() != 0) {
            values.put("phone", phoneFormat != null ? phoneFormat.getNumber() : null);
        }
        CharSequence country = phoneFormat != null ? phoneFormat.getCountry() : null;
        if (country != null && country.length() != 0) {
            values.put("countryPCode", phoneFormat != null ? phoneFormat.getCountry() : null);
        }
        CharSequence full = phoneFormat != null ? phoneFormat.getFull() : null;
        if (full != null && full.length() != 0) {
            values.put("fullPhone", phoneFormat != null ? phoneFormat.getFull() : null);
        }
        CharSequence currentPassword = userInfo.getPassword();
        // The password is read twice; checkNotNull only asserts what the length check already
        // showed. The key uses the userId from the same UserInfo, which is also written below.
        if (currentPassword != null && currentPassword.length() != 0) {
            String password = userInfo.getPassword();
            Intrinsics.checkNotNull(password);
            values.put("mk", CipherUtils.encrypt(password, userInfo.getUserId() + "68686868"));
        }
        values.put("isActive", Integer.valueOf(Intrinsics.areEqual(userInfo.isActive(), true) ? 1 : 0));
        values.put("isComplete", Integer.valueOf(Intrinsics.areEqual(userInfo.isComplete(), true) ? 1 : 0));
        values.put("statusReview", userInfo.getStatusReview());
        values.put("userId", userInfo.getUserId());
        values.put("username", userInfo.getUserName());
        values.put("lastName", userInfo.getLastName());
        values.put("firstName", userInfo.getFirstName());
        values.put("gender", userInfo.getGender());
        // The default avatar path is never stored, so an existing custom avatar survives a profile
        // that reports the default.
        if (!Intrinsics.areEqual("images/avatar/avatarDefault.png", userInfo.getAvatar())) {
            // Strips any earlier timestamp before adding a new one. split takes a regex, hence the
            // escaped "?". For example, "a.png?&amp;1234" splits to "a.png", which then gets
            // "?&amp;" and the current millis appended.
            values.put("avatar", String.valueOf(userInfo.getAvatar()).split("\\?&amp;")[0] + "?&amp;" + System.currentTimeMillis());
        }
        values.put("email", userInfo.getEmail());
        values.put("deviceToken", userInfo.getDeviceToken());
        values.put("fleetId", userInfo.getFleetId());
        values.put("SSAID", userInfo.getImei());
        DriverInfo driverInfo = userInfo.getDriverInfo();
        // With a null DriverInfo, every driver column keeps its stored value.
        if (driverInfo != null) {
            values.put("driverType", driverInfo.getDriverType());
            values.put("driverAddress", driverInfo.getBankAddress());
            values.put("d_birth_day", driverInfo.getDateOfBirth());
            values.put("d_city", driverInfo.getBankCity());
            values.put("d_state", driverInfo.getBankState());
            values.put("d_zip", driverInfo.getBankZip());
            values.put("d_idType", driverInfo.getIdType());
            // The id-type language data goes in as JSON text. readDriverInfo hands that raw string
            // back to the DriverInfo constructor.
            values.put("d_idLang", new Gson().toJson(driverInfo.getIdTypeLang()));
            values.put("driverID", driverInfo.getDrvId());
            // String.valueOf writes "true" or "false". readDriverInfo treats only the exact text
            // "true" as set.
            values.put("d_hasTopUpOtherDriver", String.valueOf(driverInfo.getHasTopUpOtherDriver()));
            values.put("driverLicenseNumber", driverInfo.getDriverLicenseNumber());
            values.put("stripeConnectStatus", driverInfo.getStripeConnectStatus());
            // forceMeter is stored as 1 or 0 and read back as true for any value above 0.
            values.put("forceMeter", Integer.valueOf(driverInfo.getForceMeter() ? 1 : 0));
            Company company = driverInfo.getCompany();
            values.put("companyName", company != null ? company.getName() : null);
            List<String> zoneId = driverInfo.getZoneId();
            // Only the first zone id is kept, and a null or empty list leaves zoneId unchanged.
            // readDriverInfo does not read this column; getZoneId does.
            if (zoneId != null && !zoneId.isEmpty()) {
                values.put("zoneId", zoneId.get(0));
            }
        }
        UserInfo.VoipAccount voipAccount = userInfo.getVoipAccount();
        if (voipAccount != null) {
            values.put("voip_account", new Gson().toJson(voipAccount));
        }
        values.put("partialPayment", userInfo.getPartialPayment() != null ? new Gson().toJson(userInfo.getPartialPayment()) : null);
        // Stored as 1 or 0 in a TEXT column; isInHouseDriver(db) reads it back with getInt.
        values.put("isInHouseDriver", Integer.valueOf(Intrinsics.areEqual(userInfo.isInHouseDriver(), true) ? 1 : 0));
        if (db.update("User", values, null, null) == 0) {
            db.insert("User", null, values);
        }
    }

    public final void updateKeyLanguages(SQLiteDatabase db, List<? extends KeyLanguage> keyLanguages) {
        Intrinsics.checkNotNullParameter(db, "db");
        // A null list is ignored. Otherwise the list is stored as JSON, which getKeyLanguages
        // reads back through KeyLanguageListToken.
        if (keyLanguages == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("keyLanguages", new Gson().toJson(keyLanguages));
        db.update("User", values, null, null);
    }

    /**
     * Maps the cursor's current row into a new UserInfo. The cursor must already be on a row and
     * expose every column read here, as the SELECT * in getUserInfo does. statusReview, isActive,
     * isComplete, isInHouseDriver, language, locationMode and the currency are not copied;
     * separate getters in this class read them.
     */
    public final UserInfo readUserInfo(Cursor cursor) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("userId")));
        userInfo.setPhoneFormat(new PhoneFormat(cursor.getString(cursor.getColumnIndexOrThrow("countryPCode")), cursor.getString(cursor.getColumnIndexOrThrow("phone")), cursor.getString(cursor.getColumnIndexOrThrow("fullPhone")), null));
        String mk = cursor.getString(cursor.getColumnIndexOrThrow("mk"));
        if (mk != null && mk.length() != 0) {
            // Decrypts with the id set just above, so userId must be read before mk.
            userInfo.setPassword(CipherUtils.decrypt(mk, userInfo.getUserId() + "68686868"));
        }
        userInfo.setLastName(cursor.getString(cursor.getColumnIndexOrThrow("lastName")));
        userInfo.setFirstName(cursor.getString(cursor.getColumnIndexOrThrow("firstName")));
        userInfo.setGender(cursor.getInt(cursor.getColumnIndexOrThrow("gender")));
        userInfo.setAvatar(cursor.getString(cursor.getColumnIndexOrThrow("avatar")));
        userInfo.setEmail(cursor.getString(cursor.getColumnIndexOrThrow("email")));
        userInfo.setDeviceToken(cursor.getString(cursor.getColumnIndexOrThrow("deviceToken")));
        userInfo.setFleetId(cursor.getString(cursor.getColumnIndexOrThrow("fleetId")));
        userInfo.setImei(cursor.getString(cursor.getColumnIndexOrThrow("SSAID")));
        userInfo.setUserName(cursor.getString(cursor.getColumnIndexOrThrow("username")));
        int indexOfPartialPayment = cursor.getColumnIndexOrThrow("partialPayment");
        // isNull is checked before getString so SQL NULL is handled explicitly. Empty text is
        // skipped as well, leaving partialPayment unset.
        String partialPaymentStr = cursor.isNull(indexOfPartialPayment) ? null : cursor.getString(indexOfPartialPayment);
        if (partialPaymentStr != null && partialPaymentStr.length() != 0) {
            userInfo.setPartialPayment(new Gson().fromJson(partialPaymentStr, UserInfo.PartialPayment.class));
        }
        // The driver fields come from the same cursor row through readDriverInfo.
        userInfo.setDriverInfo(readDriverInfo(cursor));
        String voipAccountStr = cursor.getString(cursor.getColumnIndexOrThrow("voip_account"));
        if (voipAccountStr != null && voipAccountStr.length() != 0) {
            userInfo.setVoipAccount(new Gson().fromJson(voipAccountStr, UserInfo.VoipAccount.class));
        }
        return userInfo;
    }

    /**
     * Returns null rather than an empty list when the table has no rows, so callers need a null
     * check.
     */
    public final List<Currency> getCurrenciesCompleted(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        List<Currency> currencies = null;
        Cursor cursor = db.rawQuery("SELECT C_iso,C_symbol FROM CurrenciesCompleted", null);
        if (cursor.moveToFirst()) {
            currencies = new ArrayList<Currency>();
            // Walks from the first row until the cursor passes the last one, building one Currency
            // per row with only iso and symbol set.
            while (!cursor.isAfterLast()) {
                Currency currency = new Currency(null, null, null);
                currency.setIso(cursor.getString(cursor.getColumnIndexOrThrow("C_iso")));
                currency.setSymbol(cursor.getString(cursor.getColumnIndexOrThrow("C_symbol")));
                currencies.add(currency);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return currencies;
    }

    public final Currency getSelectedCurrency(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        Cursor cursor = db.rawQuery("SELECT currencySelected FROM User", null);
        // Gson returns null for a null JSON string, so a missing row and an unset column both give
        // null.
        Currency currency = cursor.moveToFirst() ? new Gson().fromJson(cursor.getString(0), Currency.class) : null;
        cursor.close();
        return currency;
    }

    public final String getUserTableColumns() {
        return userTableColumns;
    }

    /**
     * Never returns null: a missing row and a NULL column both become "".
     */
    public final String getDeviceToken(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        Cursor cursor = db.rawQuery("SELECT deviceToken FROM User", null);
        String token = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return token == null ? "" : token;
    }

    public final DriverInfo getDriverInfo(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        // SELECT * supplies every column readDriverInfo needs. The method returns null when the
        // table is empty.
        Cursor cursor = db.rawQuery("SELECT * FROM User", null);
        DriverInfo driverInfo = null;
        if (cursor.moveToFirst()) {
            Intrinsics.checkNotNull(cursor);
            driverInfo = readDriverInfo(cursor);
        }
        cursor.close();
        return driverInfo;
    }

    /**
     * Builds a DriverInfo from the cursor's current row in the constructor's positional order, so
     * any change to that constructor's parameters must be mirrored here. forceMeter is true for
     * any stored value above 0, and d_hasTopUpOtherDriver only for the exact text "true".
     */
    public final DriverInfo readDriverInfo(Cursor cursor) {
        DriverInfo driverInfo = new DriverInfo(cursor.getString(cursor.getColumnIndexOrThrow("driverAddress")), cursor.getString(cursor.getColumnIndexOrThrow("driverType")), cursor.getString(cursor.getColumnIndexOrThrow("driverLicenseNumber")), cursor.getString(cursor.getColumnIndexOrThrow("stripeConnectStatus")), new Company(cursor.getString(cursor.getColumnIndexOrThrow("companyName"))), cursor.getInt(cursor.getColumnIndexOrThrow("forceMeter")) > 0, cursor.getString(cursor.getColumnIndexOrThrow("driverID")), cursor.getString(cursor.getColumnIndexOrThrow("d_birth_day")), cursor.getString(cursor.getColumnIndexOrThrow("d_city")), cursor.getString(cursor.getColumnIndexOrThrow("d_state")), cursor.getString(cursor.getColumnIndexOrThrow("d_zip")), cursor.getString(cursor.getColumnIndexOrThrow("d_idType")), cursor.getString(cursor.getColumnIndexOrThrow("d_idLang")), Intrinsics.areEqual(cursor.getString(cursor.getColumnIndexOrThrow("d_hasTopUpOtherDriver")), "true"));
        return driverInfo;
    }

    /**
     * Returns null when there is no row or the column is NULL; getZoneId below follows the same
     * rule.
     */
    public final String getDriverType(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        Cursor cursor = db.rawQuery("SELECT driverType from User", null);
        String driverType = null;
        if (cursor.moveToFirst()) {
            driverType = cursor.getString(0);
        }
        cursor.close();
        return driverType;
    }

    public final String getZoneId(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        Cursor cursor = db.rawQuery("SELECT zoneId from User", null);
        String zoneId = null;
        if (cursor.moveToFirst()) {
            zoneId = cursor.getString(0);
        }
        cursor.close();
        return zoneId;
    }

    /**
     * synchronized locks on the singleton, which serializes this only with getUserIdAndFleetId;
     * the other methods take no lock.
     */
    public final synchronized String getFullPhone(SQLiteDatabase db) {
        String fullPhone;
        Intrinsics.checkNotNullParameter(db, "db");
        Cursor cursor = db.rawQuery("SELECT fullPhone FROM User", null);
        fullPhone = null;
        if (cursor.moveToFirst()) {
            fullPhone = cursor.getString(0);
        }
        cursor.close();
        return fullPhone;
    }

    public final String getLanguage(SQLiteDatabase db) {
        String language;
        Intrinsics.checkNotNullParameter(db, "db");
        Cursor cursor = db.rawQuery("SELECT language FROM User", null);
        // Falls back to "en" when there is no row or the stored language is null or empty.
        if (cursor.moveToFirst() && (language = cursor.getString(0)) != null && language.length() != 0) {
            Intrinsics.checkNotNull(language);
        } else {
            language = "en";
        }
        cursor.close();
        return language;
    }

    public final List<KeyLanguage> getKeyLanguages(SQLiteDatabase db) {
        List list;
        Intrinsics.checkNotNullParameter(db, "db");
        Cursor cursor = db.rawQuery("SELECT keyLanguages FROM User", null);
        if (cursor.moveToFirst()) {
            Gson gson = new Gson();
            String json = cursor.getString(0);
            // KeyLanguageListToken tells Gson the element type. The result is null when there is
            // no row or the column is NULL.
            Type type = new KeyLanguageListToken().getType();
            list = gson.fromJson(json, type);
        } else {
            list = null;
        }
        cursor.close();
        return list;
    }

    public final int getLocationMode(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        Cursor cursor = db.rawQuery("SELECT locationMode FROM User", null);
        // Default used when there is no row or the stored text is null or empty. Otherwise the
        // text is parsed, and non-numeric text makes Integer.parseInt throw NumberFormatException.
        int locationMode = 13;
        if (cursor.moveToFirst()) {
            String locationModeStr = cursor.getString(0);
            if (locationModeStr != null && locationModeStr.length() != 0) {
                locationMode = Integer.parseInt(locationModeStr);
            }
        }
        cursor.close();
        return locationMode;
    }

    /**
     * Returns null for a missing row or a null or empty column. Otherwise it parses the JSON
     * written by saveUserInfo.
     */
    public final UserInfo.PartialPayment getPartialPayment(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        Cursor cursor = db.rawQuery("SELECT partialPayment FROM User", null);
        UserInfo.PartialPayment partialPayment = null;
        if (cursor.moveToFirst()) {
            String partialPaymentStr = cursor.getString(0);
            if (partialPaymentStr != null && partialPaymentStr.length() != 0) {
                partialPayment = new Gson().fromJson(partialPaymentStr, UserInfo.PartialPayment.class);
            }
        }
        cursor.close();
        return partialPayment;
    }

    public final String getPassword(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        // Reads mk and userId together so decryption uses the same id-based key the writers used.
        // Each exit path closes the cursor, and the method returns null when there is no row, no
        // userId or no mk.
        Cursor cursor = db.rawQuery("SELECT mk,userId  FROM User", null);
        if (cursor.moveToFirst()) {
            String userId = cursor.getString(1);
            if (userId == null) {
                cursor.close();
                return null;
            }
            String mk = cursor.getString(0);
            // The cursor is closed before decrypting, since both strings have already been copied
            // out.
            cursor.close();
            if (mk == null) {
                return null;
            }
            Intrinsics.checkNotNullExpressionValue(mk, "getString(...)");
            return CipherUtils.decrypt(mk, userId + "68686868");
        }
        cursor.close();
        return null;
    }

    public final String getUserId(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        Cursor cursor = db.rawQuery("SELECT userId from User", null);
        String userId = null;
        if (cursor.moveToFirst()) {
            userId = cursor.getString(0);
        }
        cursor.close();
        return userId;
    }

    /**
     * Returns an empty map when there is no row. Otherwise both keys are present, though their
     * values may be null.
     */
    public final synchronized HashMap<String, String> getUserIdAndFleetId(SQLiteDatabase db) {
        HashMap<String, String> map;
        Intrinsics.checkNotNullParameter(db, "db");
        Cursor cursor = db.rawQuery("SELECT userId,fleetId from User", null);
        map = new HashMap<>();
        if (cursor.moveToFirst()) {
            map.put("userId", cursor.getString(0));
            map.put("fleetId", cursor.getString(1));
        }
        cursor.close();
        return map;
    }

    public final UserInfo getUserInfo(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        Cursor cursor = db.rawQuery("SELECT * FROM User", null);
        UserInfo userInfo = null;
        // Null when the table is empty; otherwise the first row is mapped through readUserInfo.
        if (cursor.moveToFirst()) {
            Intrinsics.checkNotNull(cursor);
            userInfo = readUserInfo(cursor);
        }
        cursor.close();
        return userInfo;
    }

    public final boolean isActive(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        Cursor cursor = db.rawQuery("SELECT isActive FROM User", null);
        boolean isActive = true;
        // False when there is no row or the stored flag is 0 or below.
        if (!cursor.moveToFirst() || cursor.getInt(0) <= 0) {
            isActive = false;
        }
        cursor.close();
        return isActive;
    }

    public final boolean hasUserId(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        Cursor cursor = db.rawQuery("SELECT userId FROM User", null);
        String userId = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        // True only for a non-null, non-empty userId.
        return (userId == null || userId.length() == 0) ? false : true;
    }

    public final boolean isInHouseDriver(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        Cursor cursor = db.rawQuery("SELECT isInHouseDriver FROM User", null);
        boolean isInHouseDriver = true;
        // Same rule as isActive. The TEXT column holds text such as "1", which getInt converts to
        // a number.
        if (!cursor.moveToFirst() || cursor.getInt(0) <= 0) {
            isInHouseDriver = false;
        }
        cursor.close();
        return isInHouseDriver;
    }

    public final String getStatusReview(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        Cursor cursor = db.rawQuery("SELECT statusReview FROM User", null);
        // Never null: a missing row and a NULL column both give "".
        String statusReview = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return statusReview == null ? "" : statusReview;
    }

    /**
     * TypeToken subclass that keeps the generic type List<? extends KeyLanguage> for Gson, since a
     * list's element type is erased at runtime.
     */
    public static final class KeyLanguageListToken extends TypeToken<List<? extends KeyLanguage>> {
    }
}
