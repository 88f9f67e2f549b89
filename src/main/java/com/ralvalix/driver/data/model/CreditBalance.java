/*
 * Serializable currency-and-amount record with a Companion that parses a JSON list of balances.
 * Fields map to the JSON keys currencyISO and value through @SerializedName.
 */
package com.ralvalix.driver.data.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CreditBalance implements Serializable {
    @Expose
    @SerializedName("currencyISO")
    private String currencyISO;
    /**
     * Primitive double, so a balance missing from the JSON reads as 0.0.
     */
    @Expose
    @SerializedName("value")
    private double value;

    public static final Companion Companion = new Companion(null);

    public final String getCurrencyISO() {
        return this.currencyISO;
    }

    public final double getValue() {
        return this.value;
    }

    public final void setCurrencyISO(String currencyISO) {
        this.currencyISO = currencyISO;
    }

    public final void setValue(double value) {
        this.value = value;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final List<CreditBalance> parseBalances(Object o) {
            // Null input gives null, not an empty list. Otherwise o.toString() is parsed as JSON.
            if (o == null) {
                return null;
            }
            return new Gson().fromJson(o.toString(), new CreditBalanceListToken().getType());
        }
    }

    /**
     * Gson type token capturing List<? extends CreditBalance> for parseBalances.
     */
    public static final class CreditBalanceListToken extends TypeToken<List<? extends CreditBalance>> {
    }
}
