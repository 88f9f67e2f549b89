/*
 * Gson type token capturing List<? extends CreditBalance> for parseBalances.
 */
package com.ralvalix.driver.data.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class CreditBalanceListToken extends TypeToken<List<? extends CreditBalance>> {
}
