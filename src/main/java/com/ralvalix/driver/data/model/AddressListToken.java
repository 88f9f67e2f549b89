/*
 * Gson type token capturing List<? extends AddressModel> for reading address lists.
 */
package com.ralvalix.driver.data.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class AddressListToken extends TypeToken<List<? extends AddressModel>> {
}
