/*
 * Gson type token capturing ArrayList<AddressModel>, used when serializing address lists.
 */
package com.ralvalix.driver.data.model;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class AddressArrayListToken extends TypeToken<ArrayList<AddressModel>> {
}
