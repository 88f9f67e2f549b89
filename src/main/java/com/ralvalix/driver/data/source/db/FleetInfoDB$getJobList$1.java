package com.ralvalix.driver.data.source.db;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import com.ralvalix.driver.data.model.fleet.JobData;

public final class FleetInfoDB$getJobList$1 extends TypeToken<ArrayList<JobData.Item>> {
}
