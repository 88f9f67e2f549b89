/*
 * Maps driver bookings between the Book model and rows of the Book table in an SQLCipher database,
 * and also keeps chat rows in the Message table. bookFromCursor turns one row into a Book,
 * decoding its JSON columns with Gson and taking three flags from fleet and operation settings.
 * toContentValues goes the other way, and upsertBook writes its result by updating on bookId and
 * inserting only when nothing matched. The many update methods change a few columns of the rows
 * matched by bookId, groupId or tripId. The query methods walk a cursor through bookFromCursor and
 * close it before returning. Two encodings for flags run through the whole class: some columns
 * hold the text "true"/"false" and others hold integers, and each writer must match its reader.
 */
package com.ralvalix.driver.data.source.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvalix.driver.data.model.GroupBooking;
import com.ralvalix.driver.data.model.Trip;
import com.ralvalix.driver.data.model.book.AddiServicesModel;
import com.ralvalix.driver.data.model.book.Book;
import com.ralvalix.driver.data.model.book.BookPointKt;
import com.ralvalix.driver.data.model.book.DeliveryInfo;
import com.ralvalix.driver.data.model.book.StreetSharing;
import com.ralvalix.driver.util.UtilsKt;
import com.mivitra.mapprovider.model.BookingLocation;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import com.ralvalix.driver.data.model.book.BookPoint;
import com.ralvalix.driver.data.model.ChatMessage;
import com.ralvalix.driver.data.model.CreditInfo;
import com.ralvalix.driver.util.DateUtils;
import com.ralvalix.driver.data.model.EtaFare;
import com.ralvalix.driver.data.model.Instructions;
import com.mivitra.mapprovider.utils.AddressHelper;
import com.ralvalix.driver.util.AppLogger;
import com.ralvalix.driver.data.model.TranslatedModel;
import com.ralvalix.driver.data.model.VehicleData;
import com.ralvalix.driver.data.model.Vehicle;
import com.ralvalix.driver.data.model.VehicleResponse;
import kotlin.collections.CollectionsKt;

/**
 * Holds no state of its own. Every method receives the database it works on, so callers choose the
 * connection and any transaction around a call.
 */
public final class BookDB {
    /**
     * The single shared instance. The constructor is private, so this is the only way in.
     */
    public static final BookDB INSTANCE = new BookDB();

    private BookDB() {
    }

