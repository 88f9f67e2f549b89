package com.ralvalix.driver.data.source.db;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import unnamed.AppShortcut;

public final class FleetInfoDB$getAppShortcutsSetting$1 extends TypeToken<List<? extends AppShortcut>> {
}
