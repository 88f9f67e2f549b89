/*
 * Serializable trip record parsed from JSON with Gson, holding seat and luggage counts, route and
 * zone data, bookings, money totals and two forms of status. The raw status string and the cached
 * ordinal _status are linked by TripStatus.Companion.parseStatus: setStatus fills both,
 * setStatusOrdinal sets only the ordinal, and getTripStatus prefers the ordinal and falls back to
 * parsing the string. isNotStarted and isComplete test the result of getTripStatus, while equals
 * and hashCode use only tripId. Companion parses single trips or lists with a Gson that reads Book through
 * Book.BookJsonAdapter.
 */
package com.ralvalix.driver.data.model;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralvalix.driver.data.model.book.Book;

import java.io.Serializable;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class Trip implements Serializable {
    /**
     * Counts default to 0 when absent from the JSON, since Gson calls the implicit no-argument
     * constructor and leaves primitive fields at their initial value.
     */
    private int availableLuggage;
    private int availableSeats;
    private int bookedSeats;
    /**
     * Book elements go through Book.BookJsonAdapter only when parsed by Companion; a Gson without
     * that registration would not use the adapter.
     */
    private List<Book> bookings;
    private String carTypeRequest;
    private String currencyISO;
    private String driverId;
    private TripMetrics estimate;
    private String finishedBy;
    /**
     * Boxed Double, so it stays null when the JSON omits it, unlike the primitive counts.
     */
    private Double grossEarning;
    private int luggage;
    private String pickUpTime;
    private TripMetrics realTrip;
    private int requiredSeats;
    private String route;
    private String routeFromZoneId;
    private String routeFromZoneName;
    /**
     * Starts at 0 because Trip has a no-argument constructor that Gson calls. An explicit JSON
     * null still overwrites it.
     */
    private Integer routeNumber = 0;
    private String routeToZoneId;
    private String routeToZoneName;
    private int seats;
    private String startTime;
    /**
     * Raw status text. getTripStatus reads it only when _status is null.
     */
    private String status;
    /**
     * Cached TripStatus ordinal. Gson writes fields directly, so after parsing it stays null
     * unless the JSON has an _status key, and getTripStatus then parses status.
     */
    private Integer _status;
    private String _id;
    private String timezone;
    private Double totalCharged;
    private String tripId;
    private String tripType;

    public static final Companion Companion = new Companion(null);

    /**
     * Constant order is part of the data. Statuses travel as ordinals, from NONE=0 through
     * NO_SHOW=7, so inserting or reordering constants changes what stored _status values and
     * setStatusOrdinal arguments mean.
     */
    public enum TripStatus {
        NONE,
        CONFIRMED,
        STARTED,
        IN_TRANSIT,
        COMPLETED,
        CANCELED,
        INCIDENT,
        NO_SHOW;

        /**
         * Entries list built once from values() and returned by getEntries.
         */
        private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
        public static final StatusParser Companion = new StatusParser(null);

        public static EnumEntries getEntries() {
            return $ENTRIES;
        }

        public static final class StatusParser {
            private StatusParser() {
            }

            public StatusParser(DefaultConstructorMarker marker) {
                this();
            }

            /**
             * Maps status text to an ordinal, case-sensitively. For example, "intransit" gives 3
             * and "noShow" gives 7, while "InTransit" or "no_show" fall through to NONE.
             */
            public final int parseStatus(String status) {
                // Checked first because a switch on a null String throws NullPointerException.
                if (status != null) {
                    switch (status) {
                        case "started":
                            return TripStatus.STARTED.ordinal();
                        case "completed":
                            return TripStatus.COMPLETED.ordinal();
                        case "noShow":
                            return TripStatus.NO_SHOW.ordinal();
                        case "confirmed":
                            return TripStatus.CONFIRMED.ordinal();
                        case "canceled":
                            return TripStatus.CANCELED.ordinal();
                        case "incident":
                            return TripStatus.INCIDENT.ordinal();
                        case "intransit":
                            return TripStatus.IN_TRANSIT.ordinal();
                        default:
                            break;
                    }
                }
                // Null and unknown strings both end here with ordinal 0.
                return TripStatus.NONE.ordinal();
            }
        }
    }

    public final String getStatus() {
        return this.status;
    }

    /**
     * For example, with _status null and status "canceled", the ordinal is 5 and the result is
     * CANCELED. After setStatusOrdinal(6), the result is INCIDENT whatever status says.
     */
    public final TripStatus getTripStatus() {
        int ordinal;
        Integer storedStatus = this._status;
        if (storedStatus != null) {
            ordinal = storedStatus.intValue();
        } else {
            ordinal = TripStatus.Companion.parseStatus(this.status);
        }
        // The comparison chain returns a constant only when its ordinal matches exactly. Any other
        // int, such as -1 or 8, ends at NONE on the last line.
        TripStatus confirmed = TripStatus.CONFIRMED;
        if (ordinal == confirmed.ordinal()) {
            return confirmed;
        }
        TripStatus started = TripStatus.STARTED;
        if (ordinal == started.ordinal()) {
            return started;
        }
        TripStatus inTransit = TripStatus.IN_TRANSIT;
        if (ordinal == inTransit.ordinal()) {
            return inTransit;
        }
        TripStatus completed = TripStatus.COMPLETED;
        if (ordinal == completed.ordinal()) {
            return completed;
        }
        TripStatus canceled = TripStatus.CANCELED;
        if (ordinal == canceled.ordinal()) {
            return canceled;
        }
        TripStatus incident = TripStatus.INCIDENT;
        if (ordinal == incident.ordinal()) {
            return incident;
        }
        TripStatus noShow = TripStatus.NO_SHOW;
        return ordinal == noShow.ordinal() ? noShow : TripStatus.NONE;
    }

    /**
     * Equality uses tripId alone, so two trips with the same id but different status or bookings
     * are equal.
     */
    @Override
    public boolean equals(Object obj) {
        // case-sensitive comparison of trip ids (default ignoreCase)
        return (obj instanceof Trip) && StringsKt.equals(((Trip) obj).tripId, this.tripId, false);
    }

    public final int getAvailableLuggage() {
        return this.availableLuggage;
    }

    public final int getAvailableSeats() {
        return this.availableSeats;
    }

    public final int getBookedSeats() {
        return this.bookedSeats;
    }

    public final List<Book> getBookings() {
        return this.bookings;
    }

    public final String getCarTypeRequest() {
        return this.carTypeRequest;
    }

    public final String getCurrencyISO() {
        return this.currencyISO;
    }

    public final String getDriverId() {
        return this.driverId;
    }

    public final TripMetrics getEstimate() {
        return this.estimate;
    }

    public final String getFinishedBy() {
        return this.finishedBy;
    }

    public final Double getGrossEarning() {
        return this.grossEarning;
    }

    public final int getLuggage() {
        return this.luggage;
    }

    public final String getPickUpTime() {
        return this.pickUpTime;
    }

    public final TripMetrics getRealTrip() {
        return this.realTrip;
    }

    public final int getRequiredSeats() {
        return this.requiredSeats;
    }

    public final String getRoute() {
        return this.route;
    }

    public final String getRouteFromZoneId() {
        return this.routeFromZoneId;
    }

    public final String getRouteFromZoneName() {
        return this.routeFromZoneName;
    }

    public final Integer getRouteNumber() {
        return this.routeNumber;
    }

    public final String getRouteToZoneId() {
        return this.routeToZoneId;
    }

    public final String getRouteToZoneName() {
        return this.routeToZoneName;
    }

    public final int getSeats() {
        return this.seats;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    public final String getTimezone() {
        return this.timezone;
    }

    public final Double getTotalCharged() {
        return this.totalCharged;
    }

    public final String getTripId() {
        return this.tripId;
    }

    public final String getTripType() {
        return this.tripType;
    }

    public final String get_id() {
        return this._id;
    }

    /**
     * Hashes the same tripId that equals compares, so equal trips share a hash code. A null tripId
     * hashes to 0.
     */
    @Override
    public int hashCode() {
        String tripId = this.tripId;
        return tripId != null ? tripId.hashCode() : 0;
    }

    public final boolean isComplete() {
        return !ArraysKt.contains(new TripStatus[]{TripStatus.NONE, TripStatus.CONFIRMED, TripStatus.STARTED, TripStatus.IN_TRANSIT}, getTripStatus());
    }

    /**
     * NONE counts as not started, so a trip whose status string is null or unrecognized also
     * passes.
     */
    public final boolean isNotStarted() {
        return ArraysKt.contains(new TripStatus[]{TripStatus.CONFIRMED, TripStatus.NONE}, getTripStatus());
    }

    public final void setAvailableLuggage(int availableLuggage) {
        this.availableLuggage = availableLuggage;
    }

    public final void setAvailableSeats(int availableSeats) {
        this.availableSeats = availableSeats;
    }

    public final void setBookedSeats(int bookedSeats) {
        this.bookedSeats = bookedSeats;
    }

    public final void setBookings(List<Book> bookings) {
        this.bookings = bookings;
    }

    public final void setCarTypeRequest(String carTypeRequest) {
        this.carTypeRequest = carTypeRequest;
    }

    public final void setCurrencyISO(String currencyISO) {
        this.currencyISO = currencyISO;
    }

    public final void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public final void setEstimate(TripMetrics estimate) {
        this.estimate = estimate;
    }

    public final void setFinishedBy(String finishedBy) {
        this.finishedBy = finishedBy;
    }

    public final void setGrossEarning(Double grossEarning) {
        this.grossEarning = grossEarning;
    }

    public final void setLuggage(int luggage) {
        this.luggage = luggage;
    }

    public final void setPickUpTime(String pickUpTime) {
        this.pickUpTime = pickUpTime;
    }

    public final void setRealTrip(TripMetrics realTrip) {
        this.realTrip = realTrip;
    }

    public final void setRequiredSeats(int requiredSeats) {
        this.requiredSeats = requiredSeats;
    }

    public final void setRoute(String route) {
        this.route = route;
    }

    public final void setRouteFromZoneId(String routeFromZoneId) {
        this.routeFromZoneId = routeFromZoneId;
    }

    public final void setRouteFromZoneName(String routeFromZoneName) {
        this.routeFromZoneName = routeFromZoneName;
    }

    public final void setRouteNumber(Integer routeNumber) {
        this.routeNumber = routeNumber;
    }

    public final void setRouteToZoneId(String routeToZoneId) {
        this.routeToZoneId = routeToZoneId;
    }

    public final void setRouteToZoneName(String routeToZoneName) {
        this.routeToZoneName = routeToZoneName;
    }

    public final void setSeats(int seats) {
        this.seats = seats;
    }

    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Sets both forms together so getStatus and getTripStatus agree. An unknown string stores
     * ordinal 0.
     */
    public final void setStatus(String status) {
        this.status = status;
        this._status = Integer.valueOf(TripStatus.Companion.parseStatus(status));
    }

    // stores the status ordinal directly, leaving the raw status string untouched
    public final void setStatusOrdinal(int ordinal) {
        // getTripStatus now returns the constant at ordinal, or NONE when it is outside 0 to 7,
        // while getStatus may still return text for a different status.
        this._status = Integer.valueOf(ordinal);
    }

    public final void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public final void setTotalCharged(Double totalCharged) {
        this.totalCharged = totalCharged;
    }

    public final void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public final void setTripType(String tripType) {
        this.tripType = tripType;
    }

    public final void set_id(String id) {
        this._id = id;
    }

    /**
     * Inner class, not static: each instance holds its enclosing Trip. Code outside Trip therefore
     * needs trip.new TripMetrics(), and Java serialization of a metrics object also writes that
     * Trip.
     */
    public final class TripMetrics implements Serializable {
        private String durationUnit;
        /**
         * Numbers start at 0.0 when built through this constructor; durationUnit starts null.
         */
        private Double distance = Double.valueOf(0.0d);
        private Double duration = Double.valueOf(0.0d);
        private Double fare = Double.valueOf(0.0d);
        private Double totalWithoutPromo = Double.valueOf(0.0d);

        public TripMetrics() {
        }

        public final Double getDistance() {
            return this.distance;
        }

        public final Double getDuration() {
            return this.duration;
        }

        public final String getDurationUnit() {
            return this.durationUnit;
        }

        public final Double getFare() {
            return this.fare;
        }

        public final Double getTotalWithoutPromo() {
            return this.totalWithoutPromo;
        }

        public final void setDistance(Double distance) {
            this.distance = distance;
        }

        public final void setDuration(Double duration) {
            this.duration = duration;
        }

        public final void setDurationUnit(String durationUnit) {
            this.durationUnit = durationUnit;
        }

        public final void setFare(Double fare) {
            this.fare = fare;
        }

        public final void setTotalWithoutPromo(Double totalWithoutPromo) {
            this.totalWithoutPromo = totalWithoutPromo;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Parses the JSON text from any.toString() into a list of trips, registering
         * Book.BookJsonAdapter so bookings use it. A new Gson is built on each call.
         */
        public final List<Trip> parseTrips(Object any) {
            Intrinsics.checkNotNullParameter(any, "any");
            // TripListToken carries List<? extends Trip>, since List.class alone would lose the
            // element type.
            return new GsonBuilder().registerTypeAdapter(Book.class, new Book.BookJsonAdapter()).create().fromJson(any.toString(), new TripListToken().getType());
        }

        /**
         * Same Gson setup as parseTrips, for a single trip. The input's toString must yield a JSON
         * object.
         */
        public final Trip parseTrip(Object any) {
            Intrinsics.checkNotNullParameter(any, "any");
            Object parsed = new GsonBuilder().registerTypeAdapter(Book.class, new Book.BookJsonAdapter()).create().fromJson(any.toString(), Trip.class);
            // Gson returns null for empty input, so the result goes through a non-null check
            // before the cast.
            Intrinsics.checkNotNullExpressionValue(parsed, "fromJson(...)");
            return (Trip) parsed;
        }
    }

    /**
     * Gson type token capturing List<? extends Trip>, used by parseTrips.
     */
    public static final class TripListToken extends TypeToken<List<? extends Trip>> {
    }
}
