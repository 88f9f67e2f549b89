/*
 * Keeps per-vehicle-type settings and a single-row operation state in a SQLCipher database, and
 * answers lookups against both. replaceVehicleTypes rebuilds the Vehicle table from a list,
 * storing each flag as the text "true" or "false" and the di list as JSON. The readers compare a
 * column with "true", so a missing row or any other text reads as false. Many readers first take
 * V_TYPE from the Operation row as the current vehicle type, which saveVehicle and saveOperation
 * write through putVehicleValues. Writes to Operation use a null where clause and insert only when
 * nothing was updated, so the table keeps one row once a row exists.
 */
package com.ralvalix.driver.data.source.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvalix.driver.data.model.GroupBooking;
import com.ralvalix.driver.data.model.Trip;
import com.ralvalix.driver.data.model.book.Book;
import com.ralvalix.driver.data.model.setting.VehicleType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;
import com.ralvalix.driver.data.model.Operation;
import com.ralvalix.driver.data.model.QueueInfo;
import com.ralvalix.driver.data.model.Shift;
import com.ralvalix.driver.data.model.Vehicle;

public final class OperationDB {
    /**
     * Shared instance with no fields. Every method takes the database as a parameter, so callers
     * decide when it is opened and closed and whether a series of calls runs in one transaction.
     */
    public static final OperationDB INSTANCE = new OperationDB();

    /**
     * Private, so instance is the only object of this class.
     */
    private OperationDB() {
    }

    /**
     * Reads only this type's own mart flag as replaceVehicleTypes stored it. It skips the
     * associated-type scan that isMartVehicleAssociateOn adds on top. A type with no Vehicle row
     * gives false.
     */
    public final boolean isMartVehicle(SQLiteDatabase database, String vehicleType) {
        Cursor cursor = database.rawQuery("select mart from Vehicle where ty= ?", new String[]{vehicleType});
        Boolean isMart = false;
        if (cursor.moveToFirst()) {
            // Only the exact text "true" counts, so a NULL column or text such as "TRUE" reads as
            // false.
            isMart = Boolean.valueOf(Intrinsics.areEqual("true", cursor.getString(0)));
        }
        cursor.close();
        return isMart;
    }

    /**
     * Reads the type's own delivery flag. isDeliveryVehicleAssociateOn calls this first and scans
     * associations only when it returns false.
     */
    public final boolean isDeliveryVehicle(SQLiteDatabase database, String vehicleType) {
        Cursor cursor = database.rawQuery("select delivery from Vehicle where ty= ?", new String[]{vehicleType});
        Boolean isDelivery = false;
        if (cursor.moveToFirst()) {
            isDelivery = Boolean.valueOf(Intrinsics.areEqual("true", cursor.getString(0)));
        }
        cursor.close();
        return isDelivery;
    }

    /**
     * A type counts as transport when either booking flag is "true". Column 0 is bLb, read into
     * isLater, and column 1 is bNb, read into isNow. Example: bLb "false" and bNb "true" give
     * true, while both "false" or no row give false.
     */
    public final boolean isTransportVehicle(SQLiteDatabase database, String vehicleType) {
        Cursor cursor = database.rawQuery("select bLb, bNb from Vehicle where ty= ?", new String[]{vehicleType});
        Boolean isNow = false;
        Boolean isLater = false;
        if (cursor.moveToFirst()) {
            isLater = Boolean.valueOf(Intrinsics.areEqual("true", cursor.getString(0)));
            isNow = Boolean.valueOf(Intrinsics.areEqual("true", cursor.getString(1)));
        }
        cursor.close();
        return (!isNow.booleanValue() && !isLater.booleanValue()) ? false : true;
    }

    /**
     * Reads the type's own intercity flag. isIntercityOnly calls this directly, while
     * isIntercityVehicleOn adds the associated-type scan on top of it.
     */
    public final boolean isIntercityVehicle(SQLiteDatabase database, String vehicleType) {
        Cursor cursor = database.rawQuery("select intercity from Vehicle where ty= ?", new String[]{vehicleType});
        Boolean isIntercity = false;
        if (cursor.moveToFirst()) {
            isIntercity = Boolean.valueOf(Intrinsics.areEqual("true", cursor.getString(0)));
        }
        cursor.close();
        return isIntercity;
    }

    /**
     * Reads the type's own food flag, which isFoodVehicleAssociateOn uses as its first check.
     */
    public final boolean isFoodVehicle(SQLiteDatabase database, String vehicleType) {
        Cursor cursor = database.rawQuery("select food from Vehicle where ty= ?", new String[]{vehicleType});
        Boolean isFood = false;
        if (cursor.moveToFirst()) {
            isFood = Boolean.valueOf(Intrinsics.areEqual("true", cursor.getString(0)));
        }
        cursor.close();
        return isFood;
    }

