/*
 * Tests OperationDB, the store for the driver's operating snapshot, against the app's SQLCipher
 * database under Robolectric. Each test parses vehicle type catalogues or operation JSON through
 * the model classes, saves them through the DAO and reads them back through typed getters. BookDB
 * is used alongside to read back the bookings, trips and groups that a snapshot save writes to
 * their own tables. One test shows that a BookDB write changes the operation status stored by
 * OperationDB.
 */
package com.ralvalix.driver.data.source.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.google.gson.JsonParser;
import com.ralvalix.driver.data.model.Operation;
import com.ralvalix.driver.data.model.QueueInfo;
import com.ralvalix.driver.data.model.Shift;
import com.ralvalix.driver.data.model.Vehicle;
import com.ralvalix.driver.data.model.setting.VehicleType;
import com.ralvalix.driver.di.Injector;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OperationDBTest {
    /**
     * The snapshot fills every section the save writes: counters, rating, queue, vehicle, shift
     * and three booking lists. The second currentBook entry has bookId "0", and the snapshot test
     * expects it not to be stored. The pickup geo array puts longitude first, so the stored
     * latitude is 3.1.
     */
    private static final String OPERATION = "{\"status\":1,\"timezone\":\"Asia/Kuala_Lumpur\",\"liked\":4,\"disLiked\":1,"
            + "\"rating\":{\"stars\":40,\"times\":9},\"queueId\":\"q1\",\"queueInfo\":{\"name\":\"KLIA\",\"position\":3},"
            + "\"allowDriverSelectVehicleForBooking\":true,\"evpNumber\":\"EVP1\","
            + "\"vehicle\":{\"vehicleId\":\"v1\",\"vehicleType\":\"Sedan\",\"plateNumber\":\"WA 1\",\"isHwMetered\":true},"
            + "\"shift\":{\"full\":true,\"shiftId\":\"s1\",\"name\":\"Day\",\"mon\":\"08-17\"},"
            + "\"currentBook\":[{\"bookId\":\"b1\",\"status\":3,\"isStartTrip\":true,\"pickup\":{\"address\":\"A\",\"geo\":[101.7,3.1]}},{\"bookId\":\"0\"}],"
            + "\"currentTrip\":[{\"tripId\":\"T\",\"status\":\"started\",\"bookings\":[{\"bookId\":\"t1\",\"status\":3}]}],"
            + "\"groupBookings\":[{\"_id\":\"G\",\"status\":2,\"bookings\":[{\"bookId\":\"g1\",\"status\":3}]}]}";

    /**
     * JUnit builds a new instance for each test, so each test takes the database from Injector as
     * it is when that test starts.
     */
    private final SQLiteDatabase db = Injector.get().getDatabase();
    private final OperationDB dao = OperationDB.INSTANCE;

    @Test
    public void vehicleTypesAreClassifiedByService() {
        // Bike and Sedan both list Van in their di arrays, and Van sets only mart. The assertions
        // expect Van to be linked to delivery, food and transport through those lists while not
        // being a delivery vehicle itself. Coach lists nothing and sets only intercity.
        List<VehicleType> types = new VehicleType().get(JsonParser.parseString("["
                + "{\"ty\":\"Bike\",\"delivery\":true,\"food\":true,\"di\":[\"Van\"],\"maxPassengers\":1,\"hideCancelButton\":true},"
                + "{\"ty\":\"Sedan\",\"bNb\":true,\"ch\":true,\"travelMode\":\"driving\",\"di\":[\"Van\"],\"streetHailingName\":\"Hail\"},"
                + "{\"ty\":\"Coach\",\"intercity\":true,\"di\":[]},{\"ty\":\"Van\",\"mart\":true,\"di\":[]}]"));
        dao.replaceVehicleTypes(db, types);
        assertTrue(dao.isDeliveryVehicle(db, "Bike"));
        assertFalse(dao.isDeliveryVehicle(db, "Van"));
        assertTrue(dao.isDeliveryVehicleAssociateOn(db, "Van"));
        assertTrue(dao.isFoodVehicleAssociateOn(db, "Van"));
        assertTrue(dao.isTransportVehicleAssociateOn(db, "Van"));
        assertTrue(dao.isMartVehicleAssociateOn(db, "Van"));
        assertFalse(dao.isMartVehicleAssociateOn(db, "Coach"));
        assertTrue(dao.isIntercityOnly(db, "Coach"));
        assertFalse(dao.isIntercityOnly(db, "Sedan"));
        assertEquals(1, dao.getMaxPassengers(db, "Bike"));
        assertTrue(dao.isHideCancelButton(db, "Bike"));
        // Travel mode, car hailing and street hailing name take no type argument, so they follow
        // the type of the saved vehicle, which is Sedan here.
        dao.saveVehicle(db, new Vehicle("Sedan", "v1", "WA 1", null, null, null, false, null, null, null));
        assertEquals("driving", dao.getTravelMode(db));
        assertTrue(dao.isCarHailing(db));
        assertEquals("Hail", dao.getStreetHailingName(db));
    }

    @Test
    public void currentVehicleTypeIsClearedWhenTheCatalogueDropsIt() {
        // The saved vehicle's type is Limo. Replacing the catalogue with one that holds only Sedan
        // is expected to blank that type to an empty string while keeping the vehicle.
        dao.saveVehicle(db, new Vehicle("Limo", "v9", "WB 9", null, null, null, false, null, null, null));
        dao.replaceVehicleTypes(db, new VehicleType().get(JsonParser.parseString("[{\"ty\":\"Sedan\"}]")));
        assertEquals("", dao.getVehicle(db).getVehicleType());
    }

    @Test
    public void snapshotSavesBookingsTripsAndGroupsAndReadsBack() {
        // Java reaches the Kotlin parser through Companion. The saved snapshot is then read back
        // one section at a time.
        dao.saveOperation(db, Operation.Companion.parse(OPERATION));
        Operation read = dao.getOperation(db);
        assertEquals(1, read.getStatus());
        assertEquals(4, read.getLiked());
        assertEquals(9, read.getRating().getTimes());
        Vehicle vehicle = dao.getVehicle(db);
        assertEquals("WA 1", vehicle.getPlateNumber());
        assertTrue(vehicle.isHwMetered());
        Shift shift = dao.getShift(db);
        assertTrue(shift.getFull());
        assertEquals("08-17", shift.getMon());
        assertEquals("q1", dao.getQueueId(db));
        assertTrue(dao.isJoinedQueue(db));
        assertEquals(3, dao.getQueueInfo(db).getPosition());
        assertTrue(dao.isAllowDriverSelectVehicleForBooking(db));
        // Latitude 3.1 is the second geo entry, and the entry with id "0" reads back as null.
        assertEquals(3.1, BookDB.INSTANCE.getBook(db, "b1").getLat(), 0);
        assertEquals(null, BookDB.INSTANCE.getBook(db, "0"));
        assertEquals("t1", BookDB.INSTANCE.getTripBooks(db, "T").get(0).getBookId());
        assertEquals("g1", BookDB.INSTANCE.getGroupBooks(db, "G").get(0).getBookId());
        // Counting rows in the Trip table directly shows that exactly one trip was written.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM Trip", null);
        cursor.moveToFirst();
        assertEquals(1, cursor.getInt(0));
        cursor.close();
    }

    @Test
    public void queueStatusLikesAndRating() {
        dao.saveOperation(db, Operation.Companion.parse(OPERATION));
        // Saving an empty queue id with "0" is expected to mark the driver as out of the queue.
        // setJoinedQueue then sets the flag directly.
        dao.saveQueue(db, "", "0");
        assertFalse(dao.isJoinedQueue(db));
        dao.setJoinedQueue(db, true);
        assertTrue(dao.isJoinedQueue(db));
        dao.saveQueueInfo(db, new QueueInfo("Airport", 1, 5));
        assertEquals("Airport", dao.getQueueInfo(db).getName());
        dao.setStatus(db, 3);
        assertEquals(3, dao.getStatus(db));
        // One like and one dislike on top of the snapshot's 4 and 1 give 5 and 2. addRating(5)
        // then gives 40 + 5 = 45 stars over 9 + 1 = 10 ratings.
        dao.updateLikeCount(db, true);
        dao.updateLikeCount(db, false);
        assertEquals(5, dao.getOperation(db).getLiked());
        assertEquals(2, dao.getOperation(db).getDisLiked());
        dao.addRating(db, 5);
        assertEquals(45, dao.getOperation(db).getRating().getStars());
        assertEquals(10, dao.getOperation(db).getRating().getTimes());
    }

    @Test
    public void startingABookingMarksTheDriverBusy() {
        dao.saveOperation(db, Operation.Companion.parse(OPERATION));
        // The status starts at 2. Saving b9 first without and then with isStartTrip set is
        // expected to move it to 1.
        dao.setStatus(db, 2);
        BookDB.INSTANCE.saveBook(db, BookDBTest.book("b9", 3, null));
        com.ralvalix.driver.data.model.book.Book started = BookDBTest.book("b9", 3, null);
        started.setIsStartTrip(true);
        BookDB.INSTANCE.saveBook(db, started);
        assertEquals(1, dao.getStatus(db));
    }
}
