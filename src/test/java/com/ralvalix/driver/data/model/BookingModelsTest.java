/*
 * Checks that the booking data models turn JSON into objects and back, and that their helper rules
 * give the expected answers. It covers trip status mapping and equality, address and book point
 * lists, additional-service fees, grouped bookings with their stops, and booking locations. Each
 * test builds its input from a literal string and asserts on the parsed objects, so the JSON keys
 * written here are the ones the parsers read.
 */
package com.ralvalix.driver.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mivitra.mapprovider.model.BookingLocation;
import com.ralvalix.driver.data.model.book.AddiServicesModel;
import com.ralvalix.driver.data.model.book.BookPoint;
import com.ralvalix.driver.data.model.book.BookPointKt;
import com.ralvalix.driver.data.model.book.DeliveryInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookingModelsTest {
    @Test
    public void tripStatusRulesAndParse() {
        List<Trip> trips = Trip.Companion.parseTrips("[{\"tripId\":\"T1\",\"status\":\"intransit\",\"bookings\":[{\"bookId\":\"b\",\"pickup\":{\"geo\":[101.5,3.5]}}]},"
                + "{\"tripId\":\"T2\",\"status\":\"weird\"}]");
        // The lower-case status intransit maps to IN_TRANSIT.
        assertEquals(Trip.TripStatus.IN_TRANSIT, trips.get(0).getTripStatus());
        assertFalse(trips.get(0).isComplete());
        // The pickup geo array lists longitude first, so the latitude is 3.5.
        assertEquals(3.5, trips.get(0).getBookings().get(0).getLat(), 0);
        // An unknown status such as weird counts as not started and not complete.
        assertTrue(trips.get(1).isNotStarted());
        assertFalse(trips.get(1).isComplete());
        // Ordinal 4 selects COMPLETED, after which isComplete becomes true.
        trips.get(1).setStatusOrdinal(4);
        assertEquals(Trip.TripStatus.COMPLETED, trips.get(1).getTripStatus());
        assertTrue(trips.get(1).isComplete());
        // A trip parsed from its id alone equals the full T1, so equality ignores status and
        // bookings.
        assertEquals(trips.get(0), Trip.Companion.parseTrip("{\"tripId\":\"T1\"}"));
    }

    @Test
    public void addressesToAndFromJson() {
        // Geo values given as strings still parse.
        ArrayList<AddressModel> list = AddressModel.Companion.deserialize("[{\"address\":\"KL\",\"geo\":[\"101.6\",\"3.1\"],\"addressDetails\":{\"route\":\"Jalan\"}}]");
        assertEquals("Jalan", list.get(0).getAddressDetails().getRoute());
        assertTrue(AddressModel.to(list).contains("\"address\":\"KL\""));
        // Null input returns null instead of throwing.
        assertNull(AddressModel.Companion.deserialize(null));
    }

    @Test
    public void bookPoints() {
        ArrayList<BookPoint> points = BookPointKt.fromJson("[{\"id\":\"p1\",\"statusInt\":5},{\"id\":\"p2\",\"statusInt\":4}]");
        // Each finder returns the first point whose status differs from the named one: p1 has 5,
        // so the first not at 5 is p2; p2 has 4, so the first not at 4 is p1.
        assertEquals("p2", BookPointKt.findFirstNotStatus5(points).getId());
        assertEquals("p1", BookPointKt.findFirstNotStatus4(points).getId());
        // Only p2 is off status 5, so at most one point is.
        assertTrue(BookPointKt.isAtMostOneNotStatus5(points));
        assertTrue(BookPointKt.isStatusIn(points.get(0), new Integer[]{4, 5}));
        assertEquals(points, BookPointKt.fromJson(BookPointKt.toJson(points)));
        // Refreshing with a point of the same id updates the existing entry in place: the list
        // keeps two items and p1 now has status 6.
        BookPointKt.refreshItemPosition(points, new BookPoint("p1", 6, null));
        assertEquals(Integer.valueOf(6), points.get(0).getStatusInt());
        assertEquals(2, points.size());
    }

    @Test
    public void additionalServices() {
        ArrayList<AddiServicesModel> services = AddiServicesModel.Companion.fromJsonList("["
                + "{\"serviceName\":\"Child seat\",\"fee\":5,\"serviceId\":\"s1\",\"active\":true,"
                + "\"serviceFeeByCurrencies\":[{\"currencyISO\":\"MYR\",\"value\":6}]},"
                + "{\"name\":\"Toll\",\"type\":\"Compulsory\",\"serviceFeeType\":\"percent\",\"serviceFeePercent\":10,\"serviceId\":\"s2\"},"
                + "{\"name\":\"Wifi\",\"fee\":1,\"serviceId\":\"s3\"}]");
        // Expected 16: s1's MYR entry of 6 is used instead of its flat fee of 5, s2 adds 10
        // percent of the 100 base, and s3's fee of 1 is left out, just as s3 is left out of the
        // active ids below.
        assertEquals(6.0 + 10.0, AddiServicesModel.Companion.totalFee(services, "MYR", 100.0), 0.0001);
        // s1 counts through active true and s2 through its Compulsory type. Names come from
        // serviceName or name.
        assertEquals(Arrays.asList("s1", "s2"), AddiServicesModel.Companion.getActiveServiceIds(services));
        assertEquals(Arrays.asList("Child seat", "Toll"), AddiServicesModel.Companion.getActiveNames(services));
        // Serialising keeps inactive services, so all three come back.
        assertEquals(3, AddiServicesModel.Companion.fromJsonList(AddiServicesModel.Companion.toJsonString(services)).size());
    }

    @Test
    public void groupBookings() {
        GroupBooking group = GroupBooking.Companion.parseBooking("{\"_id\":\"G\",\"status\":2,"
                + "\"vehicle\":{\"vehicleMakeName\":\"TOYOTA\",\"vehicleModelName\":\"vios\",\"plateNumber\":\"wa 1\",\"status\":\"Assigned\"},"
                + "\"bookings\":["
                + "{\"bookId\":\"b2\",\"status\":3,\"pickUpOrder\":2,\"fare\":10,\"deliveryInfo\":{\"pickup\":{\"name\":\"Shop\"},\"recipients\":[{\"name\":\"R1\",\"statusInt\":7},{\"name\":\"R2\"}]}},"
                + "{\"bookId\":\"b1\",\"status\":17,\"pickUpOrder\":1,\"deliveryInfo\":{\"merchants\":[{\"name\":\"M1\"}],\"recipients\":[{\"name\":\"R3\"}]}}]}");
        // Stops follow the bookings in the order they are listed, not by pickUpOrder: b2's pickup
        // and recipients come first, then b1's merchant and recipient.
        ArrayList<DeliveryInfo.DeliveryStop> stops = group.getAllStops(false);
        assertEquals(Arrays.asList("Shop", "R1", "R2", "M1", "R3"), Arrays.asList(stops.get(0).getName(), stops.get(1).getName(), stops.get(2).getName(), stops.get(3).getName(), stops.get(4).getName()));
        // Stop indexes start at 1, so the fifth stop has index 5.
        assertEquals(5, stops.get(4).getIndex());
        // Passing true leaves four of the five stops.
        assertEquals(4, group.getAllStops(true).size());
        assertEquals("b1", group.getBooksByStatus(0).get(0).getBookId());
        assertEquals(3, group.getTotalRecipients());
        assertEquals(5, group.getTotalStop());
        // Only b2 has a fare, so the total is 10.
        assertEquals(10.0, group.totalFare(false), 0);
        // Make, model and plate are each capitalised word by word and joined as make, model, a
        // dash, then plate.
        assertEquals("Toyota Vios - Wa 1", group.getVehicleAssign());
        assertTrue(group.isVehicleAssigned());
        assertTrue(group.isStartTrip());
    }

    @Test
    public void bookingLocations() {
        ArrayList<BookingLocation> list = BookingLocation.listFromJson("[{\"address\":\"Menara, Jalan 1, KL\",\"coordinates\":[101.7,3.15],\"countryCode\":\"MY\","
                + "\"addressDetails\":{\"streetNumber\":\"12\",\"route\":\"Jalan 1\",\"pointOfInterest\":\"Menara\"}}]");
        BookingLocation location = list.get(0);
        // shortAddress(0) joins the street number and route, while shortAddress(1) gives the point
        // of interest.
        assertEquals("12 Jalan 1", location.shortAddress(0));
        assertEquals("Menara", location.shortAddress(1));
        // Coordinates list longitude first, so the latitude is 3.15.
        assertEquals(3.15, location.getLatLng().latitude, 0);
        // With a null name, the point of interest is the highlighted part.
        assertTrue(location.getFullAddressHighlight(null).contains("<b><font color=#FFFFFF>Menara</font></b>"));
        assertEquals(list, BookingLocation.listFromJson(BookingLocation.toJson(list)));
        // Malformed JSON returns null instead of throwing.
        assertNull(BookingLocation.listFromJson("not json"));
    }
}