    /**
     * Rebuilds the Vehicle table from a new list, then makes sure the Operation row does not keep
     * a current type that is gone. A null or empty list leaves the table empty, so any non-empty
     * V_TYPE is then cleared. Rows are inserted in list order with no check for a repeated ty, and
     * the single-row lookups read only the first row their query returns.
     */
    public final void replaceVehicleTypes(SQLiteDatabase db, List<VehicleType> list) {
        Intrinsics.checkNotNullParameter(db, "db");
        // The where clause "1" is true for every row, so the whole table is emptied before the
        // insert loop.
        db.delete("Vehicle", "1", null);
        if (list != null && !list.isEmpty()) {
            for (VehicleType vehicle : list) {
                // A fresh ContentValues for each vehicle keeps one vehicle's columns from carrying
                // over into the next insert.
                ContentValues value = new ContentValues();
                value.put("ty", vehicle.getTy());
                // di is stored as a JSON array text. The AssociateOn methods parse it back with
                // Gson as a list of strings to test whether it lists a type.
                value.put("di", new Gson().toJson(vehicle.getDi()));
                value.put("travelMode", vehicle.getTravelMode());
                value.put("maxPassengers", vehicle.getMaxPassengers());
                // Booleans are written as the text "true" or "false", the only form the readers in
                // this class recognise.
                value.put("hideDesRV", vehicle.getHideDesRV() ? "true" : "false");
                // Column names and getter names differ in places. getCh fills carHailing, getEb
                // and getEa fill etaBeforeAccept and etaAfterAccept, and getHpm fills
                // hidePaymentMethod. Readers must use the column names.
                value.put("carHailing", vehicle.getCh() ? "true" : "false");
                value.put("hideDesOD", vehicle.getHideDesOD() ? "true" : "false");
                value.put("marketplace", vehicle.getMarketplace() ? "true" : "false");
                value.put("intercity", vehicle.getIntercity() ? "true" : "false");
                value.put("delivery", vehicle.getDelivery() ? "true" : "false");
                value.put("food", vehicle.getFood() ? "true" : "false");
                value.put("mart", vehicle.getMart() ? "true" : "false");
                value.put("bNb", vehicle.getBNb() ? "true" : "false");
                value.put("bLb", vehicle.getBLb() ? "true" : "false");
                value.put("etaBeforeAccept", vehicle.getEb() ? "true" : "false");
                value.put("etaAfterAccept", vehicle.getEa() ? "true" : "false");
                value.put("hp", vehicle.getHp() ? "true" : "false");
                value.put("hidePaymentMethod", vehicle.getHpm() ? "true" : "false");
                value.put("hideFareDuringStreetHailing", vehicle.getHideFareDuringStreetHailing() ? "true" : "false");
                value.put("hideFareInSoftwareChauffeur", vehicle.getHideFareInSoftwareChauffeur() ? "true" : "false");
                value.put("showSoftwareMeter", vehicle.getShowSoftwareMeter() ? "true" : "false");
                value.put("viewOtherScreenWhileOnJob", vehicle.getViewOtherScreenWhileOnJob() ? "true" : "false");
                value.put("showNavigationLineOnMap", vehicle.getShowNavigationLineOnMap() ? "true" : "false");
                value.put("streetSharing", vehicle.getStreetSharing() ? "true" : "false");
                value.put("hideCancelButton", vehicle.getHideCancelButton() ? "true" : "false");
                value.put("showDestinationPIN", vehicle.getShowDestinationPIN() ? "true" : "false");
                // Both names are stored as given, and getStreetHailingName and
                // getStreetSharingName return them unchanged.
                value.put("streetHailingName", vehicle.getStreetHailingName());
                value.put("streetSharingName", vehicle.getStreetSharingName());
                value.put("actualFare", vehicle.getActualFare() ? "true" : "false");
                // These two columns are filled from the getters ending in DispatchScreen, and
                // isHideDesODDispatch and isHideDesRVDispatch read them back.
                value.put("hideDesODDispatch", vehicle.getHideDesODDispatchScreen() ? "true" : "false");
                value.put("hideDesRVDispatch", vehicle.getHideDesRVDispatchScreen() ? "true" : "false");
                // This value is put without a "true"/"false" conversion, and
                // getAllowDriverEnterCustomerInfoStreetHailing returns the stored text as it is.
                value.put("allowDriverEnterCustomerInfoStreetHailing", vehicle.getAllowDriverEnterCustomerInfoStreetHailing());
                value.put("allowChatWhilePob", vehicle.getAllowChatWhilePob() ? "true" : "false");
                db.insert("Vehicle", null, value);
            }
        }
        String selectQuery = "SELECT V_TYPE FROM Operation";
        Cursor cursor = db.rawQuery(selectQuery, null);
        // Only the first Operation row is read. With no row, vehicleType stays null and the method
        // ends on the next check.
        String vehicleType = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        // With no current type nothing can point at a removed row, so the check below is skipped.
        if (vehicleType == null || vehicleType.length() == 0) {
            return;
        }
        // Clear the current vehicle type when it no longer exists in the new list
        Cursor cursor2 = db.rawQuery("select * from Vehicle where ty= ?", new String[]{vehicleType});
        // No Vehicle row for the current type means the new list dropped it. Example: V_TYPE "Van"
        // with a new list holding only "Sedan" finds no row, so V_TYPE is set to "".
        if (!cursor2.moveToFirst()) {
            ContentValues contentValues = new ContentValues();
            // An empty string is written instead of NULL. Every V_TYPE reader here checks for both
            // null and length zero, so both mean "no current type".
            contentValues.put("V_TYPE", "");
            db.update("Operation", contentValues, null, null);
        }
        cursor2.close();
    }

    /**
     * Two-step lookup shared by the current-type readers: read V_TYPE from Operation, then the
     * matching Vehicle column. It returns null when there is no Operation row, when V_TYPE is null
     * or empty, or when the type has no Vehicle row. travelMode is returned as stored, with no
     * conversion.
     */
    public final String getTravelMode(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String travelMode = null;
        String selectQuery = "SELECT V_TYPE FROM Operation";
        Cursor cursor = db.rawQuery(selectQuery, null);
        String vt = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        if (vt == null || vt.length() == 0) {
            return null;
        }
        Cursor cursor2 = db.rawQuery("select travelMode from Vehicle where ty= ?", new String[]{vt});
        if (cursor2.moveToFirst()) {
            travelMode = cursor2.getString(0);
        }
        cursor2.close();
        return travelMode;
    }

    /**
     * Same two-step lookup as getTravelMode. It reads the carHailing column, which
     * replaceVehicleTypes fills from getCh, and any miss along the way gives false.
     */
    public final boolean isCarHailing(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String vt = null;
        String selectQuery = "SELECT V_TYPE FROM Operation";
        Cursor cursor = db.rawQuery(selectQuery, null);
        Boolean isCarHailing = false;
        if (cursor.moveToFirst()) {
            vt = cursor.getString(0);
        }
        cursor.close();
        if (vt == null || vt.length() == 0) {
            return false;
        }
        Cursor cursor2 = db.rawQuery("select carHailing from Vehicle where ty= ?", new String[]{vt});
        if (cursor2.moveToFirst()) {
            isCarHailing = Boolean.valueOf(Intrinsics.areEqual("true", cursor2.getString(0)));
        }
        cursor2.close();
        return isCarHailing;
    }

    /**
     * Current-type lookup of the streetSharing flag. It gives false when no current type is set or
     * its row is missing.
     */
    public final boolean isStreetSharing(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String vt = null;
        String selectQuery = "SELECT V_TYPE FROM Operation";
        Cursor cursor = db.rawQuery(selectQuery, null);
        Boolean isStreetSharing = false;
        if (cursor.moveToFirst()) {
            vt = cursor.getString(0);
        }
        cursor.close();
        if (vt == null || vt.length() == 0) {
            return false;
        }
        Cursor cursor2 = db.rawQuery("select streetSharing from Vehicle where ty= ?", new String[]{vt});
        if (cursor2.moveToFirst()) {
            isStreetSharing = Boolean.valueOf(Intrinsics.areEqual("true", cursor2.getString(0)));
        }
        cursor2.close();
        return isStreetSharing;
    }

