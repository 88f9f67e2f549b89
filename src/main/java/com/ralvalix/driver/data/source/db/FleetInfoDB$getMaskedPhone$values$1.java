package com.ralvalix.driver.data.source.db;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import com.ralvalix.driver.data.model.fleet.JobData;

public final class FleetInfoDB$getMaskedPhone$values$1 extends TypeToken<List<? extends JobData.MaskedPhoneEntry>> {
}
