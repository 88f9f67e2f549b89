/*
 * Gson type token that captures List<? extends AddressModel> at runtime.
 */
package com.ralvalix.driver.data.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class AddressListTypeToken extends TypeToken<List<? extends AddressModel>> {
}
