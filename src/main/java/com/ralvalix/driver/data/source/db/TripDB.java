package com.ralvalix.driver.data.source.db;

import android.content.ContentValues;

import com.google.gson.Gson;
import com.ralvalix.driver.data.model.Trip;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.List;

/**
 * Stores the driver's trips in the Trip table (its status as a TripStatus ordinal, and the trip as
 * JSON without its bookings), and their bookings through BookDB, linked by tripId.
 */
public final class TripDB {
    public static final TripDB INSTANCE = new TripDB();

    private TripDB() {
    }

    public final void saveTrips(SQLiteDatabase db, List<Trip> trips) {
        for (Trip trip : trips) {
            List bookings = trip.getBookings();
            trip.setBookings(null);
            ContentValues values = new ContentValues();
            values.put("tripId", trip.getTripId());
            values.put("status", trip.getTripStatus().ordinal());
            values.put("data", new Gson().toJson(trip));
            trip.setBookings(bookings);
            if (db.update("Trip", values, "tripId=?", new String[]{trip.getTripId()}) == 0) {
                db.insert("Trip", null, values);
            }
            BookDB.INSTANCE.addBooksToTrip(db, bookings, trip.getTripId());
        }
    }

    public final void updateTripStatus(SQLiteDatabase db, String tripId, Trip.TripStatus status) {
        ContentValues values = new ContentValues();
        values.put("status", status.ordinal());
        db.update("Trip", values, "tripId=?", new String[]{tripId});
    }
}