    /**
     * Reads the row the cursor is on; the caller positions and closes the cursor. Every column is
     * looked up with getColumnIndexOrThrow, so the cursor must carry all Book columns, as the
     * SELECT * queries below do, or an IllegalArgumentException stops the read. The database
     * argument is used only for the three settings lookups near the end.
     */
    public final Book bookFromCursor(SQLiteDatabase database, Cursor cursor) {
        Book book = new Book();
        // Nullable text columns all follow one pattern: SQL NULL stays null in the Book, and any
        // other value is taken as a string.
        int columnIndexOrThrow = cursor.getColumnIndexOrThrow("jobType");
        book.setJobType(cursor.isNull(columnIndexOrThrow) ? null : cursor.getString(columnIndexOrThrow));
        int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("bookId");
        book.setBookId(cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2));
        int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("requestId");
        book.setRequestId(cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3));
        int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("fleetId");
        book.setFleetId(cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4));
        int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("psgFleetId");
        book.setPsgFleetId(cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5));
        int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("pickUpTime");
        book.setPickUpTime(cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6));
        int columnIndexOrThrow7 = cursor.getColumnIndexOrThrow("additional_services");
        // additional_services holds the JSON written by AddiServicesModel.toJsonString. When the
        // column is NULL, setServices is not called and the Book keeps whatever its constructor
        // set.
        String additionalServices = cursor.isNull(columnIndexOrThrow7) ? null : cursor.getString(columnIndexOrThrow7);
        if (additionalServices != null) {
            book.setServices(AddiServicesModel.Companion.fromJsonList(additionalServices));
        }
        // Integer flags count as true only when getIntOrZero gives more than zero. toContentValues
        // writes service_active as 1 or 0 to match.
        book.setServiceActive(UtilsKt.getIntOrZero(cursor, cursor.getColumnIndexOrThrow("service_active")) > 0);
        int columnIndexOrThrow8 = cursor.getColumnIndexOrThrow("note");
        book.setNote(cursor.isNull(columnIndexOrThrow8) ? null : cursor.getString(columnIndexOrThrow8));
        int columnIndexOrThrow9 = cursor.getColumnIndexOrThrow("promoValue");
        book.setPromoValue(cursor.isNull(columnIndexOrThrow9) ? null : cursor.getString(columnIndexOrThrow9));
        int columnIndexOrThrow10 = cursor.getColumnIndexOrThrow("offerInterval");
        book.setOfferInterval(cursor.isNull(columnIndexOrThrow10) ? null : cursor.getString(columnIndexOrThrow10));
        int columnIndexOrThrow11 = cursor.getColumnIndexOrThrow("psgName");
        book.setPsgLastName(cursor.isNull(columnIndexOrThrow11) ? null : cursor.getString(columnIndexOrThrow11));
        int columnIndexOrThrow12 = cursor.getColumnIndexOrThrow("first_name");
        book.setPsgFirstName(cursor.isNull(columnIndexOrThrow12) ? null : cursor.getString(columnIndexOrThrow12));
        int columnIndexOrThrow13 = cursor.getColumnIndexOrThrow("welcomeMessage");
        book.setWelcomeMessage(cursor.isNull(columnIndexOrThrow13) ? null : cursor.getString(columnIndexOrThrow13));
        int columnIndexOrThrow14 = cursor.getColumnIndexOrThrow("psgPhone");
        book.setPsgPhone(cursor.isNull(columnIndexOrThrow14) ? null : cursor.getString(columnIndexOrThrow14));
        int columnIndexOrThrow15 = cursor.getColumnIndexOrThrow("psgVoip");
        book.setVoipAccount(cursor.isNull(columnIndexOrThrow15) ? null : cursor.getString(columnIndexOrThrow15));
        int columnIndexOrThrow16 = cursor.getColumnIndexOrThrow("psgUserId");
        book.setPsgUserId(cursor.isNull(columnIndexOrThrow16) ? null : cursor.getString(columnIndexOrThrow16));
        int columnIndexOrThrow17 = cursor.getColumnIndexOrThrow("psgAvatar");
        book.setPsgAvatar(cursor.isNull(columnIndexOrThrow17) ? null : cursor.getString(columnIndexOrThrow17));
        int columnIndexOrThrow18 = cursor.getColumnIndexOrThrow("vehicleType");
        book.setVehicleType(cursor.isNull(columnIndexOrThrow18) ? null : cursor.getString(columnIndexOrThrow18));
        int columnIndexOrThrow19 = cursor.getColumnIndexOrThrow("bookFrom");
        book.setBookFrom(cursor.isNull(columnIndexOrThrow19) ? null : cursor.getString(columnIndexOrThrow19));
        int columnIndexOrThrow20 = cursor.getColumnIndexOrThrow("flightNumber");
        book.setFlightNumber(cursor.isNull(columnIndexOrThrow20) ? null : cursor.getString(columnIndexOrThrow20));
        int columnIndexOrThrow21 = cursor.getColumnIndexOrThrow("airline");
        book.setAirline(cursor.isNull(columnIndexOrThrow21) ? null : cursor.getString(columnIndexOrThrow21));
        int columnIndexOrThrow22 = cursor.getColumnIndexOrThrow("packageRateName");
        book.setPackageRateName(cursor.isNull(columnIndexOrThrow22) ? null : cursor.getString(columnIndexOrThrow22));
        int columnIndexOrThrow23 = cursor.getColumnIndexOrThrow("currencyISO");
        book.setCurrencyISO(cursor.isNull(columnIndexOrThrow23) ? null : cursor.getString(columnIndexOrThrow23));
        int columnIndexOrThrow24 = cursor.getColumnIndexOrThrow("ident");
        book.setIdent(cursor.isNull(columnIndexOrThrow24) ? null : cursor.getString(columnIndexOrThrow24));
        int columnIndexOrThrow25 = cursor.getColumnIndexOrThrow("identIata");
        book.setIdentIata(cursor.isNull(columnIndexOrThrow25) ? null : cursor.getString(columnIndexOrThrow25));
        int columnIndexOrThrow26 = cursor.getColumnIndexOrThrow("identIcao");
        book.setIdentIcao(cursor.isNull(columnIndexOrThrow26) ? null : cursor.getString(columnIndexOrThrow26));
        int columnIndexOrThrow27 = cursor.getColumnIndexOrThrow("faFlightId");
        book.setFaFlightID(cursor.isNull(columnIndexOrThrow27) ? null : cursor.getString(columnIndexOrThrow27));
        int columnIndexOrThrow28 = cursor.getColumnIndexOrThrow("destinationIata");
        book.setDestinationIata(cursor.isNull(columnIndexOrThrow28) ? null : cursor.getString(columnIndexOrThrow28));
        int columnIndexOrThrow29 = cursor.getColumnIndexOrThrow("originIata");
        book.setOriginIata(cursor.isNull(columnIndexOrThrow29) ? null : cursor.getString(columnIndexOrThrow29));
        int columnIndexOrThrow30 = cursor.getColumnIndexOrThrow("preMode");
        book.setPreMode(cursor.isNull(columnIndexOrThrow30) ? null : cursor.getString(columnIndexOrThrow30));
        int columnIndexOrThrow31 = cursor.getColumnIndexOrThrow("extraDestination");
        // extraDestination is handed to listFromJson even when the column is NULL, so that helper
        // decides what an absent list becomes.
        book.setExtraDestination(BookingLocation.Companion.listFromJson(cursor.isNull(columnIndexOrThrow31) ? null : cursor.getString(columnIndexOrThrow31)));
        book.setHourly(UtilsKt.getIntOrZero(cursor, cursor.getColumnIndexOrThrow("hourly")));
        int columnIndexOrThrow32 = cursor.getColumnIndexOrThrow("type");
        // Unlike the columns read through getIntOrZero, these check isNull themselves and keep
        // NULL as a null Integer, so callers must handle null for type, pickUpOrder, dropOffOrder,
        // typeRate and similar fields.
        book.setType(cursor.isNull(columnIndexOrThrow32) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow32)));
        int columnIndexOrThrow33 = cursor.getColumnIndexOrThrow("adjustmentToPickupTime");
        book.setAdjustmentToPickupTime(cursor.isNull(columnIndexOrThrow33) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow33)));
        int columnIndexOrThrow34 = cursor.getColumnIndexOrThrow("remainingAmount");
        book.setRemainingAmount(UtilsKt.getDoubleOrZero(cursor, columnIndexOrThrow34));
        book.setTypeMode(UtilsKt.getIntOrZero(cursor, cursor.getColumnIndexOrThrow("typeMode")));
        int columnIndexOrThrow35 = cursor.getColumnIndexOrThrow("pricingType");
        book.setPricingType(UtilsKt.getIntOrZero(cursor, columnIndexOrThrow35));
        int columnIndexOrThrow36 = cursor.getColumnIndexOrThrow("pickUpOrder");
        book.setPickUpOrder(cursor.isNull(columnIndexOrThrow36) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow36)));
        int columnIndexOrThrow37 = cursor.getColumnIndexOrThrow("dropOffOrder");
        book.setDropOffOrder(cursor.isNull(columnIndexOrThrow37) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow37)));
        int columnIndexOrThrow38 = cursor.getColumnIndexOrThrow("status");
        book.setStatus(UtilsKt.getIntOrZero(cursor, columnIndexOrThrow38));
        int columnIndexOrThrow39 = cursor.getColumnIndexOrThrow("duration");
        book.setDuration(UtilsKt.getLongOrZero(cursor, columnIndexOrThrow39));
        int columnIndexOrThrow40 = cursor.getColumnIndexOrThrow("arrived");
        book.setArrived(UtilsKt.getLongOrZero(cursor, columnIndexOrThrow40));
        int columnIndexOrThrow41 = cursor.getColumnIndexOrThrow("canceled");
        book.setCanceled(UtilsKt.getIntOrZero(cursor, columnIndexOrThrow41));
        int columnIndexOrThrow42 = cursor.getColumnIndexOrThrow("rank");
        book.setRank(UtilsKt.getIntOrZero(cursor, columnIndexOrThrow42));
        int columnIndexOrThrow43 = cursor.getColumnIndexOrThrow("typeRate");
        book.setTypeRate(cursor.isNull(columnIndexOrThrow43) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow43)));
        int columnIndexOrThrow44 = cursor.getColumnIndexOrThrow("paymentType");
        book.setPaymentType(cursor.isNull(columnIndexOrThrow44) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow44)));
        int columnIndexOrThrow45 = cursor.getColumnIndexOrThrow("dispatchRideSharing");
        book.setDispatchRideSharing(UtilsKt.getIntOrZero(cursor, columnIndexOrThrow45) > 0);
        int columnIndexOrThrow46 = cursor.getColumnIndexOrThrow("departuretime");
        // departuretime and arrivaltime go through getLongOrNull, the only long columns here read
        // with the OrNull helper rather than the OrZero one.
        book.setDepartureTime(UtilsKt.getLongOrNull(cursor, columnIndexOrThrow46));
        int columnIndexOrThrow47 = cursor.getColumnIndexOrThrow("arrivaltime");
        book.setArrivalTime(UtilsKt.getLongOrNull(cursor, columnIndexOrThrow47));
        int columnIndexOrThrow48 = cursor.getColumnIndexOrThrow("receivedTime");
        book.setReceivedTime(UtilsKt.getLongOrZero(cursor, columnIndexOrThrow48));
        int columnIndexOrThrow49 = cursor.getColumnIndexOrThrow("durationCountdownNoshow");
        book.setCountdownDuration(cursor.isNull(columnIndexOrThrow49) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow49)));
        int columnIndexOrThrow50 = cursor.getColumnIndexOrThrow("maxWaitTime");
        book.setMaxWaitTime(cursor.isNull(columnIndexOrThrow50) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow50)));
        int columnIndexOrThrow51 = cursor.getColumnIndexOrThrow("promoCustomerType");
        book.setPromoCustomerType(cursor.isNull(columnIndexOrThrow51) ? null : cursor.getString(columnIndexOrThrow51));
        int columnIndexOrThrow52 = cursor.getColumnIndexOrThrow("luggageNumber");
        String luggageNumber = cursor.isNull(columnIndexOrThrow52) ? null : cursor.getString(columnIndexOrThrow52);
        // luggageNumber and paxNumber are read as text and parsed. NULL or an empty string gives
        // null, "3" gives 3, and text that is not an integer makes parseInt throw
        // NumberFormatException. toContentValues writes both as Integer values, and only when they
        // are non-null.
        book.setLuggageNumber((luggageNumber == null || luggageNumber.length() == 0) ? null : Integer.valueOf(Integer.parseInt(luggageNumber)));
        int columnIndexOrThrow53 = cursor.getColumnIndexOrThrow("paxNumber");
        String paxNumber = cursor.isNull(columnIndexOrThrow53) ? null : cursor.getString(columnIndexOrThrow53);
        book.setPaxNumber((paxNumber == null || paxNumber.length() == 0) ? null : Integer.valueOf(Integer.parseInt(paxNumber)));
        int columnIndexOrThrow54 = cursor.getColumnIndexOrThrow("tip");
        book.setTip(UtilsKt.getDoubleOrZero(cursor, columnIndexOrThrow54));
        int columnIndexOrThrow55 = cursor.getColumnIndexOrThrow("basicFare");
        // basicFare and totalWithoutPromo keep NULL as a null Double, whereas tip and estimate go
        // through getDoubleOrZero.
        book.setFare(cursor.isNull(columnIndexOrThrow55) ? null : Double.valueOf(cursor.getDouble(columnIndexOrThrow55)));
        int columnIndexOrThrow56 = cursor.getColumnIndexOrThrow("totalWithoutPromo");
        book.setTotalWithoutPromo(cursor.isNull(columnIndexOrThrow56) ? null : Double.valueOf(cursor.getDouble(columnIndexOrThrow56)));
        int columnIndexOrThrow57 = cursor.getColumnIndexOrThrow("estimate");
        book.setEstimate(UtilsKt.getDoubleOrZero(cursor, columnIndexOrThrow57));
        int columnIndexOrThrow58 = cursor.getColumnIndexOrThrow("isShowNavigate");
        book.setShowNavigate(UtilsKt.getIntOrZero(cursor, columnIndexOrThrow58) > 0);
        int columnIndexOrThrow59 = cursor.getColumnIndexOrThrow("isShortTrip");
        book.setShortTrip(UtilsKt.getIntOrZero(cursor, columnIndexOrThrow59) > 0);
        int columnIndexOrThrow60 = cursor.getColumnIndexOrThrow("is_airline");
        book.setAirline(UtilsKt.getIntOrZero(cursor, columnIndexOrThrow60) > 0);
        int columnIndexOrThrow61 = cursor.getColumnIndexOrThrow("shareLocation");
        book.setShareLocation(UtilsKt.getIntOrZero(cursor, columnIndexOrThrow61) > 0);
        int columnIndexOrThrow62 = cursor.getColumnIndexOrThrow("shareTimeout");
        book.setShareTimeout(UtilsKt.getIntOrZero(cursor, columnIndexOrThrow62) > 0);
        int columnIndexOrThrow63 = cursor.getColumnIndexOrThrow("superHelper");
        book.setSuperHelper(UtilsKt.getIntOrZero(cursor, columnIndexOrThrow63) > 0);
        int columnIndexOrThrow64 = cursor.getColumnIndexOrThrow("delivery_info");
        String deliveryInfo = cursor.isNull(columnIndexOrThrow64) ? null : cursor.getString(columnIndexOrThrow64);
        // One Gson instance serves every JSON column below. For most of them a NULL or empty
        // column skips the setter, so the Book keeps its default value for that field.
        Gson gson = new Gson();
        if (deliveryInfo != null && deliveryInfo.length() != 0) {
            book.setDeliveryInfo(gson.fromJson(deliveryInfo, DeliveryInfo.class));
        }
        int columnIndexOrThrow65 = cursor.getColumnIndexOrThrow("etaFare");
        String etaFare = cursor.isNull(columnIndexOrThrow65) ? null : cursor.getString(columnIndexOrThrow65);
        if (etaFare != null && etaFare.length() != 0) {
            book.setEtaFare(gson.fromJson(etaFare, EtaFare.class));
        }
        int columnIndexOrThrow66 = cursor.getColumnIndexOrThrow("goods_photo");
        String goodsPhoto = cursor.isNull(columnIndexOrThrow66) ? null : cursor.getString(columnIndexOrThrow66);
        // The same ArrayList<String> type token decodes both goods_photo and recipient_photo,
        // which updatePhotos writes as JSON arrays of strings.
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        if (goodsPhoto != null && goodsPhoto.length() != 0) {
            book.setGoodPhotos(gson.fromJson(goodsPhoto, type));
        }
        int columnIndexOrThrow67 = cursor.getColumnIndexOrThrow("recipient_photo");
        String recipientPhoto = cursor.isNull(columnIndexOrThrow67) ? null : cursor.getString(columnIndexOrThrow67);
        if (recipientPhoto != null && recipientPhoto.length() != 0) {
            book.setDeliveryPhotos(gson.fromJson(recipientPhoto, type));
        }
        int columnIndexOrThrow68 = cursor.getColumnIndexOrThrow("tripId");
        String tripId = cursor.isNull(columnIndexOrThrow68) ? null : cursor.getString(columnIndexOrThrow68);
        // tripId and groupId are set only when non-empty. The unassigned queries in this class
        // select books with tripId IS NULL AND groupId IS NULL.
        if (tripId != null && tripId.length() != 0) {
            book.setTripId(tripId);
        }
        int columnIndexOrThrow69 = cursor.getColumnIndexOrThrow("groupId");
        String groupId = cursor.isNull(columnIndexOrThrow69) ? null : cursor.getString(columnIndexOrThrow69);
        if (groupId != null && groupId.length() != 0) {
            book.setGroupId(groupId);
        }
        int columnIndexOrThrow70 = cursor.getColumnIndexOrThrow("etaDistance");
        book.setDistance(UtilsKt.getDoubleOrZero(cursor, columnIndexOrThrow70));
        int columnIndexOrThrow71 = cursor.getColumnIndexOrThrow("instructions");
        String instructions = cursor.isNull(columnIndexOrThrow71) ? null : cursor.getString(columnIndexOrThrow71);
        if (instructions != null && instructions.length() != 0) {
            book.setInstructions(gson.fromJson(instructions, Instructions.class));
        }
        // geo is rebuilt as {lng, lat}, with index 0 the longitude and index 1 the latitude, the
        // same order toContentValues and updateShareLocation use to split it. For example,
        // shareLocationLng 106.7 and shareLocationLat 10.8 give {106.7, 10.8}.
        book.setGeo(new double[]{UtilsKt.getDoubleOrZero(cursor, cursor.getColumnIndexOrThrow("shareLocationLng")), UtilsKt.getDoubleOrZero(cursor, cursor.getColumnIndexOrThrow("shareLocationLat"))});
        book.setLat(UtilsKt.getDoubleOrZero(cursor, cursor.getColumnIndexOrThrow("latPickUp")));
        book.setLng(UtilsKt.getDoubleOrZero(cursor, cursor.getColumnIndexOrThrow("lonPickUp")));
        int columnIndexOrThrow72 = cursor.getColumnIndexOrThrow("isStartTrip");
        // Text flags compare against the exact word "true". NULL or any other text, including "1"
        // or "TRUE", reads as false, so every writer of these columns must store "true"/"false".
        book.setIsStartTrip("true".equals(cursor.isNull(columnIndexOrThrow72) ? null : cursor.getString(columnIndexOrThrow72)));
        int columnIndexOrThrow73 = cursor.getColumnIndexOrThrow("reservation");
        book.setReservation("true".equals(cursor.isNull(columnIndexOrThrow73) ? null : cursor.getString(columnIndexOrThrow73)));
        int columnIndexOrThrow74 = cursor.getColumnIndexOrThrow("isAssignedJob");
        book.setAssignedJob("true".equals(cursor.isNull(columnIndexOrThrow74) ? null : cursor.getString(columnIndexOrThrow74)));
        int columnIndexOrThrow75 = cursor.getColumnIndexOrThrow("arriving");
        book.setArriving("true".equals(cursor.isNull(columnIndexOrThrow75) ? null : cursor.getString(columnIndexOrThrow75)));
        int columnIndexOrThrow76 = cursor.getColumnIndexOrThrow("isDispatchImmediate");
        book.setDispatchImmediate("true".equals(cursor.isNull(columnIndexOrThrow76) ? null : cursor.getString(columnIndexOrThrow76)));
        int columnIndexOrThrow77 = cursor.getColumnIndexOrThrow("creditInfo");
        String creditInfo = cursor.isNull(columnIndexOrThrow77) ? null : cursor.getString(columnIndexOrThrow77);
        // Only NULL is skipped here. An empty string still goes to Gson, unlike the other JSON
        // columns, which check the length first.
        if (creditInfo != null) {
            book.setCreditInfo(gson.fromJson(creditInfo, CreditInfo.class));
        }
        int columnIndexOrThrow78 = cursor.getColumnIndexOrThrow("grossEarning");
        String grossEarning = cursor.isNull(columnIndexOrThrow78) ? null : cursor.getString(columnIndexOrThrow78);
        // grossEarning is parsed from the column's text form. NULL leaves it null, and text that
        // is not a number makes parseDouble throw NumberFormatException.
        book.setGrossEarning(grossEarning != null ? Double.valueOf(Double.parseDouble(grossEarning)) : null);
        // These three flags come from settings held in the database, not from the row. Every Book
        // read therefore carries what those lookups return at read time, whatever they were when
        // it was saved.
        FleetInfoDB fleetInfoDB = FleetInfoDB.INSTANCE;
        book.setShowGrossEarning(fleetInfoDB.isShowFare(database));
        book.setShowBookingPuTz(fleetInfoDB.isShowBookingPuTz(database));
        book.setAllowDriverSelectVehicleForBooking(OperationDB.INSTANCE.isAllowDriverSelectVehicleForBooking(database));
        int columnIndexOrThrow79 = cursor.getColumnIndexOrThrow("createdTime");
        book.setCreatedTime(cursor.isNull(columnIndexOrThrow79) ? null : cursor.getString(columnIndexOrThrow79));
        int columnIndexOrThrow80 = cursor.getColumnIndexOrThrow("droppedOffTime");
        book.setDroppedOffTime(cursor.isNull(columnIndexOrThrow80) ? null : cursor.getString(columnIndexOrThrow80));
        int columnIndexOrThrow81 = cursor.getColumnIndexOrThrow("bookType");
        book.setBookType(UtilsKt.getIntOrZero(cursor, columnIndexOrThrow81));
        // The pickup location is always created, even when every p_ column is NULL, so getPickup
        // on a loaded Book is never null.
        BookingLocation bookingLocation = new BookingLocation();
        int columnIndexOrThrow82 = cursor.getColumnIndexOrThrow("p_address_detail");
        String pAddressDetail = cursor.isNull(columnIndexOrThrow82) ? null : cursor.getString(columnIndexOrThrow82);
        if (pAddressDetail != null && pAddressDetail.length() != 0) {
            bookingLocation.setAddressDetails(gson.fromJson(pAddressDetail, BookingLocation.AddressDetails.class));
        }
        int columnIndexOrThrow83 = cursor.getColumnIndexOrThrow("p_address");
        bookingLocation.setAddress(cursor.isNull(columnIndexOrThrow83) ? null : cursor.getString(columnIndexOrThrow83));
        // The pickup geo is {p_lng, p_lat}, the order toContentValues writes, and a NULL
        // coordinate is read through getDoubleOrZero.
        bookingLocation.setGeo(new Double[]{Double.valueOf(UtilsKt.getDoubleOrZero(cursor, cursor.getColumnIndexOrThrow("p_lng"))), Double.valueOf(UtilsKt.getDoubleOrZero(cursor, cursor.getColumnIndexOrThrow("p_lat")))});
        int columnIndexOrThrow84 = cursor.getColumnIndexOrThrow("p_zip_code");
        bookingLocation.setZipCode(cursor.isNull(columnIndexOrThrow84) ? null : cursor.getString(columnIndexOrThrow84));
        int columnIndexOrThrow85 = cursor.getColumnIndexOrThrow("p_timezone");
        bookingLocation.setTimezone(cursor.isNull(columnIndexOrThrow85) ? null : cursor.getString(columnIndexOrThrow85));
        int columnIndexOrThrow86 = cursor.getColumnIndexOrThrow("p_zone_id");
        String pZoneId = cursor.isNull(columnIndexOrThrow86) ? null : cursor.getString(columnIndexOrThrow86);
        if (pZoneId != null && pZoneId.length() != 0) {
            bookingLocation.setZoneId(pZoneId);
        }
        book.setPickup(bookingLocation);
        int columnIndexOrThrow87 = cursor.getColumnIndexOrThrow("d_address");
        // The destination is only restored when an address was stored
        if (!TextUtils.isEmpty(cursor.isNull(columnIndexOrThrow87) ? null : cursor.getString(columnIndexOrThrow87))) {
            BookingLocation destination = new BookingLocation();
            // Only the destination gets the distance column; it gets no timezone or zone id, which
            // the pickup does.
            int columnIndexOrThrow88 = cursor.getColumnIndexOrThrow("d_address");
            destination.setAddress(cursor.isNull(columnIndexOrThrow88) ? null : cursor.getString(columnIndexOrThrow88));
            destination.setGeo(new Double[]{Double.valueOf(UtilsKt.getDoubleOrZero(cursor, cursor.getColumnIndexOrThrow("d_lng"))), Double.valueOf(UtilsKt.getDoubleOrZero(cursor, cursor.getColumnIndexOrThrow("d_lat")))});
            int columnIndexOrThrow89 = cursor.getColumnIndexOrThrow("d_zip_code");
            destination.setZipCode(cursor.isNull(columnIndexOrThrow89) ? null : cursor.getString(columnIndexOrThrow89));
            int columnIndexOrThrow90 = cursor.getColumnIndexOrThrow("distance");
            // The distance column becomes the destination's distanceTour, so it is dropped
            // whenever d_address is empty and no destination is built.
            destination.setDistanceTour(cursor.isNull(columnIndexOrThrow90) ? null : Double.valueOf(cursor.getDouble(columnIndexOrThrow90)));
            int columnIndexOrThrow91 = cursor.getColumnIndexOrThrow("d_address_detail");
            String dAddressDetail = cursor.isNull(columnIndexOrThrow91) ? null : cursor.getString(columnIndexOrThrow91);
            if (dAddressDetail != null && dAddressDetail.length() != 0) {
                destination.setAddressDetails(gson.fromJson(dAddressDetail, BookingLocation.AddressDetails.class));
            }
            book.setDestination(destination);
        }
        int columnIndexOrThrow92 = cursor.getColumnIndexOrThrow("puPoints");
        // Pickup and drop-off point lists are JSON handed to BookPointKt.fromJson, NULL included,
        // and they are written back by BookPointKt.toJson.
        book.setPuPoints(BookPointKt.fromJson(cursor.isNull(columnIndexOrThrow92) ? null : cursor.getString(columnIndexOrThrow92)));
        int columnIndexOrThrow93 = cursor.getColumnIndexOrThrow("doPoints");
        book.setDoPoints(BookPointKt.fromJson(cursor.isNull(columnIndexOrThrow93) ? null : cursor.getString(columnIndexOrThrow93)));
        int columnIndexOrThrow94 = cursor.getColumnIndexOrThrow("isMultiPoints");
        book.setMultiPoints("true".equals(cursor.isNull(columnIndexOrThrow94) ? null : cursor.getString(columnIndexOrThrow94)));
        int columnIndexOrThrow95 = cursor.getColumnIndexOrThrow("streetSharing");
        // streetSharing is decoded by its companion's fromJson even when NULL; toContentValues
        // writes SQL NULL when the Book has none.
        book.setStreetSharing(StreetSharing.Companion.fromJson(cursor.isNull(columnIndexOrThrow95) ? null : cursor.getString(columnIndexOrThrow95)));
        int columnIndexOrThrow96 = cursor.getColumnIndexOrThrow("estimateMarket");
        book.setEstimateMarket(UtilsKt.getDoubleOrZero(cursor, columnIndexOrThrow96));
        int columnIndexOrThrow97 = cursor.getColumnIndexOrThrow("distanceMarket");
        book.setDistanceMarket(UtilsKt.getDoubleOrZero(cursor, columnIndexOrThrow97));
        int columnIndexOrThrow98 = cursor.getColumnIndexOrThrow("vehicleTypeAppDisplayName");
        book.setVehicleTypeAppDisplayName(cursor.isNull(columnIndexOrThrow98) ? null : cursor.getString(columnIndexOrThrow98));
        int columnIndexOrThrow99 = cursor.getColumnIndexOrThrow("isUsingApp");
        book.setUsingApp("true".equals(cursor.isNull(columnIndexOrThrow99) ? null : cursor.getString(columnIndexOrThrow99)));
        int columnIndexOrThrow100 = cursor.getColumnIndexOrThrow("arrivedTime");
        book.setArrivedTime(cursor.isNull(columnIndexOrThrow100) ? null : cursor.getString(columnIndexOrThrow100));
        int columnIndexOrThrow101 = cursor.getColumnIndexOrThrow("primaryPartialMethod");
        book.setPrimaryPartialMethod(cursor.isNull(columnIndexOrThrow101) ? null : Integer.valueOf(cursor.getInt(columnIndexOrThrow101)));
        int columnIndexOrThrow102 = cursor.getColumnIndexOrThrow("walletName");
        book.setWalletName(cursor.isNull(columnIndexOrThrow102) ? null : cursor.getString(columnIndexOrThrow102));
        int columnIndexOrThrow103 = cursor.getColumnIndexOrThrow("timePickUp");
        book.setTimePickUp(cursor.isNull(columnIndexOrThrow103) ? null : cursor.getString(columnIndexOrThrow103));
        int columnIndexOrThrow104 = cursor.getColumnIndexOrThrow("corporateId");
        book.setCorporateId(cursor.isNull(columnIndexOrThrow104) ? null : cursor.getString(columnIndexOrThrow104));
        int columnIndexOrThrow105 = cursor.getColumnIndexOrThrow("dispatchType");
        // The dispatchType column feeds setFarmOut. It holds the text "true" or "false" written
        // from isFarmOut, not a separate type value.
        book.setFarmOut("true".equals(cursor.isNull(columnIndexOrThrow105) ? null : cursor.getString(columnIndexOrThrow105)));
        int columnIndexOrThrow106 = cursor.getColumnIndexOrThrow("allowConcurrentOrders");
        book.setAllowConcurrentOrders("true".equals(cursor.isNull(columnIndexOrThrow106) ? null : cursor.getString(columnIndexOrThrow106)));
        int columnIndexOrThrow107 = cursor.getColumnIndexOrThrow("fareMode");
        book.setFareMode(cursor.isNull(columnIndexOrThrow107) ? null : cursor.getString(columnIndexOrThrow107));
        int columnIndexOrThrow108 = cursor.getColumnIndexOrThrow("vehicle");
        // vehicle goes to Gson even when NULL. Gson returns null both for a null string and for
        // the text "null", which toContentValues and updateVehicle write when there is no vehicle.
        book.setVehicle(gson.fromJson(cursor.isNull(columnIndexOrThrow108) ? null : cursor.getString(columnIndexOrThrow108), Vehicle.class));
        int columnIndexOrThrow109 = cursor.getColumnIndexOrThrow("overviewPolyline");
        book.setOverviewPolyline(cursor.isNull(columnIndexOrThrow109) ? null : cursor.getString(columnIndexOrThrow109));
        int columnIndexOrThrow110 = cursor.getColumnIndexOrThrow("hourlyRateType");
        book.setHourlyRateType(cursor.isNull(columnIndexOrThrow110) ? null : cursor.getString(columnIndexOrThrow110));
        int columnIndexOrThrow111 = cursor.getColumnIndexOrThrow("hourlyRateDuration");
        book.setHourlyRateDuration(cursor.isNull(columnIndexOrThrow111) ? null : Double.valueOf(cursor.getDouble(columnIndexOrThrow111)));
        int columnIndexOrThrow112 = cursor.getColumnIndexOrThrow("providerCurrencyISO");
        book.setProviderCurrencyISO(cursor.isNull(columnIndexOrThrow112) ? null : cursor.getString(columnIndexOrThrow112));
        int columnIndexOrThrow113 = cursor.getColumnIndexOrThrow("token");
        book.setToken(cursor.isNull(columnIndexOrThrow113) ? null : cursor.getString(columnIndexOrThrow113));
        int columnIndexOrThrow114 = cursor.getColumnIndexOrThrow("meetingPoints");
        book.setMeetingPoint(cursor.isNull(columnIndexOrThrow114) ? null : cursor.getString(columnIndexOrThrow114));
        int columnIndexOrThrow115 = cursor.getColumnIndexOrThrow("thirdParty");
        book.setThirdParty(cursor.isNull(columnIndexOrThrow115) ? null : cursor.getString(columnIndexOrThrow115));
        return book;
    }

    /**
     * Builds the column values for one Book, used by upsertBook and updateBook. It is not a pure
     * conversion: for a started trip it first writes to OperationDB, so calling it alone already
     * changes operation state. Several keys are put only when their value is present. On an update
     * an omitted key leaves the stored column as it was, so a field cleared in the Book is not
     * cleared in the row.
     */
    public final ContentValues toContentValues(SQLiteDatabase database, Book book) {
        if (book.isStartTrip()) {
            // Marks the operation as unavailable with status 1 before any value is built. This
            // runs on every save of a started book, repeated updates included.
            OperationDB operationDB = OperationDB.INSTANCE;
            operationDB.updateAvailable(database, false);
            operationDB.setStatus(database, 1);
        }
        ContentValues values = new ContentValues();
        values.put("jobType", book.getJobType());
        values.put("bookId", book.getBookId());
        values.put("requestId", book.getRequestId());
        values.put("fleetId", book.getFleetId());
        values.put("psgFleetId", book.getPsgFleetId());
        values.put("pickUpTime", book.getPickUpTime());
        values.put("additional_services", AddiServicesModel.Companion.toJsonString(book.getServices()));
        values.put("service_active", Integer.valueOf(book.isServiceActive() ? 1 : 0));
        values.put("note", book.getNote());
        values.put("promoValue", book.getPromoValue());
        CharSequence offerInterval = book.getOfferInterval();
        // A null or empty offerInterval is left out, so the stored value survives.
        if (offerInterval != null && offerInterval.length() != 0) {
            values.put("offerInterval", book.getOfferInterval());
        }
        values.put("psgName", book.getPsgLastName());
        values.put("first_name", book.getPsgFirstName());
        values.put("welcomeMessage", book.getWelcomeMessage());
        values.put("psgPhone", book.getPsgPhone());
        values.put("psgVoip", book.getVoipAccount());
        values.put("psgUserId", book.getPsgUserId());
        // The default avatar path is left out entirely, so the row keeps its previous psgAvatar.
        // Any other path is stored with the current milliseconds appended in place of an earlier
        // suffix, so the stored text differs on every save, and bookFromCursor returns that longer
        // text as the avatar.
        if (!"images/avatar/avatarDefault.png".equals(book.getPsgAvatar())) {
            values.put("psgAvatar", String.valueOf(book.getPsgAvatar()).split("\\?&amp;")[0] + "?&amp;" + System.currentTimeMillis());
        }
        values.put("vehicleType", book.getVehicleType());
        values.put("vehicleTypeAppDisplayName", book.getVehicleTypeAppDisplayName());
        values.put("status", Integer.valueOf(book.getStatus()));
        values.put("duration", Long.valueOf(book.getDuration()));
        values.put("arrived", Long.valueOf(book.getArrived()));
        values.put("bookFrom", book.getBookFrom());
        values.put("flightNumber", book.getFlightNumber());
        values.put("airline", book.getAirline());
        values.put("hourly", Integer.valueOf(book.getHourly()));
        values.put("packageRateName", book.getPackageRateName());
        values.put("hourlyRateType", book.getHourlyRateType());
        values.put("hourlyRateDuration", book.getHourlyRateDuration());
        values.put("currencyISO", book.getCurrencyISO());
        values.put("ident", book.getIdent());
        values.put("identIata", book.getIdentIata());
        values.put("identIcao", book.getIdentIcao());
        values.put("faFlightId", book.getFaFlightID());
        values.put("destinationIata", book.getDestinationIata());
        values.put("originIata", book.getOriginIata());
        values.put("estimate", Double.valueOf(book.getEstimate()));
        // These booleans are put as Boolean objects, while bookFromCursor reads them back with
        // getIntOrZero(...) > 0. Changing one side means changing the other.
        values.put("isShowNavigate", Boolean.valueOf(book.isShowNavigate()));
        values.put("shareLocation", Boolean.valueOf(book.isShareLocation()));
        values.put("pickUpOrder", book.getPickUpOrder());
        values.put("dropOffOrder", book.getDropOffOrder());
        values.put("shareTimeout", Boolean.valueOf(book.isShareTimeout()));
        // geo is {lng, lat}. A null array writes neither share coordinate, so an update keeps the
        // stored ones.
        if (book.getGeo() != null) {
            double[] geo = book.getGeo();
            values.put("shareLocationLat", Double.valueOf(geo[1]));
            double[] geo1 = book.getGeo();
            values.put("shareLocationLng", Double.valueOf(geo1[0]));
        }
        values.put("latPickUp", Double.valueOf(book.getLat()));
        values.put("lonPickUp", Double.valueOf(book.getLng()));
        values.put("etaDistance", Double.valueOf(book.getDistance()));
        values.put("type", book.getType());
        values.put("remainingAmount", Double.valueOf(book.getRemainingAmount()));
        values.put("typeMode", Integer.valueOf(book.getTypeMode()));
        values.put("pricingType", Integer.valueOf(book.getPricingType()));
        // dispatchType receives the text form of isFarmOut, the same column bookFromCursor turns
        // back into setFarmOut.
        values.put("dispatchType", book.isFarmOut() ? "true" : "false");
        values.put("allowConcurrentOrders", book.getAllowConcurrentOrders() ? "true" : "false");
        values.put("tip", Double.valueOf(book.getTip()));
        // The start, reservation, assignment and arriving flags are stored as the text
        // "true"/"false" that bookFromCursor compares against, unlike the 1/0 integer flags
        // written a few lines below.
        values.put("isStartTrip", String.valueOf(book.isStartTrip()));
        values.put("reservation", String.valueOf(book.isReservation()));
        values.put("isAssignedJob", String.valueOf(book.isAssignedJob()));
        values.put("arriving", String.valueOf(book.isArriving()));
        values.put("canceled", Integer.valueOf(book.getCanceled()));
        values.put("preMode", book.getPreMode());
        values.put("rank", Integer.valueOf(book.getRank()));
        values.put("paymentType", book.getPaymentType());
        // These flags are written as 1 or 0 and read back through getIntOrZero(...) > 0.
        values.put("dispatchRideSharing", Integer.valueOf(book.isDispatchRideSharing() ? 1 : 0));
        values.put("isShortTrip", Integer.valueOf(book.getShortTrip() ? 1 : 0));
        values.put("is_airline", Integer.valueOf(book.isAirline() ? 1 : 0));
        values.put("basicFare", book.getFare());
        values.put("totalWithoutPromo", book.getTotalWithoutPromo());
        values.put("departuretime", book.getDepartureTime());
        values.put("arrivaltime", book.getArrivalTime());
        values.put("durationCountdownNoshow", book.getCountdownDuration());
        values.put("maxWaitTime", book.getMaxWaitTime());
        values.put("typeRate", book.getTypeRate());
        if (book.getInstructions() != null) {
            values.put("instructions", new Gson().toJson(book.getInstructions()));
        }
        values.put("promoCustomerType", book.getPromoCustomerType());
        values.put("superHelper", Integer.valueOf(book.getSuperHelper() ? 1 : 0));
        if (book.getDeliveryInfo() != null) {
            values.put("delivery_info", new Gson().toJson(book.getDeliveryInfo()));
        }
        if (book.getEtaFare() != null) {
            values.put("etaFare", new Gson().toJson(book.getEtaFare()));
        }
        // A receivedTime of 0 counts as unset and is not written, so an existing value survives an
        // update from a Book without one.
        if (book.getReceivedTime() != 0L) {
            values.put("receivedTime", Long.valueOf(book.getReceivedTime()));
        }
        // paxNumber and luggageNumber are skipped when null, so an update cannot clear them
        // through this path.
        if (book.getPaxNumber() != null) {
            values.put("paxNumber", book.getPaxNumber());
        }
        if (book.getLuggageNumber() != null) {
            values.put("luggageNumber", book.getLuggageNumber());
        }
        if (book.getCreditInfo() != null) {
            values.put("creditInfo", new Gson().toJson(book.getCreditInfo()));
        }
        if (book.getExtraDestination() != null) {
            ArrayList<BookingLocation> extraDestination = book.getExtraDestination();
            values.put("extraDestination", BookingLocation.Companion.toJson(extraDestination));
        }
        // The pickup fields are put in order inside one try block. A missing or short geo is
        // swallowed, so p_lng and p_lat then stay as stored while the other keys are written.
        try {
            BookingLocation pickup = book.getPickup();
            if (pickup != null) {
                // p_address stores the text from AddressHelper.fullAddress rather than getAddress,
                // so bookFromCursor restores that formatted text as the pickup address.
                values.put("p_address", AddressHelper.INSTANCE.fullAddress(pickup));
                values.put("p_timezone", pickup.getTimezone());
                values.put("p_zip_code", pickup.getZipCode());
                putGeo(values, "p_lng", "p_lat", pickup);
                CharSequence zoneId = pickup.getZoneId();
                if (zoneId != null && zoneId.length() != 0) {
                    values.put("p_zone_id", pickup.getZoneId());
                }
                if (pickup.getAddressDetails() != null) {
                    values.put("p_address_detail", new Gson().toJson(pickup.getAddressDetails()));
                }
            }
        } catch (Exception e) {
        }
        BookingLocation destination = book.getDestination();
        // A destination that is null or not valid writes no d_ columns, so an update keeps the
        // previous destination in the row.
        if (destination != null && destination.getValid()) {
            if (destination.getAddressDetails() != null) {
                values.put("d_address_detail", new Gson().toJson(destination.getAddressDetails()));
            }
            values.put("d_address", destination.getAddress());
            values.put("d_zip_code", destination.getZipCode());
            // d_address and d_zip_code are written even when the geo is missing or short.
            putGeo(values, "d_lng", "d_lat", destination);
        }
        values.put("tripId", book.getTripId());
        values.put("groupId", book.getGroupId());
        values.put("primaryPartialMethod", book.getPrimaryPartialMethod());
        // showFare takes the Book's showGrossEarning flag, which bookFromCursor fills from fleet
        // settings rather than from the row.
        values.put("showFare", Boolean.valueOf(book.getShowGrossEarning()));
        if (book.getGrossEarning() != null) {
            values.put("grossEarning", book.getGrossEarning());
        }
        values.put("createdTime", book.getCreatedTime());
        values.put("fareMode", book.getFareMode());
        // vehicle is always written. A null vehicle becomes the JSON text "null", not SQL NULL,
        // and it is decoded back to null on read.
        values.put("vehicle", new Gson().toJson(book.getVehicle()));
        values.put("droppedOffTime", book.getDroppedOffTime());
        values.put("bookType", Integer.valueOf(book.getBookType()));
        ArrayList<BookPoint> puPoints = book.getPuPoints();
        // Absent point lists and streetSharing are written as SQL NULL, which clears the stored
        // value, unlike the keys above that are skipped when absent.
        values.put("puPoints", puPoints != null ? BookPointKt.toJson(puPoints) : null);
        ArrayList<BookPoint> doPoints = book.getDoPoints();
        values.put("doPoints", doPoints != null ? BookPointKt.toJson(doPoints) : null);
        // A null isMultiPoints is stored as "false", because only Boolean.TRUE maps to "true".
        values.put("isMultiPoints", Boolean.TRUE.equals(book.isMultiPoints()) ? "true" : "false");
        StreetSharing streetSharing = book.getStreetSharing();
        values.put("streetSharing", streetSharing != null ? StreetSharing.Companion.toJson(streetSharing) : null);
        values.put("estimateMarket", Double.valueOf(book.getEstimateMarket()));
        values.put("distanceMarket", Double.valueOf(book.getDistanceMarket()));
        values.put("isUsingApp", book.isUsingApp() ? "true" : "false");
        values.put("arrivedTime", book.getArrivedTime());
        values.put("walletName", book.getWalletName());
        values.put("timePickUp", book.getTimePickUp());
        values.put("corporateId", book.getCorporateId());
        values.put("overviewPolyline", book.getOverviewPolyline());
        values.put("providerCurrencyISO", book.getProviderCurrencyISO());
        values.put("token", book.getToken());
        values.put("adjustmentToPickupTime", book.getAdjustmentToPickupTime());
        values.put("meetingPoints", book.getMeetingPoint());
        values.put("thirdParty", book.getThirdParty());
        return values;
    }

    /**
     * Puts the location's geo, index 0 the longitude and index 1 the latitude, the order
     * bookFromCursor uses to rebuild it. A missing or short geo is swallowed, so the columns it
     * does not reach stay as stored.
     */
    private static void putGeo(ContentValues values, String lngKey, String latKey, BookingLocation location) {
        try {
            Double[] geo = location.getGeo();
            values.put(lngKey, geo[0]);
            values.put(latKey, geo[1]);
        } catch (Exception e) {
        }
    }

    /**
     * Saves the Book by bookId. It updates first and inserts only when no row matched, so each
     * bookId has at most one row written through here. Both paths stamp time_update_duration with
     * SystemClock.elapsedRealtime, the milliseconds since boot, which start again after a reboot.
     * It returns true when a row was updated or the insert produced a row id.
     */
    public final boolean upsertBook(SQLiteDatabase database, Book book) {
        ContentValues contentValues = toContentValues(database, book);
        contentValues.put("time_update_duration", Long.valueOf(SystemClock.elapsedRealtime()));
        long jUpdate = database.update("Book", contentValues, "bookId=?", new String[]{book.getBookId()});
        // Insert when no existing row was updated
        if (jUpdate == 0) {
            // insert returns the new row id, or -1 on failure. That value is logged and makes the
            // method return false.
            jUpdate = database.insert("Book", null, contentValues);
        }
        AppLogger.INSTANCE.log("BookDB", "ADD " + book.getBookId() + " - " + jUpdate);
        return jUpdate > 0;
    }

    /**
     * Delegates to upsertBook, so it also inserts when the bookId is not yet stored.
     */
    public final boolean saveBook(SQLiteDatabase db, Book booking) {
        return upsertBook(db, booking);
    }

    /**
     * Update only: when no row has this bookId nothing is written and the result is false. Unlike
     * upsertBook it does not stamp time_update_duration. toContentValues still runs first, so the
     * OperationDB change for a started trip happens even when no row matches.
     */
    public final boolean updateBook(SQLiteDatabase db, Book book) {
        return db.update("Book", toContentValues(db, book), "bookId=?", new String[]{book.getBookId()}) > 0;
    }

    /**
     * Sets tripId on each Book in memory before saving it, so the caller's objects change too. A
     * null or empty list does nothing. Each book is upserted on its own call, so a book new to the
     * table is inserted already linked to the trip.
     */
    public final void addBooksToTrip(SQLiteDatabase db, List<? extends Book> books, String tripId) {
        if (books == null || books.isEmpty()) {
            return;
        }
        Iterator<? extends Book> it = books.iterator();
        while (it.hasNext()) {
            Book next = it.next();
            next.setTripId(tripId);
            upsertBook(db, next);
        }
    }

    /**
     * Same flow as addBooksToTrip, but it stamps groupId. That removes the books from the set
     * counted by countUnassignedBooks and paged by getBooksPage.
     */
    public final void addBooksToGroup(SQLiteDatabase db, List<? extends Book> books, String groupId) {
        if (books == null || books.isEmpty()) {
            return;
        }
        Iterator<? extends Book> it = books.iterator();
        while (it.hasNext()) {
            Book next = it.next();
            next.setGroupId(groupId);
            upsertBook(db, next);
        }
    }

    /**
     * The coordinates are written only when geo has at least two entries, with index 0 the
     * longitude and index 1 the latitude. Otherwise only the two flags change and the stored
     * coordinates stay. Nothing reports whether a row with this bookId existed.
     */
    public final void updateShareLocation(SQLiteDatabase db, String bookId, boolean isTimeout, boolean isShareLocation, double[] geo) {
        ContentValues values = new ContentValues();
        values.put("shareLocation", Boolean.valueOf(isShareLocation));
        values.put("shareTimeout", Boolean.valueOf(isTimeout));
        if (geo != null && geo.length > 1) {
            values.put("shareLocationLat", Double.valueOf(geo[1]));
            values.put("shareLocationLng", Double.valueOf(geo[0]));
        }
        db.update("Book", values, "bookId=?", new String[]{bookId});
    }

    /**
     * Writes only shareTimeout; shareLocation and the stored coordinates are left as they are.
     */
    public final void updateShareTimeout(SQLiteDatabase db, String bookId, boolean isShare) {
        ContentValues values = new ContentValues();
        values.put("shareTimeout", Boolean.valueOf(isShare));
        db.update("Book", values, "bookId=?", new String[]{bookId});
    }

    /**
     * A null note writes SQL NULL, which clears the stored note.
     */
    public final void updateNote(SQLiteDatabase db, String bookId, String note) {
        ContentValues values = new ContentValues();
        values.put("note", note);
        db.update("Book", values, "bookId=?", new String[]{bookId});
    }

    /**
     * isGood true writes goods_photo, false writes recipient_photo. A null or empty list stores
     * SQL NULL, which bookFromCursor treats as no photos. Any other list is stored as a JSON
     * array, such as ["a.jpg","b.jpg"].
     */
    public final void updatePhotos(SQLiteDatabase db, String bookId, boolean isGood, List<String> images) {
        ContentValues values = new ContentValues();
        String json = null;
        if (images != null && !images.isEmpty()) {
            json = new Gson().toJson(images);
        }
        if (isGood) {
            values.put("goods_photo", json);
        } else {
            values.put("recipient_photo", json);
        }
        db.update("Book", values, "bookId=?", new String[]{bookId});
    }

    /**
     * Stores deliveryInfo as JSON in delivery_info, the column bookFromCursor decodes back into a
     * DeliveryInfo.
     */
    public final void updateDeliveryInfo(SQLiteDatabase db, String bookId, DeliveryInfo deliveryInfo) {
        ContentValues values = new ContentValues();
        if (deliveryInfo != null) {
            values.put("delivery_info", new Gson().toJson(deliveryInfo));
        }
        db.update("Book", values, "bookId=?", new String[]{bookId});
    }

    /**
     * The list goes through AddiServicesModel.toJsonString whatever it holds, null included, and
     * bookFromCursor reads it back with fromJsonList.
     */
    public final void updateAdditionalServices(SQLiteDatabase db, String bookId, ArrayList<AddiServicesModel> services) {
        ContentValues values = new ContentValues();
        values.put("additional_services", AddiServicesModel.Companion.toJsonString(services));
        db.update("Book", values, "bookId=?", new String[]{bookId});
    }

    /**
     * Stores the extra stops through BookingLocation.toJson, the form bookFromCursor reads back
     * with listFromJson.
     */
    public final void updateExtraDestination(SQLiteDatabase db, String bookId, List<BookingLocation> destination) {
        ContentValues values = new ContentValues();
        if (destination != null) {
            values.put("extraDestination", BookingLocation.Companion.toJson(destination));
        }
        db.update("Book", values, "bookId=?", new String[]{bookId});
    }

    /**
     * A null or invalid destination skips the update entirely, so the stored one stays. geo must
     * hold at least two entries, index 0 the longitude and index 1 the latitude. Only the d_
     * columns are written, and the distance column that bookFromCursor reads as distanceTour is
     * untouched.
     */
    public final void updateDestination(SQLiteDatabase db, String bookId, BookingLocation destination) {
        ContentValues values = new ContentValues();
        if (destination != null && destination.getValid()) {
            if (destination.getAddressDetails() != null) {
                values.put("d_address_detail", new Gson().toJson(destination.getAddressDetails()));
            }
            values.put("d_address", destination.getAddress());
            values.put("d_lng", destination.getGeo()[0]);
            values.put("d_lat", destination.getGeo()[1]);
            values.put("d_zip_code", destination.getZipCode());
            db.update("Book", values, "bookId=?", new String[]{bookId});
        }
    }

    /**
     * Status 22 also sets isStartTrip to "false", which drops the book from getStartedBooks and
     * hasStartedBook. Any other status leaves isStartTrip as it was.
     */
    public final void updateStatus(SQLiteDatabase db, String bookId, int status) {
        ContentValues values = new ContentValues();
        values.put("status", Integer.valueOf(status));
        if (status == 22) {
            values.put("isStartTrip", "false");
        }
        db.update("Book", values, "bookId=?", new String[]{bookId});
    }

    /**
     * isArrived stamps arrivedTime with the current date formatted by DateUtils and sets status
     * 17, which getTripBooksByStatus counts with status 3 for a started trip. isArrive only sets
     * the arriving text flag. Both counts are written even when null, which clears those columns.
     * The result is true when a row with this bookId was updated.
     */
    public final boolean updateArrived(SQLiteDatabase db, String bookId, boolean isArrived, Integer noShowDuration, boolean isArrive, Integer maxWaitTime) {
        ContentValues values = new ContentValues();
        if (isArrived) {
            values.put("arrivedTime", DateUtils.INSTANCE.formatDate(new Date()));
            values.put("status", 17);
        }
        values.put("arriving", String.valueOf(isArrive));
        values.put("durationCountdownNoshow", noShowDuration);
        values.put("maxWaitTime", maxWaitTime);
        return db.update("Book", values, "bookId=?", new String[]{bookId}) > 0;
    }

    public final void updateDispatchImmediate(SQLiteDatabase db, String bookId, boolean isDispatchImmediate) {
        ContentValues values = new ContentValues();
        // Stored as text so that bookFromCursor's "true".equals check reads it back.
        values.put("isDispatchImmediate", isDispatchImmediate ? "true" : "false");
        db.update("Book", values, "bookId=?", new String[]{bookId});
    }

    /**
     * A null status leaves the stored status unchanged, while canceled is always written.
     */
    public final void updateStatusAndCanceled(SQLiteDatabase db, String bookId, Integer status, int canceled) {
        ContentValues values = new ContentValues();
        if (status != null) {
            values.put("status", status);
        }
        values.put("canceled", Integer.valueOf(canceled));
        db.update("Book", values, "bookId=?", new String[]{bookId});
    }

    /**
     * Pairs the status with isStartTrip "true", so the book shows up in getStartedBooks and is
     * kept by deleteNotActiveBooks.
     */
    public final void updateStatusStarted(SQLiteDatabase db, String bookId, int status) {
        ContentValues values = new ContentValues();
        values.put("status", Integer.valueOf(status));
        values.put("isStartTrip", "true");
        db.update("Book", values, "bookId=?", new String[]{bookId});
    }

    /**
     * Updates every book of the group. Status 3, 4, 5 or 7 also sets isStartTrip to "true";
     * membership is tested with contains on the list of those statuses. Any other status
     * changes only the status and never clears the flag.
     */
    public final void updateGroupStatus(SQLiteDatabase db, String groupId, int status) {
        ContentValues values = new ContentValues();
        if (CollectionsKt.listOf(new Integer[]{3, 4, 5, 7}).contains(Integer.valueOf(status))) {
            values.put("isStartTrip", "true");
        }
        values.put("status", Integer.valueOf(status));
        db.update("Book", values, "groupId=?", new String[]{groupId});
    }

    /**
     * Same rule as updateGroupStatus, applied to every book that shares this tripId.
     */
    public final void updateTripStatus(SQLiteDatabase db, String tripId, int status) {
        ContentValues values = new ContentValues();
        if (CollectionsKt.listOf(new Integer[]{3, 4, 5, 7}).contains(Integer.valueOf(status))) {
            values.put("isStartTrip", "true");
        }
        values.put("status", Integer.valueOf(status));
        db.update("Book", values, "tripId=?", new String[]{tripId});
    }

    /**
     * Counts books that are not status 1 and belong to no trip or group. A row with NULL status is
     * not counted, because NULL != '1' is not true in SQL. getBooksPage also leaves out status 0,
     * so this count can be larger than the rows that method pages through.
     */
    public final int countUnassignedBooks(SQLiteDatabase db) {
        Cursor cursor = db.query("Book", null, "status!=? AND tripId IS NULL AND groupId IS NULL", new String[]{"1"}, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * The Message methods match rows by messageID; when no row has the id, nothing is changed and
     * nothing is reported.
     */
    public final void updateMessageStatus(SQLiteDatabase db, String messageID, int m_status) {
        ContentValues values = new ContentValues();
        values.put("m_status", Integer.valueOf(m_status));
        db.update("Message", values, "messageID=?", new String[]{messageID});
    }

    /**
     * Stores the translation as JSON, which getMessages decodes back into a TranslatedModel.
     */
    public final void updateTranslatedMessage(SQLiteDatabase db, String messageID, TranslatedModel translatedModel) {
        ContentValues values = new ContentValues();
        values.put("translatedMessage", new Gson().toJson(translatedModel));
        db.update("Message", values, "messageID=?", new String[]{messageID});
    }

    /**
     * translated is kept as an integer that getMessages reads as true when it is greater than
     * zero.
     */
    public final void updateTranslated(SQLiteDatabase db, String messageID, int translated) {
        ContentValues values = new ContentValues();
        values.put("translated", Integer.valueOf(translated));
        db.update("Message", values, "messageID=?", new String[]{messageID});
    }

    /**
     * Builds a VehicleInfo from the id, type name and plate of vehicleData, with the other
     * constructor arguments fixed, and stores it as JSON. A null vehicleData stores the text
     * "null", which bookFromCursor decodes to a null vehicle. vehicleData.getType() must not be
     * null here.
     */
    public final void updateVehicle(SQLiteDatabase db, String bookId, VehicleData vehicleData) {
        Vehicle vehicleInfo = null;
        if (vehicleData != null) {
            String id = vehicleData.get_id();
            String name = vehicleData.getType().getName();
            String plateNumber = vehicleData.getPlateNumber();
            vehicleInfo = new Vehicle(name, id, plateNumber, null, null, null, false, "assigned", null, null);
        }
        ContentValues values = new ContentValues();
        values.put("vehicle", new Gson().toJson(vehicleInfo));
        db.update("Book", values, "bookId=?", new String[]{bookId});
    }

    /**
     * Does nothing when the response has no info. hasVehicle false writes SQL NULL into vehicle,
     * which bookFromCursor also reads as no vehicle.
     */
    public final void updateVehicleInfo(SQLiteDatabase db, VehicleResponse response, boolean hasVehicle) {
        VehicleResponse.Info info = response.getInfo();
        if (info == null) {
            return;
        }
        // Rows are matched by bookId when present, otherwise by groupId
        CharSequence bookId = info.getBookId();
        // For example, bookId "" and groupId "G1" run the update as groupId=? with "G1" and change
        // every book in that group, while bookId "B7" changes only that one book.
        String column = bookId != null && bookId.length() != 0 ? "bookId" : "groupId";
        CharSequence bookId2 = info.getBookId();
        String bookId3 = bookId2 != null && bookId2.length() != 0 ? info.getBookId() : info.getGroupId();
        ContentValues values = new ContentValues();
        if (hasVehicle) {
            String vehicleMakeName = info.getVehicleMakeName();
            String vehicleModelName = info.getVehicleModelName();
            String vehicleType = info.getVehicleType();
            String plateNumber = info.getPlateNumber();
            values.put("vehicle", new Gson().toJson(new Vehicle(vehicleType, null, plateNumber, vehicleModelName, vehicleMakeName, null, false, "assigned", null, null)));
        } else {
            values.put("vehicle", (String) null);
        }
        db.update("Book", values, column + "=?", new String[]{bookId3});
    }

    public final void deleteAllBooks(SQLiteDatabase db) {
        // The where clause "1" is always true, so every row of Book is removed. Message rows are
        // not touched.
        db.delete("Book", "1", null);
    }

    public final void deleteNotActiveBooks(SQLiteDatabase db) {
        // Removes books whose isStartTrip is not "true" and whose status is none of 0, 1 or 22.
        // For example, status 5 with "false" is deleted and status 22 is kept. A row where either
        // column is NULL gives a NULL comparison and is kept.
        db.delete("Book", "isStartTrip!=? and status!=? and status!=? and status!=?", new String[]{"true", "0", "1", "22"});
    }

    public final boolean deleteBook(SQLiteDatabase db, String bookId) {
        // The number of removed rows is logged with the id, and any count above zero returns true.
        int iDelete = db.delete("Book", "bookId=?", new String[]{bookId});
        AppLogger.INSTANCE.log("BookDB", "DELETE " + bookId + " - " + iDelete);
        return iDelete != 0;
    }

    /**
     * Removes all books of the trip at once; their Message rows stay.
     */
    public final void deleteTripBooks(SQLiteDatabase db, String tripId) {
        db.delete("Book", "tripId=?", new String[]{tripId});
    }

    public final void deleteGroupBooks(SQLiteDatabase db, String groupId) {
        db.delete("Book", "groupId=?", new String[]{groupId});
    }

    /**
     * Reads every book whose isStartTrip is "true" and returns what sortedWith gives for that list and
     * a TimePickUpComparator.
     */
    public final List<Book> getStartedBooks(SQLiteDatabase db) {
        ArrayList<Book> arrayList = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM Book WHERE isStartTrip=?", new String[]{"true"});
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                arrayList.add(bookFromCursor(db, cursor));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return CollectionsKt.sortedWith(arrayList, new TimePickUpComparator());
    }

    public final boolean hasStartedBook(SQLiteDatabase db) {
        // True when at least one started book exists; the cursor is closed before the result is
        // returned.
        Cursor cursor = db.query("Book", null, "isStartTrip=?", new String[]{"true"}, null, null, null);
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    public final boolean checkGroupBookWithStatus(SQLiteDatabase db, String groupId, int status) {
        Cursor cursor = db.rawQuery("SELECT * FROM Book WHERE groupId=? AND status=?", new String[]{groupId, String.valueOf(status)});
        // noneLeft is true exactly when the group has no book with this status left. In that case
        // the group repository update has already run by the time the method returns.
        boolean noneLeft = !cursor.moveToFirst();
        // No book of the group has this status any more: the group is completed
        if (noneLeft) {
            GroupBookingDB.INSTANCE.updateGroupStatus(db, groupId, GroupBooking.COMPLETED);
        }
        cursor.close();
        return noneLeft;
    }

    public final boolean checkTripBookWithStatus(SQLiteDatabase db, String tripId, int status) {
        // Checks whether any book of the trip still has this status. When none does, the trip is
        // moved on: status 3 gives IN_TRANSIT and any other status gives COMPLETED, so status 4
        // with no matching rows completes the trip. The result is true only in that case.
        Cursor cursor = db.rawQuery("SELECT * FROM Book WHERE tripId =? AND status=? GROUP BY bookId ORDER BY pickUpTime", new String[]{tripId, String.valueOf(status)});
        boolean noneLeft;
        if (cursor.moveToFirst()) {
            noneLeft = false;
        } else {
            TripDB.INSTANCE.updateTripStatus(db, tripId, status == 3 ? Trip.TripStatus.IN_TRANSIT : Trip.TripStatus.COMPLETED);
            noneLeft = true;
        }
        cursor.close();
        return noneLeft;
    }

    public final List<Book> getTripBooks(SQLiteDatabase db, String tripId) {
        ArrayList<Book> arrayList = new ArrayList<>();
        // GROUP BY bookId gives one row per bookId, ordered by the stored pickUpTime value.
        Cursor cursor = db.rawQuery("SELECT * FROM Book WHERE tripId =? GROUP BY bookId ORDER BY pickUpTime", new String[]{tripId});
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                arrayList.add(bookFromCursor(db, cursor));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Chooses statuses and sort column from the trip phase: STARTED takes 3 and 17 ordered by
     * pickUpOrder, IN_TRANSIT takes 4 ordered by dropOffOrder, and anything else takes 5 ordered
     * by dropOffOrder.
     */
    public final List<Book> getTripBooksByStatus(SQLiteDatabase db, String tripId, Trip.TripStatus status) {
        String orderColumn;
        int firstStatus;
        switch (status) {
            case STARTED:
                orderColumn = "pickUpOrder";
                firstStatus = 3;
                break;
            case IN_TRANSIT:
                orderColumn = "dropOffOrder";
                firstStatus = 4;
                break;
            default:
                orderColumn = "dropOffOrder";
                firstStatus = 5;
                break;
        }
        // A started trip also includes books with status 17, the status set on arrival
        int secondStatus = status == Trip.TripStatus.STARTED ? 17 : firstStatus;
        ArrayList<Book> arrayList = new ArrayList<>();
        // For phases other than STARTED both placeholders get the same value, for example 4 and 4.
        // orderColumn only ever holds one of the literals above, so it is concatenated while the
        // values stay bound.
        Cursor cursor = db.rawQuery("SELECT * FROM Book WHERE tripId =? AND (status=? OR status=?) GROUP BY bookId ORDER BY " + orderColumn, new String[]{tripId, String.valueOf(firstStatus), String.valueOf(secondStatus)});
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                arrayList.add(bookFromCursor(db, cursor));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return arrayList;
    }

    public final Book getBook(SQLiteDatabase db, String bookId) {
        Book book = null;
        // A null or empty bookId returns null without touching the database.
        if (TextUtils.isEmpty(bookId)) {
            return null;
        }
        Cursor cursor = db.rawQuery("SELECT * FROM Book WHERE bookId=?", new String[]{bookId});
        if (cursor.moveToFirst()) {
            book = bookFromCursor(db, cursor);
        }
        cursor.close();
        // The log line records the requested id and the id found, or null when no row matched.
        StringBuilder sb = new StringBuilder();
        sb.append("GET ");
        sb.append(bookId);
        sb.append(" - ");
        sb.append(book != null ? book.getBookId() : null);
        AppLogger.INSTANCE.log("BookDB", sb.toString());
        return book;
    }

    /**
     * Deletes every message with m_status 1 first, then upserts each given message by messageID,
     * so a status-1 message missing from the list is gone afterwards. Each message keeps its own
     * isSender and status from the model.
     */
    public final void replaceMessages(SQLiteDatabase db, List<ChatMessage> messages) {
        db.delete("Message", "m_status=?", new String[]{"1"});
        Iterator<ChatMessage> it = messages.iterator();
        while (it.hasNext()) {
            ChatMessage next = it.next();
            ContentValues contentValues = new ContentValues();
            contentValues.put("messageID", next.getId());
            contentValues.put("time", next.getTime());
            contentValues.put("m_firstName", next.getFirstName());
            contentValues.put("M_lastName", next.getLastName());
            contentValues.put("M_senderAppType", next.getSenderAppType());
            contentValues.put("message", next.getMessage());
            contentValues.put("isSender", Integer.valueOf(next.isSender() ? 1 : 0));
            contentValues.put("m_status", Integer.valueOf(next.getStatus()));
            contentValues.put("bookId", next.getBookId());
            if (db.update("Message", contentValues, "messageID=?", new String[]{next.getId()}) == 0) {
                db.insert("Message", null, contentValues);
            }
        }
    }

    /**
     * Incoming messages are stored with isSender 0 and m_status 3 whatever the model holds, and an
     * existing row with the same messageID is overwritten.
     */
    public final void saveIncomingMessage(SQLiteDatabase db, ChatMessage model, String bookId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("messageID", model.getId());
        contentValues.put("time", model.getTime());
        contentValues.put("m_firstName", model.getFirstName());
        contentValues.put("M_lastName", model.getLastName());
        contentValues.put("M_senderAppType", model.getSenderAppType());
        contentValues.put("message", model.getMessage());
        contentValues.put("isSender", 0);
        contentValues.put("bookId", bookId);
        contentValues.put("m_status", 3);
        if (db.update("Message", contentValues, "messageID=?", new String[]{model.getId()}) == 0) {
            db.insert("Message", null, contentValues);
        }
    }

    /**
     * Outgoing messages store isSender 1 and m_status 0 and carry no name or sender-type columns,
     * so an update keeps any names already stored for that messageID.
     */
    public final void saveOutgoingMessage(SQLiteDatabase db, ChatMessage model, String bookId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("messageID", model.getId());
        contentValues.put("time", model.getTime());
        contentValues.put("message", model.getMessage());
        contentValues.put("isSender", 1);
        contentValues.put("m_status", 0);
        contentValues.put("bookId", bookId);
        if (db.update("Message", contentValues, "messageID=?", new String[]{model.getId()}) == 0) {
            db.insert("Message", null, contentValues);
        }
    }

    /**
     * Returns the book's messages ordered by the stored time value. A NULL messageID becomes "",
     * and a NULL translatedMessage decodes to null through Gson.
     */
    public final ArrayList<ChatMessage> getMessages(SQLiteDatabase db, String bookId) {
        ArrayList<ChatMessage> arrayList = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM Message WHERE bookId=? ORDER BY time", new String[]{bookId});
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                int columnIndexOrThrow = cursor.getColumnIndexOrThrow("messageID");
                String messageId = cursor.isNull(columnIndexOrThrow) ? null : cursor.getString(columnIndexOrThrow);
                if (messageId == null) {
                    messageId = "";
                }
                boolean isSender = UtilsKt.getIntOrZero(cursor, cursor.getColumnIndexOrThrow("isSender")) > 0;
                int columnIndexOrThrow2 = cursor.getColumnIndexOrThrow("message");
                String message = cursor.isNull(columnIndexOrThrow2) ? null : cursor.getString(columnIndexOrThrow2);
                int columnIndexOrThrow3 = cursor.getColumnIndexOrThrow("time");
                String time = cursor.isNull(columnIndexOrThrow3) ? null : cursor.getString(columnIndexOrThrow3);
                int status = UtilsKt.getIntOrZero(cursor, cursor.getColumnIndexOrThrow("m_status"));
                int columnIndexOrThrow4 = cursor.getColumnIndexOrThrow("m_firstName");
                String firstName = cursor.isNull(columnIndexOrThrow4) ? null : cursor.getString(columnIndexOrThrow4);
                int columnIndexOrThrow5 = cursor.getColumnIndexOrThrow("M_lastName");
                ChatMessage chatMessage = new ChatMessage(bookId, messageId, isSender, message, time, status, firstName, cursor.isNull(columnIndexOrThrow5) ? null : cursor.getString(columnIndexOrThrow5), cursor.isNull(cursor.getColumnIndexOrThrow("M_senderAppType")) ? null : cursor.getString(cursor.getColumnIndexOrThrow("M_senderAppType")));
                chatMessage.setTranslated(UtilsKt.getIntOrZero(cursor, cursor.getColumnIndexOrThrow("translated")) > 0);
                Gson gson = new Gson();
                int columnIndexOrThrow6 = cursor.getColumnIndexOrThrow("translatedMessage");
                chatMessage.setTranslatedMessage(gson.fromJson(cursor.isNull(columnIndexOrThrow6) ? null : cursor.getString(columnIndexOrThrow6), TranslatedModel.class));
                arrayList.add(chatMessage);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return arrayList;
    }

    public final List<Book> getGroupBooks(SQLiteDatabase db, String groupId) {
        ArrayList<Book> arrayList = new ArrayList<>();
        // Group books come one per bookId, ordered by pickUpOrder rather than by pickup time.
        Cursor cursor = db.rawQuery("SELECT * FROM Book WHERE groupId =? GROUP BY bookId ORDER BY pickUpOrder", new String[]{groupId});
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                arrayList.add(bookFromCursor(db, cursor));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return arrayList;
    }

    /**
     * Pages through free books: status neither 0 nor 1, and no trip or group. SQLite reads LIMIT
     * a, b as offset a and count b, so offset 20 with limit 10 returns the 21st to 30th rows by
     * pickUpTime. Both values are ints, so the concatenated clause can only hold numbers.
     */
    public final List<Book> getBooksPage(SQLiteDatabase db, int offset, int limit) {
        ArrayList<Book> arrayList = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM Book WHERE status!=? AND status!=? AND tripId IS NULL AND groupId IS NULL GROUP BY bookId ORDER BY pickUpTime LIMIT " + offset + ", " + limit, new String[]{"0", "1"});
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                arrayList.add(bookFromCursor(db, cursor));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return arrayList;
    }
}
