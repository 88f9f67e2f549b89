/*
 * Gives Gson the full ArrayList<PaymentMethod> type, which a plain class literal loses to erasure.
 */
package com.ralvalix.driver.data.source.db;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import com.ralvalix.driver.data.model.fleet.PaymentMethod;

public final class PaymentMethodArrayListToken extends TypeToken<ArrayList<PaymentMethod>> {
}