    /**
     * Takes the type as a parameter instead of reading V_TYPE, so callers can ask about any type.
     * Only null is rejected early. An empty string still runs the query and finds a row only if
     * one has an empty ty.
     */
    public final boolean isHideDesRV(SQLiteDatabase db, String vehicleType) {
        Intrinsics.checkNotNullParameter(db, "db");
        Boolean isHideDesRV = false;
        if (vehicleType == null) {
            return false;
        }
        String selectQuery = "select hideDesRV from Vehicle where ty= ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{vehicleType});
        if (cursor.moveToFirst()) {
            isHideDesRV = Boolean.valueOf(Intrinsics.areEqual("true", cursor.getString(0)));
        }
        cursor.close();
        return isHideDesRV;
    }

    /**
     * Same per-type flag read as isHideDesRV, but on the hideDesOD column.
     */
    public final boolean isHideDesOD(SQLiteDatabase db, String vehicleType) {
        Intrinsics.checkNotNullParameter(db, "db");
        Boolean isHideDesOD = false;
        if (vehicleType == null) {
            return false;
        }
        String selectQuery = "select hideDesOD from Vehicle where ty= ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{vehicleType});
        if (cursor.moveToFirst()) {
            isHideDesOD = Boolean.valueOf(Intrinsics.areEqual("true", cursor.getString(0)));
        }
        cursor.close();
        return isHideDesOD;
    }

    /**
     * Reads hideDesODDispatch, which replaceVehicleTypes fills from getHideDesODDispatchScreen. A
     * null type or a missing row gives false.
     */
    public final boolean isHideDesODDispatch(SQLiteDatabase db, String vehicleType) {
        Intrinsics.checkNotNullParameter(db, "db");
        Boolean isHideDesODDispatch = false;
        if (vehicleType == null) {
            return false;
        }
        String selectQuery = "select hideDesODDispatch from Vehicle where ty= ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{vehicleType});
        if (cursor.moveToFirst()) {
            isHideDesODDispatch = Boolean.valueOf(Intrinsics.areEqual("true", cursor.getString(0)));
        }
        cursor.close();
        return isHideDesODDispatch;
    }

    /**
     * Reads hideDesRVDispatch, filled from getHideDesRVDispatchScreen, with the same null and
     * missing-row handling as the other per-type readers.
     */
    public final boolean isHideDesRVDispatch(SQLiteDatabase db, String vehicleType) {
        Intrinsics.checkNotNullParameter(db, "db");
        Boolean isHideDesRVDispatch = false;
        if (vehicleType == null) {
            return false;
        }
        String selectQuery = "SELECT hideDesRVDispatch FROM Vehicle WHERE ty= ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{vehicleType});
        if (cursor.moveToFirst()) {
            isHideDesRVDispatch = Boolean.valueOf(Intrinsics.areEqual("true", cursor.getString(0)));
        }
        cursor.close();
        return isHideDesRVDispatch;
    }

    /**
     * The column is spelled showDestinationPIN in the table, as replaceVehicleTypes writes it.
     */
    public final boolean isShowDestinationPin(SQLiteDatabase db, String vehicleType) {
        Intrinsics.checkNotNullParameter(db, "db");
        Boolean isShowDestinationPin = false;
        if (vehicleType == null) {
            return false;
        }
        String selectQuery = "SELECT showDestinationPIN FROM Vehicle WHERE ty= ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{vehicleType});
        if (cursor.moveToFirst()) {
            isShowDestinationPin = Boolean.valueOf(Intrinsics.areEqual("true", cursor.getString(0)));
        }
        cursor.close();
        return isShowDestinationPin;
    }

    /**
     * Reads the hp flag for the given type. Unlike isHpm, an empty type is not rejected early.
     */
    public final boolean isHp(SQLiteDatabase db, String vehicleType) {
        Intrinsics.checkNotNullParameter(db, "db");
        Boolean isHp = false;
        if (vehicleType == null) {
            return false;
        }
        String selectQuery = "select hp from Vehicle where ty=?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{vehicleType});
        if (cursor.moveToFirst()) {
            isHp = Boolean.valueOf(Intrinsics.areEqual("true", cursor.getString(0)));
        }
        cursor.close();
        return isHp;
    }

    /**
     * Rejects an empty type as well as null before querying. The column read is hidePaymentMethod,
     * filled from getHpm.
     */
    public final boolean isHpm(SQLiteDatabase db, String vehicleType) {
        Intrinsics.checkNotNullParameter(db, "db");
        Boolean hpm = false;
        if (vehicleType == null || vehicleType.length() == 0) {
            return false;
        }
        String selectQuery = "select hidePaymentMethod from Vehicle where ty= ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{vehicleType});
        if (cursor.moveToFirst()) {
            hpm = Boolean.valueOf(Intrinsics.areEqual("true", cursor.getString(0)));
        }
        cursor.close();
        return hpm;
    }

    /**
     * Current-type lookup: V_TYPE from Operation, then hideFareDuringStreetHailing from Vehicle.
     * An unset type gives false.
     */
    public final boolean isHideFareDuringStreetHailing(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String vt = null;
        String selectQuery = "SELECT V_TYPE FROM Operation";
        Cursor cursor = db.rawQuery(selectQuery, null);
        Boolean isHideFareDuringStreetHailing = false;
        if (cursor.moveToFirst()) {
            vt = cursor.getString(0);
        }
        cursor.close();
        if (vt == null || vt.length() == 0) {
            return false;
        }
        Cursor cursor2 = db.rawQuery("select hideFareDuringStreetHailing from Vehicle where ty= ?", new String[]{vt});
        if (cursor2.moveToFirst()) {
            isHideFareDuringStreetHailing = Boolean.valueOf(Intrinsics.areEqual("true", cursor2.getString(0)));
        }
        cursor2.close();
        return isHideFareDuringStreetHailing;
    }

    /**
     * Per-type reader that rejects null and empty types before querying
     * hideFareInSoftwareChauffeur.
     */
    public final boolean isHideFareInSoftwareChauffeur(SQLiteDatabase db, String vehicleType) {
        Intrinsics.checkNotNullParameter(db, "db");
        Boolean isHide = false;
        if (vehicleType == null || vehicleType.length() == 0) {
            return false;
        }
        String selectQuery = "select hideFareInSoftwareChauffeur from Vehicle where ty= ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{vehicleType});
        if (cursor.moveToFirst()) {
            isHide = Boolean.valueOf(Intrinsics.areEqual("true", cursor.getString(0)));
        }
        cursor.close();
        return isHide;
    }

