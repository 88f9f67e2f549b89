/*
 * Gson type token capturing ArrayList<Receipt.Adjustment> at runtime.
 */
package com.ralvalix.driver.data.model;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class AdjustmentArrayListToken extends TypeToken<ArrayList<Receipt.Adjustment>> {
}
