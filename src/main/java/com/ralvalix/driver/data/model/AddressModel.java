/*
 * Serializable address record with Gson helpers that turn a list of addresses into JSON and back.
 * Serialization goes through the static to method, which delegates to Companion.serialize with an
 * ArrayList<AddressModel> type token. Parsing goes through Companion.deserialize with a List type
 * token. With no @SerializedName annotations, the field names address, addressDetails and geo are
 * the JSON keys, so renaming a field changes the format.
 */
package com.ralvalix.driver.data.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivitra.mapprovider.model.BookingLocation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AddressModel implements Serializable {
    private String address;
    private BookingLocation.AddressDetails addressDetails;
    private String[] geo;

    public static final Companion Companion = new Companion(null);

    public static final String to(List<AddressModel> list) {
        return Companion.serialize(list);
    }

    public final String getAddress() {
        return this.address;
    }

    public final BookingLocation.AddressDetails getAddressDetails() {
        return this.addressDetails;
    }

    public final String[] getGeo() {
        return this.geo;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setAddressDetails(BookingLocation.AddressDetails addressDetails) {
        this.addressDetails = addressDetails;
    }

    public final void setGeo(String[] geo) {
        this.geo = geo;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The type token keeps the element type, which a raw List.class would lose to erasure. A
         * new Gson is built on each call.
         */
        public final String serialize(List<AddressModel> extraDestination) {
            Intrinsics.checkNotNullParameter(extraDestination, "extraDestination");
            String json = new Gson().toJson(extraDestination, new AddressArrayListToken().getType());
            Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
            return json;
        }

        public final ArrayList<AddressModel> deserialize(Object o) {
            // Null input yields null, not an empty list.
            if (o == null) {
                return null;
            }
            // Parses o.toString() as JSON. The cast relies on Gson building an ArrayList for a
            // List target.
            return new Gson().fromJson(o.toString(), new AddressListToken().getType());
        }
    }

    /**
     * Gson type token capturing List<? extends AddressModel> for reading address lists.
     */
    public static final class AddressListToken extends TypeToken<List<? extends AddressModel>> {
    }

    /**
     * Gson type token that captures List<? extends AddressModel> at runtime.
     */
    public static final class AddressListTypeToken extends TypeToken<List<? extends AddressModel>> {
    }

    /**
     * Gson type token capturing ArrayList<AddressModel>, used when serializing address lists.
     */
    public static final class AddressArrayListToken extends TypeToken<ArrayList<AddressModel>> {
    }
}