    /**
     * Per-type reader for showSoftwareMeter. A null or empty type, or a type with no row, gives
     * false.
     */
    public final boolean isShowSoftwareMeter(SQLiteDatabase db, String vehicleType) {
        Intrinsics.checkNotNullParameter(db, "db");
        Boolean isShowSoftwareMeter = false;
        if (vehicleType == null || vehicleType.length() == 0) {
            return false;
        }
        String selectQuery = "select showSoftwareMeter from Vehicle where ty= ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{vehicleType});
        if (cursor.moveToFirst()) {
            isShowSoftwareMeter = Boolean.valueOf(Intrinsics.areEqual("true", cursor.getString(0)));
        }
        cursor.close();
        return isShowSoftwareMeter;
    }

    /**
     * Current-type lookup of viewOtherScreenWhileOnJob. It gives false when Operation has no row
     * or no current type.
     */
    public final boolean isViewOtherScreenWhileOnJob(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String vt = null;
        String selectQuery = "SELECT V_TYPE FROM Operation";
        Cursor cursor = db.rawQuery(selectQuery, null);
        Boolean isViewOtherScreenWhileOnJob = false;
        if (cursor.moveToFirst()) {
            vt = cursor.getString(0);
        }
        cursor.close();
        if (vt == null || vt.length() == 0) {
            return false;
        }
        Cursor cursor2 = db.rawQuery("select viewOtherScreenWhileOnJob from Vehicle where ty= ?", new String[]{vt});
        if (cursor2.moveToFirst()) {
            isViewOtherScreenWhileOnJob = Boolean.valueOf(Intrinsics.areEqual("true", cursor2.getString(0)));
        }
        cursor2.close();
        return isViewOtherScreenWhileOnJob;
    }

    /**
     * Per-type reader for actualFare, with the same null, empty and missing-row results as the
     * readers around it.
     */
    public final boolean isActualFare(SQLiteDatabase db, String vehicleType) {
        Intrinsics.checkNotNullParameter(db, "db");
        Boolean isActualFare = false;
        if (vehicleType == null || vehicleType.length() == 0) {
            return false;
        }
        String selectQuery = "select actualFare from Vehicle where ty= ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{vehicleType});
        if (cursor.moveToFirst()) {
            isActualFare = Boolean.valueOf(Intrinsics.areEqual("true", cursor.getString(0)));
        }
        cursor.close();
        return isActualFare;
    }

    /**
     * The arguments to areEqual are in the reverse order here, but the result is the same: only
     * the stored text "true" yields true.
     */
    public final boolean isAllowChatWhilePob(SQLiteDatabase db, String vehicleType) {
        Intrinsics.checkNotNullParameter(db, "db");
        Boolean isAllowChatWhilePob = false;
        if (vehicleType == null || vehicleType.length() == 0) {
            return false;
        }
        String selectQuery = "select allowChatWhilePob from Vehicle where ty= ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{vehicleType});
        if (cursor.moveToFirst()) {
            isAllowChatWhilePob = Boolean.valueOf(Intrinsics.areEqual(cursor.getString(0), "true"));
        }
        cursor.close();
        return isAllowChatWhilePob;
    }

    /**
     * Current-type lookup that returns streetHailingName as stored. It returns null when no
     * current type is set or its row is missing.
     */
    public final String getStreetHailingName(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String streetHailingName = null;
        String selectQuery = "SELECT V_TYPE FROM Operation";
        Cursor cursor = db.rawQuery(selectQuery, null);
        String vt = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        if (vt == null || vt.length() == 0) {
            return null;
        }
        String selectQuery2 = "select streetHailingName from Vehicle where ty= ?";
        Cursor cursor2 = db.rawQuery(selectQuery2, new String[]{vt});
        if (cursor2.moveToFirst()) {
            streetHailingName = cursor2.getString(0);
        }
        cursor2.close();
        return streetHailingName;
    }

    /**
     * Returns the stored text, not a boolean, and null when there is no current type or row.
     * Callers must interpret the value themselves.
     */
    public final String getAllowDriverEnterCustomerInfoStreetHailing(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String allowDriverEnterCustomerInfo = null;
        String selectQuery = "SELECT V_TYPE FROM Operation";
        Cursor cursor = db.rawQuery(selectQuery, null);
        String vt = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        if (vt == null || vt.length() == 0) {
            return null;
        }
        String selectQuery2 = "select allowDriverEnterCustomerInfoStreetHailing from Vehicle where ty= ?";
        Cursor cursor2 = db.rawQuery(selectQuery2, new String[]{vt});
        if (cursor2.moveToFirst()) {
            allowDriverEnterCustomerInfo = cursor2.getString(0);
        }
        cursor2.close();
        return allowDriverEnterCustomerInfo;
    }

    /**
     * Current-type lookup of streetSharingName, with the same null results as
     * getStreetHailingName.
     */
    public final String getStreetSharingName(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String streetSharingName = null;
        String selectQuery = "SELECT V_TYPE FROM Operation";
        Cursor cursor = db.rawQuery(selectQuery, null);
        String vt = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        if (vt == null || vt.length() == 0) {
            return null;
        }
        String selectQuery2 = "select streetSharingName from Vehicle where ty= ?";
        Cursor cursor2 = db.rawQuery(selectQuery2, new String[]{vt});
        if (cursor2.moveToFirst()) {
            streetSharingName = cursor2.getString(0);
        }
        cursor2.close();
        return streetSharingName;
    }

    /**
     * Returns 0 for a null type and for a type with no Vehicle row. An unknown type therefore
     * looks the same as a stored value of 0.
     */
    public final int getMaxPassengers(SQLiteDatabase db, String vehicleType) {
        Intrinsics.checkNotNullParameter(db, "db");
        Integer num = 0;
        if (vehicleType == null) {
            return 0;
        }
        String selectQuery = "select maxPassengers from Vehicle where ty= ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{vehicleType});
        if (cursor.moveToFirst()) {
            num = Integer.valueOf(cursor.getInt(0));
        }
        cursor.close();
        return num;
    }

    /**
     * Reads Operation, not Vehicle, so the setting is the same whatever the current type.
     * saveOperation writes it only when the operation carried a non-null value. A NULL column is
     * turned into null before the comparison, so a row that never had the setting reads as false.
     */
    public final boolean isAllowDriverSelectVehicleForBooking(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String selectQuery = "SELECT allowDriverSelectVehicleForBooking FROM Operation";
        Cursor cursor = db.rawQuery(selectQuery, null);
        boolean isAllowDriverSelectVehicleForBooking = false;
        if (cursor.moveToFirst()) {
            isAllowDriverSelectVehicleForBooking = Intrinsics.areEqual("true", !cursor.isNull(0) ? cursor.getString(0) : null);
        }
        cursor.close();
        return isAllowDriverSelectVehicleForBooking;
    }

