/*
 * Gives Gson the full ArrayList<JobData.Item> type, which a plain class literal loses to erasure.
 */
package com.ralvalix.driver.data.source.db;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import com.ralvalix.driver.data.model.fleet.JobData;

public final class JobItemArrayListToken extends TypeToken<ArrayList<JobData.Item>> {
}
