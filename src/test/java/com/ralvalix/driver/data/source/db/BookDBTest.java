/*
 * Checks BookDB against the SQLCipher database from Injector. Whole bookings are saved and
 * upserted, and single columns are patched by booking id. Status changes are applied to one
 * booking, a group or a trip, along with ordered lists, counts and a per-booking chat store.
 * Fixtures come from the public book helper. Rows are read back through BookDB getters, or through
 * raw SQL for the row count and trip status.
 */
package com.ralvalix.driver.data.source.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.mivitra.mapprovider.model.BookingLocation;
import com.ralvalix.driver.data.model.ChatMessage;
import com.ralvalix.driver.data.model.TranslatedModel;
import com.ralvalix.driver.data.model.Trip;
import com.ralvalix.driver.data.model.book.Book;
import com.ralvalix.driver.di.Injector;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookDBTest {
    private final SQLiteDatabase db = Injector.get().getDatabase();
    private final BookDB dao = BookDB.INSTANCE;

    /**
     * Fills a booking with a fixed passenger first name, a fare of 12.5 and a pickup address.
     * timePickUp is written to both pickup-time fields, and null leaves both unset. Geo is given
     * longitude first, which is why the read test expects latitude 3.15 from the second element.
     */
    public static Book book(String id, int status, String timePickUp) {
        Book book = new Book();
        book.setBookId(id);
        book.setStatus(status);
        book.setTimePickUp(timePickUp);
        book.setPickUpTime(timePickUp);
        book.setPsgFirstName("Siti");
        book.setFare(12.5);
        BookingLocation pickup = new BookingLocation("1 Jalan Ampang");
        pickup.setGeo(new Double[]{101.7, 3.15});
        book.setPickup(pickup);
        return book;
    }

    /**
     * Reads the Trip table's status column directly. The cursor must find a row, so the trip has
     * to be saved first.
     */
    private int tripStatus(String tripId) {
        Cursor cursor = db.rawQuery("SELECT status FROM Trip WHERE tripId=?", new String[]{tripId});
        cursor.moveToFirst();
        int status = cursor.getInt(0);
        cursor.close();
        return status;
    }

    @Test
    public void savedBookingReadsBackAndUpserts() {
        // saveBook reports true for the first insert.
        assertTrue(dao.saveBook(db, book("b1", 0, "2026-01-01T08:00:00.000Z")));
        Book read = dao.getBook(db, "b1");
        assertEquals("Siti", read.getPsgFirstName());
        assertEquals(12.5, read.getFare(), 0);
        assertEquals("1 Jalan Ampang", read.getPickup().getAddress());
        assertEquals(3.15, read.getPickup().getLatLng().latitude, 0);
        // Saving the same id again updates in place: the row count stays 1 and the new note reads
        // back. An empty id makes getBook return null.
        Book changed = book("b1", 2, "2026-01-01T08:00:00.000Z");
        changed.setNote("gate B");
        dao.saveBook(db, changed);
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM Book", null);
        cursor.moveToFirst();
        assertEquals(1, cursor.getInt(0));
        cursor.close();
        assertEquals("gate B", dao.getBook(db, "b1").getNote());
        assertNull(dao.getBook(db, ""));
    }

    @Test
    public void singleFieldsChange() {
        dao.saveBook(db, book("b1", 0, null));
        dao.updateNote(db, "b1", "call on arrival");
        dao.updatePhotos(db, "b1", true, Arrays.asList("p1.jpg"));
        dao.updateShareLocation(db, "b1", false, true, new double[]{101.0, 3.0});
        dao.updateDispatchImmediate(db, "b1", true);
        // For an existing booking updateArrived returns true, and with these arguments the test
        // expects status 17 and a maximum wait time of 300.
        assertTrue(dao.updateArrived(db, "b1", true, 120, true, 300));
        BookingLocation destination = new BookingLocation("KLCC");
        destination.setGeo(new Double[]{101.71, 3.16});
        dao.updateDestination(db, "b1", destination);
        Book read = dao.getBook(db, "b1");
        assertEquals("call on arrival", read.getNote());
        assertEquals("p1.jpg", read.getGoodPhotos().get(0));
        assertTrue(read.isShareLocation());
        // The shared-location geo keeps the same longitude-then-latitude order, so 3.0 sits at
        // index 1.
        assertEquals(3.0, read.getGeo()[1], 0);
        assertTrue(read.isDispatchImmediate());
        assertEquals(17, read.getStatus());
        assertEquals(Integer.valueOf(300), read.getMaxWaitTime());
        assertEquals("KLCC", read.getDestination().getAddress());
    }

    @Test
    public void statusOfABookingAGroupAndATrip() {
        dao.saveBook(db, book("b1", 0, null));
        // Status 3 set through updateStatusStarted counts as a started booking, and moving it to
        // 22 clears its start-trip flag.
        dao.updateStatusStarted(db, "b1", 3);
        assertTrue(dao.hasStartedBook(db));
        dao.updateStatus(db, "b1", 22);
        assertFalse(dao.getBook(db, "b1").isStartTrip());
        // A null status leaves the status at 22 and changes only the canceled value.
        dao.updateStatusAndCanceled(db, "b1", null, 1);
        assertEquals(22, dao.getBook(db, "b1").getStatus());
        assertEquals(1, dao.getBook(db, "b1").getCanceled());

        dao.addBooksToGroup(db, Arrays.asList(book("g1", 1, null), book("g2", 1, null)), "G");
        // Traced: with every group booking at status 3, checking for status 3 gives false, and
        // after the group moves to 5 the same check gives true.
        dao.updateGroupStatus(db, "G", 3);
        assertTrue(dao.getBook(db, "g2").isStartTrip());
        assertFalse(dao.checkGroupBookWithStatus(db, "G", 3));
        dao.updateGroupStatus(db, "G", 5);
        assertTrue(dao.checkGroupBookWithStatus(db, "G", 3));

        // The trip row is saved first because updateTripStatus also rewrites it: booking status 4
        // moves the trip to IN_TRANSIT, which is stored as the enum's ordinal.
        Trip trip = Trip.Companion.parseTrip("{\"tripId\":\"T\",\"status\":\"started\",\"bookings\":[]}");
        TripDB.INSTANCE.saveTrips(db, Arrays.asList(trip));
        dao.addBooksToTrip(db, Arrays.asList(book("t1", 3, null)), "T");
        dao.updateTripStatus(db, "T", 4);
        // Traced like the group case: with bookings at 4, the check for 3 gives true and the check
        // for 4 gives false.
        assertTrue(dao.checkTripBookWithStatus(db, "T", 3));
        assertEquals(Trip.TripStatus.IN_TRANSIT.ordinal(), tripStatus("T"));
        assertFalse(dao.checkTripBookWithStatus(db, "T", 4));
    }

    @Test
    public void listsAndCounts() {
        Book late = book("late", 3, "2026-01-01T10:00:00.000Z");
        Book early = book("early", 3, "2026-01-01T07:00:00.000Z");
        dao.saveBook(db, late);
        dao.saveBook(db, early);
        dao.updateStatusStarted(db, "late", 3);
        dao.updateStatusStarted(db, "early", 3);
        List<Book> started = dao.getStartedBooks(db);
        // Started bookings come back ordered by pickup time, so the earlier one is first even
        // though it was saved second.
        assertEquals("early", started.get(0).getBookId());
        // The count stays 2 after adding a status-1 booking, so that booking is not counted here.
        assertEquals(2, dao.countUnassignedBooks(db));
        dao.saveBook(db, book("open", 1, "2026-01-01T09:00:00.000Z"));
        assertEquals(2, dao.countUnassignedBooks(db));
        // With arguments 0 and 1 the page holds a single booking.
        assertEquals(1, dao.getBooksPage(db, 0, 1).size());
        dao.addBooksToTrip(db, Arrays.asList(book("t2", 4, "2026-01-02T09:00:00.000Z"), book("t1", 3, "2026-01-02T08:00:00.000Z")), "T");
        // Trip bookings are also ordered by pickup time, so t1 comes first although it was added
        // second. Filtering by STARTED still gives t1 (status 3) first.
        assertEquals("t1", dao.getTripBooks(db, "T").get(0).getBookId());
        assertEquals("t1", dao.getTripBooksByStatus(db, "T", Trip.TripStatus.STARTED).get(0).getBookId());
        Book g = book("g1", 3, null);
        g.setPickUpOrder(2);
        Book g0 = book("g0", 3, null);
        g0.setPickUpOrder(1);
        dao.addBooksToGroup(db, Arrays.asList(g, g0), "G");
        // Group bookings are ordered by pickUpOrder rather than by the order they were added.
        assertEquals("g0", dao.getGroupBooks(db, "G").get(0).getBookId());
        // deleteBook returns true only when a row was removed, so a second delete of the same id
        // gives false.
        assertTrue(dao.deleteBook(db, "late"));
        assertFalse(dao.deleteBook(db, "late"));
        dao.deleteTripBooks(db, "T");
        assertTrue(dao.getTripBooks(db, "T").isEmpty());
    }

    @Test
    public void chatPerBooking() {
        // The two messages are given newest first but read back ordered by time, so m1 leads.
        dao.replaceMessages(db, Arrays.asList(
                new ChatMessage("b1", "m2", false, "on my way", "2026-01-01T08:02:00.000Z", 1, "Siti", "A", "pax"),
                new ChatMessage("b1", "m1", true, "hello", "2026-01-01T08:01:00.000Z", 1, null, null, "driver")));
        dao.saveIncomingMessage(db, new ChatMessage("b1", "m3", false, "here", "2026-01-01T08:03:00.000Z", 0, "Siti", "A", "pax"), "b1");
        dao.saveOutgoingMessage(db, new ChatMessage("b1", "m4", true, "ok", "2026-01-01T08:04:00.000Z", 0, null, null, null), "b1");
        // The incoming m3, saved with status 0, reads back as 3. The outgoing m4 reads back the 1
        // set here, and updateTranslated with 1 reads back as true.
        dao.updateMessageStatus(db, "m4", 1);
        dao.updateTranslated(db, "m3", 1);
        dao.updateTranslatedMessage(db, "m3", new TranslatedModel("en", "I am here"));
        List<ChatMessage> messages = dao.getMessages(db, "b1");
        assertEquals(4, messages.size());
        assertEquals("m1", messages.get(0).getId());
        assertEquals(3, messages.get(2).getStatus());
        assertTrue(messages.get(2).getTranslated());
        assertEquals("I am here", messages.get(2).getTranslatedMessage().getMessage());
        assertEquals(1, messages.get(3).getStatus());
        // After replacing with a one-message list, the first two messages read back are m3 and
        // then m5.
        dao.replaceMessages(db, Arrays.asList(new ChatMessage("b1", "m5", false, "new", "2026-01-01T08:05:00.000Z", 1, null, null, null)));
        assertEquals(Arrays.asList("m3", "m5"), Arrays.asList(dao.getMessages(db, "b1").get(0).getId(), dao.getMessages(db, "b1").get(1).getId()));
    }
}