    /**
     * Reads the marketplace column of Operation, written by saveOperation. It is separate from the
     * per-type marketplace column that replaceVehicleTypes writes to Vehicle.
     */
    public final boolean isMarketplace(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String selectQuery = "select marketplace from Operation";
        Cursor cursor = db.rawQuery(selectQuery, null);
        Boolean isMarketplace = false;
        if (cursor.moveToFirst()) {
            isMarketplace = Boolean.valueOf(Intrinsics.areEqual("true", cursor.getString(0)));
        }
        cursor.close();
        return isMarketplace;
    }

    /**
     * True only when the type's own intercity flag is set and neither the transport nor the
     * delivery check finds it, and both of those checks also count associated types. Example: X
     * has intercity "true" and both booking flags "false", but a delivery type lists X in di, so
     * the result is false. Associations are not counted for the intercity side.
     */
    public final boolean isIntercityOnly(SQLiteDatabase db, String vehicleType) {
        Intrinsics.checkNotNullParameter(db, "db");
        boolean isIntercityOnly = false;
        if (vehicleType == null) {
            return false;
        }
        if (isIntercityVehicle(db, vehicleType)) {
            boolean isTransport = isTransportVehicleAssociateOn(db, vehicleType);
            boolean isDelivery = isDeliveryVehicleAssociateOn(db, vehicleType);
            if (!isTransport && !isDelivery) {
                isIntercityOnly = true;
            }
        }
        return isIntercityOnly;
    }

