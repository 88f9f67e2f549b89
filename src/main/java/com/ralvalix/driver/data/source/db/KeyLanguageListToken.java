package com.ralvalix.driver.data.source.db;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import com.ralvalix.driver.data.model.KeyLanguage;

public final class KeyLanguageListToken extends TypeToken<List<? extends KeyLanguage>> {
}
