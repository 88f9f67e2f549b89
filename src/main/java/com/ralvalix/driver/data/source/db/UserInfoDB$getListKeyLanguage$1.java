package com.ralvalix.driver.data.source.db;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import com.ralvalix.driver.data.model.KeyLanguage;

public final class UserInfoDB$getListKeyLanguage$1 extends TypeToken<List<? extends KeyLanguage>> {
}
