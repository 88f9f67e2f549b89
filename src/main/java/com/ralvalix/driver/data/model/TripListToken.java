/*
 * Gson type token capturing List<? extends Trip>, used by parseTrips.
 */
package com.ralvalix.driver.data.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class TripListToken extends TypeToken<List<? extends Trip>> {
}
