/*
 * Gson type token capturing List<? extends Receipt.Adjustment> at runtime.
 */
package com.ralvalix.driver.data.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class AdjustmentListToken extends TypeToken<List<? extends Receipt.Adjustment>> {
}
