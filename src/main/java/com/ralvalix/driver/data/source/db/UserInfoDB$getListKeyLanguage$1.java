package com.ralvalix.driver.data.source.db;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import unnamed.KeyLanguage;

public final class UserInfoDB$getListKeyLanguage$1 extends TypeToken<List<? extends KeyLanguage>> {
}
