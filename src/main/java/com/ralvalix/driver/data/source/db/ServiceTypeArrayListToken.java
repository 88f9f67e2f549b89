/*
 * Gives Gson the full ArrayList<ServiceType> type, which a plain class literal loses to erasure.
 */
package com.ralvalix.driver.data.source.db;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import com.ralvalix.driver.data.model.fleet.ServiceType;

public final class ServiceTypeArrayListToken extends TypeToken<ArrayList<ServiceType>> {
}
