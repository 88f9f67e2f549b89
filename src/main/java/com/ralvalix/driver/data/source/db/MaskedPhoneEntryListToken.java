/*
 * Gives Gson the full List of JobData.MaskedPhoneEntry type, which a class literal loses to
 * erasure.
 */
package com.ralvalix.driver.data.source.db;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import com.ralvalix.driver.data.model.fleet.JobData;

public final class MaskedPhoneEntryListToken extends TypeToken<List<? extends JobData.MaskedPhoneEntry>> {
}
