/*
 * Saves each group as an upsert: it tries an update keyed on groupId and inserts only when no row
 * matched. It then passes the group's bookings to BookDB under the same id on every save.
 * updateGroupStatus writes only the status column and leaves the stored JSON in the data column as
 * it was.
 */
package com.ralvalix.driver.data.source.db;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.ralvalix.driver.data.model.GroupBooking;
import com.ralvalix.driver.data.model.book.Book;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.List;

/**
 * Stores the driver's group bookings in the GroupBooking table (its status, and the group as JSON),
 * and their bookings through BookDB, linked by groupId.
 */
public final class GroupBookingDB {
    public static final GroupBookingDB INSTANCE = new GroupBookingDB();

    private GroupBookingDB() {
    }

    public final void saveGroupBookings(SQLiteDatabase db, List<GroupBooking> groups) {
        for (GroupBooking group : groups) {
            ContentValues values = new ContentValues();
            values.put("groupId", group.getId());
            values.put("status", group.getStatus());
            values.put("data", new Gson().toJson(group));
            // update returns the number of rows it changed. A group saved for the first time
            // matches 0 rows and is inserted; saved again, it matches its row and is overwritten
            // in place.
            if (db.update("GroupBooking", values, "groupId=?", new String[]{group.getId()}) == 0) {
                db.insert("GroupBooking", null, values);
            }
            List<Book> bookings = group.getBookings();
            BookDB.INSTANCE.addBooksToGroup(db, bookings, group.getId());
        }
    }

    public final void updateGroupStatus(SQLiteDatabase db, String groupId, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        // For an unknown groupId nothing is changed and no row is created.
        db.update("GroupBooking", values, "groupId=?", new String[]{groupId});
    }
}