    /**
     * Starts from the type's own booking flags. If they are off, it scans every transport type's
     * di list for the type. The loop does not stop at the first match, so every transport row is
     * parsed. The result is true if any row lists the type.
     */
    public final boolean isTransportVehicleAssociateOn(SQLiteDatabase db, String vehicleType) {
        Intrinsics.checkNotNullParameter(db, "db");
        if (vehicleType == null) {
            return false;
        }
        boolean isTransport = isTransportVehicle(db, vehicleType);
        if (!isTransport) {
            // Also on when a transport vehicle type lists this type among its associated types
            Cursor cursor = db.rawQuery("select di from Vehicle where bNb = ? OR bLb = ?", new String[]{"true", "true"});
            cursor.moveToFirst();
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    // The anonymous TypeToken subclass carries the generic list type so Gson can
                    // build a list of strings. The cast to ArrayList relies on Gson using
                    // ArrayList for a List target.
                    Type listType = new TypeToken<List<? extends String>>() {
                    }.getType();
                    ArrayList list = new Gson().fromJson(cursor.getString(0), listType);
                    // contains compares with equals, so the type must match a di entry exactly,
                    // including case.
                    if (list.contains(vehicleType)) {
                        isTransport = true;
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return isTransport;
    }

    /**
     * Same pattern as the transport check, over rows whose mart flag is "true". Example: "B" is
     * not a mart type itself, but a mart type has di ["B","C"], so the result is true.
     */
    public final boolean isMartVehicleAssociateOn(SQLiteDatabase db, String vehicleType) {
        Intrinsics.checkNotNullParameter(db, "db");
        if (vehicleType == null) {
            return false;
        }
        boolean isMart = isMartVehicle(db, vehicleType);
        if (!isMart) {
            // Also on when a mart vehicle type lists this type among its associated types
            Cursor cursor = db.rawQuery("select di from Vehicle where mart = ?", new String[]{"true"});
            cursor.moveToFirst();
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Type listType = new TypeToken<List<? extends String>>() {
                    }.getType();
                    ArrayList list = new Gson().fromJson(cursor.getString(0), listType);
                    if (list.contains(vehicleType)) {
                        isMart = true;
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return isMart;
    }

    /**
     * Same own-flag-then-association pattern for intercity. isIntercityOnly does not call this
     * method and uses only the plain intercity flag.
     */
    public final boolean isIntercityVehicleOn(SQLiteDatabase db, String vehicleType) {
        Intrinsics.checkNotNullParameter(db, "db");
        if (vehicleType == null) {
            return false;
        }
        boolean isIntercity = isIntercityVehicle(db, vehicleType);
        if (!isIntercity) {
            // Also on when an intercity vehicle type lists this type among its associated types
            Cursor cursor = db.rawQuery("select di from Vehicle where intercity = ?", new String[]{"true"});
            cursor.moveToFirst();
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Type listType = new TypeToken<List<? extends String>>() {
                    }.getType();
                    ArrayList list = new Gson().fromJson(cursor.getString(0), listType);
                    if (list.contains(vehicleType)) {
                        isIntercity = true;
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return isIntercity;
    }

    /**
     * Delivery counterpart of the transport check: true if the type is a delivery type itself or
     * if any delivery type lists it in di. isIntercityOnly uses it.
     */
    public final boolean isDeliveryVehicleAssociateOn(SQLiteDatabase db, String vehicleType) {
        Intrinsics.checkNotNullParameter(db, "db");
        if (vehicleType == null) {
            return false;
        }
        boolean isDelivery = isDeliveryVehicle(db, vehicleType);
        if (!isDelivery) {
            // Also on when a delivery vehicle type lists this type among its associated types
            Cursor cursor = db.rawQuery("select di from Vehicle where delivery = ?", new String[]{"true"});
            cursor.moveToFirst();
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Type listType = new TypeToken<List<? extends String>>() {
                    }.getType();
                    ArrayList list = new Gson().fromJson(cursor.getString(0), listType);
                    if (list.contains(vehicleType)) {
                        isDelivery = true;
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return isDelivery;
    }

    /**
     * Food counterpart of the association check, scanning rows whose food flag is "true".
     */
    public final boolean isFoodVehicleAssociateOn(SQLiteDatabase db, String vehicleType) {
        Intrinsics.checkNotNullParameter(db, "db");
        if (vehicleType == null) {
            return false;
        }
        boolean find = isFoodVehicle(db, vehicleType);
        if (!find) {
            // Also on when a food vehicle type lists this type among its associated types
            Cursor cursor = db.rawQuery("select di from Vehicle where food = ?", new String[]{"true"});
            cursor.moveToFirst();
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Type listType = new TypeToken<List<? extends String>>() {
                    }.getType();
                    ArrayList list = new Gson().fromJson(cursor.getString(0), listType);
                    if (list.contains(vehicleType)) {
                        find = true;
                    }
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return find;
    }

    /**
     * Per-type read of etaBeforeAccept, which replaceVehicleTypes fills from getEb. A null type or
     * a missing row gives false.
     */
    public final boolean isEtaBeforeAccept(SQLiteDatabase db, String vehicleType) {
        Intrinsics.checkNotNullParameter(db, "db");
        Boolean isOk = false;
        if (vehicleType == null) {
            return false;
        }
        Cursor cursor = db.rawQuery("select etaBeforeAccept from Vehicle where ty= ?", new String[]{vehicleType});
        if (cursor.moveToFirst()) {
            isOk = Boolean.valueOf(Intrinsics.areEqual("true", cursor.getString(0)));
        }
        cursor.close();
        return isOk;
    }

    /**
     * Per-type read of etaAfterAccept, filled from getEa, with the same false results as
     * isEtaBeforeAccept.
     */
    public final boolean isEtaAfterAccept(SQLiteDatabase db, String vehicleType) {
        Intrinsics.checkNotNullParameter(db, "db");
        Boolean isOk = false;
        if (vehicleType == null) {
            return false;
        }
        Cursor cursor = db.rawQuery("select etaAfterAccept from Vehicle where ty= ?", new String[]{vehicleType});
        if (cursor.moveToFirst()) {
            isOk = Boolean.valueOf(Intrinsics.areEqual("true", cursor.getString(0)));
        }
        cursor.close();
        return isOk;
    }

    /**
     * Returns a two-element array: index 0 is evpNumber and index 1 is evpExpiryDate. When a row
     * exists, a NULL or empty column becomes "" so callers get text. With no Operation row, both
     * entries stay null because the array is returned unfilled.
     */
    public final String[] getEvpNumberAndExpiry(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String selectQuery = "select evpNumber,evpExpiryDate FROM Operation";
        Cursor cursor = db.rawQuery(selectQuery, null);
        String[] strArr = new String[2];
        if (cursor.moveToFirst()) {
            if (cursor.getString(0) != null && cursor.getString(0).length() != 0) {
                strArr[0] = cursor.getString(0);
            } else {
                strArr[0] = "";
            }
            if (cursor.getString(1) != null && cursor.getString(1).length() != 0) {
                strArr[1] = cursor.getString(1);
            } else {
                strArr[1] = "";
            }
        }
        cursor.close();
        return strArr;
    }

    /**
     * joined_queue is derived from queueId in saveQueue and saveOperation, but setJoinedQueue can
     * set it directly. This returns whichever value was written last.
     */
    public final boolean isJoinedQueue(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String selectQuery = "SELECT joined_queue FROM Operation";
        Cursor cursor = db.rawQuery(selectQuery, null);
        Boolean bool = false;
        if (cursor.moveToFirst()) {
            bool = Boolean.valueOf(Intrinsics.areEqual("true", cursor.getString(0)));
        }
        cursor.close();
        return bool;
    }

    /**
     * The counter is incremented inside SQL, so no read is needed first. With no Operation row the
     * UPDATE matches nothing, and nothing is recorded because there is no insert fallback.
     */
    public final void updateLikeCount(SQLiteDatabase db, boolean like) {
        Intrinsics.checkNotNullParameter(db, "db");
        if (like) {
            db.execSQL("UPDATE Operation SET LIKED = LIKED +1 ");
        } else {
            db.execSQL("UPDATE Operation SET DISLIKED = DISLIKED +1 ");
        }
    }

    /**
     * Stores position and queueId and derives joined_queue from queueId. Example: a queueId of ""
     * or null gives "false", while "Q7" gives "true". Because it upserts, it also creates the
     * Operation row when the table is empty.
     */
    public final void saveQueue(SQLiteDatabase db, String queueId, String position) {
        Intrinsics.checkNotNullParameter(db, "db");
        ContentValues values = new ContentValues();
        values.put("position", position);
        values.put("queueId", queueId);
        values.put("joined_queue", (queueId == null || queueId.length() == 0) ? "false" : "true");
        // update returns the number of rows changed. 0 means Operation is empty, so these values
        // become its first row. The null where clause means every existing row would receive them.
        if (db.update("Operation", values, null, null) == 0) {
            db.insert("Operation", null, values);
        }
    }

    /**
     * Updates only. With no Operation row nothing is stored. The value can also disagree with
     * queueId until the next saveQueue or saveOperation call recomputes it.
     */
    public final void setJoinedQueue(SQLiteDatabase db, boolean joined) {
        Intrinsics.checkNotNullParameter(db, "db");
        ContentValues values = new ContentValues();
        values.put("joined_queue", joined ? "true" : "false");
        db.update("Operation", values, null, null);
    }

    /**
     * Stores the whole QueueInfo as JSON in one column, and getQueueInfo parses it back into a
     * QueueInfo with Gson.
     */
    public final void saveQueueInfo(SQLiteDatabase db, QueueInfo queueInfo) {
        Intrinsics.checkNotNullParameter(db, "db");
        ContentValues values = new ContentValues();
        values.put("queueInfo", new Gson().toJson(queueInfo));
        if (db.update("Operation", values, null, null) == 0) {
            db.insert("Operation", null, values);
        }
    }

    /**
     * Updates only, so with an empty table the status is lost. getStatus then falls back to 2.
     */
    public final void setStatus(SQLiteDatabase db, int status) {
        Intrinsics.checkNotNullParameter(db, "db");
        ContentValues values = new ContentValues();
        values.put("STATUS", Integer.valueOf(status));
        db.update("Operation", values, null, null);
    }

    /**
     * Whether the driver takes new jobs, stored as "true"/"false" text. Updates only, like
     * setStatus.
     */
    public final void updateAvailable(SQLiteDatabase db, boolean available) {
        Intrinsics.checkNotNullParameter(db, "db");
        ContentValues values = new ContentValues();
        values.put("isAvailable", available ? "true" : "false");
        db.update("Operation", values, null, null);
    }

    /**
     * Adds one rating to the stored totals: stars holds the running sum and times the count.
     * Example: a stored stars 9, times 2 with addRating(4) writes stars 13, times 3. Nothing is
     * written when there is no Operation row or its rating column is NULL, because getOperation
     * then sets no rating.
     */
    public final void addRating(SQLiteDatabase db, int stars) {
        Intrinsics.checkNotNullParameter(db, "db");
        Operation operation = getOperation(db);
        Operation.Rating rating = operation != null ? operation.getRating() : null;
        if (rating != null) {
            rating.setStars(rating.getStars() + stars);
            rating.setTimes(rating.getTimes() + 1);
            ContentValues values = new ContentValues();
            values.put("rating", new Gson().toJson(rating));
            if (db.update("Operation", values, null, null) == 0) {
                db.insert("Operation", null, values);
            }
        }
    }

    /**
     * Writes only the V_* columns, and an update leaves every other Operation column as it was.
     * Changing V_TYPE here changes which Vehicle row the current-type readers consult.
     */
    public final void saveVehicle(SQLiteDatabase db, Vehicle vehicle) {
        Intrinsics.checkNotNullParameter(db, "db");
        Intrinsics.checkNotNullParameter(vehicle, "vehicle");
        ContentValues values = putVehicleValues(vehicle, new ContentValues());
        if (db.update("Operation", values, null, null) == 0) {
            db.insert("Operation", null, values);
        }
    }

    /**
     * Saves an operation snapshot. Bookings, trips and group bookings go to their own tables
     * through BookDB, TripDB and GroupBookingDB, then the Operation row is upserted. Columns put
     * on every call are always overwritten. Optional columns are put only when present, so an
     * update keeps their earlier values.
     */
    public final void saveOperation(SQLiteDatabase db, Operation operation) {
        Intrinsics.checkNotNullParameter(db, "db");
        Intrinsics.checkNotNullParameter(operation, "operation");
        ContentValues values = new ContentValues();
        // Put on every call. Gson writes a null queueInfo as the text "null", which getQueueInfo
        // parses back as null.
        values.put("queueInfo", new Gson().toJson(operation.getQueueInfo()));
        values.put("queueId", operation.getQueueId());
        String queueId = operation.getQueueId();
        values.put("joined_queue", (queueId == null || queueId.length() == 0) ? "false" : "true");
        values.put("DISLIKED", operation.getDisLiked());
        values.put("TIME_ZONE", operation.getTimezone());
        values.put("LIKED", operation.getLiked());
        values.put("STATUS", Integer.valueOf(operation.getStatus()));
        Boolean marketplace = operation.getMarketplace();
        // A null marketplace leaves the stored column untouched instead of clearing it.
        if (marketplace != null) {
            values.put("marketplace", marketplace.booleanValue() ? "true" : "false");
        }
        String evpExpiryDate = operation.getEvpExpiryDate();
        // Empty EVP values are skipped rather than written, so an operation without EVP data keeps
        // the stored number and expiry.
        if (evpExpiryDate != null && evpExpiryDate.length() != 0) {
            values.put("evpExpiryDate", operation.getEvpExpiryDate());
        }
        String evpNumber = operation.getEvpNumber();
        if (evpNumber != null && evpNumber.length() != 0) {
            values.put("evpNumber", operation.getEvpNumber());
        }
        // The null check keeps an absent value from overwriting the stored one, and the comparison
        // with Boolean.TRUE turns a present value into "true" or "false".
        if (operation.getAllowDriverSelectVehicleForBooking() != null) {
            values.put("allowDriverSelectVehicleForBooking", Intrinsics.areEqual(operation.getAllowDriverSelectVehicleForBooking(), Boolean.TRUE) ? "true" : "false");
        }
        if (operation.getSwitchToAnyVehicle() != null) {
            values.put("switchToAnyVehicle", Intrinsics.areEqual(operation.getSwitchToAnyVehicle(), Boolean.TRUE) ? "true" : "false");
        }
        Operation.Rating rating = operation.getRating();
        if (rating != null) {
            values.put("rating", new Gson().toJson(rating));
        }
        Vehicle vehicle = operation.getVehicle();
        if (vehicle != null) {
            // putVehicleValues adds to and returns the same values object, so the vehicle columns
            // go out in the same update as everything else.
            values = putVehicleValues(vehicle, values);
        }
        Shift shift = operation.getShift();
        if (shift != null) {
            values.put("s_shiftId", shift.getShiftId());
            values.put("s_name", shift.getName());
            // s_full is stored as 1 or 0, which getShift reads back with getInt. The day and name
            // columns are stored as given.
            values.put("s_full", Integer.valueOf(shift.getFull() ? 1 : 0));
            values.put("s_Mon", shift.getMon());
            values.put("s_Tue", shift.getTue());
            values.put("s_Wed", shift.getWed());
            values.put("s_Thu", shift.getThu());
            values.put("s_Fri", shift.getFri());
            values.put("s_Sat", shift.getSat());
            values.put("s_Sun", shift.getSun());
        }
        List<Book> currentBook = operation.getCurrentBook();
        if (currentBook != null && !currentBook.isEmpty()) {
            // Only bookings with a real id are saved
            List<Book> books = new ArrayList<>();
            Iterator<Book> iterator = currentBook.iterator();
            while (iterator.hasNext()) {
                Book it = iterator.next();
                String bookId = it.getBookId();
                if (bookId != null && bookId.length() != 0 && !Intrinsics.areEqual("0", it.getBookId())) {
                    books.add(it);
                }
            }
            for (Book book : books) {
                // Each kept book is saved on its own through BookDB.
                BookDB.INSTANCE.saveBook(db, book);
            }
        }
        List<Trip> currentTrip = operation.getCurrentTrip();
        if (currentTrip != null && !currentTrip.isEmpty()) {
            // Trips, unlike books, are passed as one unfiltered list.
            TripDB.INSTANCE.saveTrips(db, currentTrip);
        }
        List<GroupBooking> groupBookings = operation.getGroupBookings();
        if (groupBookings != null && !groupBookings.isEmpty()) {
            GroupBookingDB.INSTANCE.saveGroupBookings(db, groupBookings);
        }
        // Upsert as in saveQueue. On an existing row only the columns put above change.
        if (db.update("Operation", values, null, null) == 0) {
            db.insert("Operation", null, values);
        }
    }

    /**
     * Maps a Vehicle onto the V_* columns of Operation and returns the ContentValues it was given.
     * vehicleTypeDisplay is put after displayName and wins when non-empty. Example: "Sedan 12" and
     * "Sedan" store "Sedan". With vehicleTypeDisplay empty, "Sedan 12" is stored. With both empty,
     * V_DISPLAY_NAME is not put and keeps its old value.
     */
    public final ContentValues putVehicleValues(Vehicle vehicle, ContentValues values) {
        values.put("V_VEHICLE_ID", vehicle.getVehicleId());
        values.put("V_TYPE", vehicle.getVehicleType());
        values.put("V_PLATE_NUMBER", vehicle.getPlateNumber());
        values.put("V_VEHICLE_NUMBER", vehicle.getVhcId());
        values.put("V_HW_METER", vehicle.isHwMetered() ? "true" : "false");
        if (vehicle.getDisplayName() != null && vehicle.getDisplayName().length() != 0) {
            values.put("V_DISPLAY_NAME", vehicle.getDisplayName());
        }
        if (vehicle.getVehicleTypeDisplay() != null && vehicle.getVehicleTypeDisplay().length() != 0) {
            values.put("V_DISPLAY_NAME", vehicle.getVehicleTypeDisplay());
        }
        return values;
    }

    /**
     * Rebuilds the current vehicle from the first Operation row, or returns null when there is
     * none. getColumnIndexOrThrow throws if a V_* column is missing from the table.
     */
    public final Vehicle getVehicle(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        Vehicle vehicle = null;
        String selectQuery = "SELECT * FROM Operation";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            vehicle = new Vehicle(null, null, null, null, null, null, false, null, null, null);
            vehicle.setVehicleId(cursor.getString(cursor.getColumnIndexOrThrow("V_VEHICLE_ID")));
            vehicle.setVehicleType(cursor.getString(cursor.getColumnIndexOrThrow("V_TYPE")));
            vehicle.setPlateNumber(cursor.getString(cursor.getColumnIndexOrThrow("V_PLATE_NUMBER")));
            vehicle.setVhcId(cursor.getString(cursor.getColumnIndexOrThrow("V_VEHICLE_NUMBER")));
            // Only the stored text "true" sets the hardware-meter flag. Anything else, NULL
            // included, leaves it false.
            vehicle.setHwMetered(Intrinsics.areEqual("true", cursor.getString(cursor.getColumnIndexOrThrow("V_HW_METER"))));
            // V_DISPLAY_NAME may hold the vehicle-type display text, since putVehicleValues
            // prefers it, yet it is read back into displayName.
            vehicle.setDisplayName(cursor.getString(cursor.getColumnIndexOrThrow("V_DISPLAY_NAME")));
        }
        cursor.close();
        return vehicle;
    }

    /**
     * Returns a Shift whenever an Operation row exists, even if saveOperation never wrote a shift.
     * Its fields then come from the s_* columns as they stand.
     */
    public final Shift getShift(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        Shift shift = null;
        String selectQuery = "SELECT * FROM Operation";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            shift = new Shift(false, null, null, null, null, null, null, null, null, null);
            shift.setShiftId(cursor.getString(cursor.getColumnIndexOrThrow("s_shiftId")));
            shift.setName(cursor.getString(cursor.getColumnIndexOrThrow("s_name")));
            // Reads back the 1 or 0 that saveOperation writes for the full flag.
            shift.setFull(cursor.getInt(cursor.getColumnIndexOrThrow("s_full")) > 0);
            shift.setMon(cursor.getString(cursor.getColumnIndexOrThrow("s_Mon")));
            shift.setTue(cursor.getString(cursor.getColumnIndexOrThrow("s_Tue")));
            shift.setWed(cursor.getString(cursor.getColumnIndexOrThrow("s_Wed")));
            shift.setThu(cursor.getString(cursor.getColumnIndexOrThrow("s_Thu")));
            shift.setFri(cursor.getString(cursor.getColumnIndexOrThrow("s_Fri")));
            shift.setSat(cursor.getString(cursor.getColumnIndexOrThrow("s_Sat")));
            shift.setSun(cursor.getString(cursor.getColumnIndexOrThrow("s_Sun")));
        }
        cursor.close();
        return shift;
    }

    /**
     * Never returns null. A missing row, a NULL column or an empty queueId all give "". The cursor
     * is closed on both return paths.
     */
    public final String getQueueId(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String value = null;
        String selectQuery = "SELECT queueId FROM Operation";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            if (!cursor.isNull(0)) {
                value = cursor.getString(0);
            }
            cursor.close();
            return (value != null && value.length() != 0) ? value : "";
        }
        cursor.close();
        return "";
    }

    public final QueueInfo getQueueInfo(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        QueueInfo queueInfo = null;
        String selectQuery = "SELECT queueInfo FROM Operation";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            // Gson returns null for a NULL column as well as for the text "null", so callers get
            // null both when nothing was saved and when a null queueInfo was saved.
            queueInfo = new Gson().fromJson(cursor.getString(0), QueueInfo.class);
        }
        cursor.close();
        return queueInfo;
    }

    /**
     * Returns the stored STATUS, or 2 when Operation has no row. The column is found by name even
     * though it is the only one selected.
     */
    public final int getStatus(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        String selectQuery = "SELECT STATUS FROM Operation";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            int value = cursor.getInt(cursor.getColumnIndexOrThrow("STATUS"));
            cursor.close();
            return value;
        }
        cursor.close();
        return 2;
    }

    /**
     * Partial rebuild: only timezone, like counts, status and rating are read back. Queue, vehicle
     * and shift have their own getters here. It returns null when no row exists, and addRating
     * relies on that to skip writing.
     */
    public final Operation getOperation(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        Operation operation = null;
        String selectQuery = "SELECT * FROM Operation";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            operation = new Operation();
            operation.setTimezone(cursor.getString(cursor.getColumnIndexOrThrow("TIME_ZONE")));
            operation.setLiked(cursor.getInt(cursor.getColumnIndexOrThrow("LIKED")));
            operation.setDisLiked(cursor.getInt(cursor.getColumnIndexOrThrow("DISLIKED")));
            operation.setStatus(cursor.getInt(cursor.getColumnIndexOrThrow("STATUS")));
            String ratingJson = cursor.getString(cursor.getColumnIndexOrThrow("rating"));
            // setRating is called only when the column holds text, so a never-rated operation
            // keeps whatever rating its constructor gave it.
            if (ratingJson != null) {
                operation.setRating(new Gson().fromJson(ratingJson, Operation.Rating.class));
            }
        }
        cursor.close();
        return operation;
    }

    /**
     * Per-type reader that rejects null and empty types before querying hideCancelButton. A
     * missing row gives false.
     */
    public final boolean isHideCancelButton(SQLiteDatabase db, String vehicleType) {
        Intrinsics.checkNotNullParameter(db, "db");
        Boolean isHideCancelButton = false;
        if (vehicleType == null || vehicleType.length() == 0) {
            return false;
        }
        String selectQuery = "select hideCancelButton from Vehicle where ty= ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{vehicleType});
        if (cursor.moveToFirst()) {
            isHideCancelButton = Boolean.valueOf(Intrinsics.areEqual("true", cursor.getString(0)));
        }
        cursor.close();
        return isHideCancelButton;
    }
}
