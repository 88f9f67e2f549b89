/*
 * Gson type for a List of AppShortcut, keeping the element type despite erasure.
 */
package com.ralvalix.driver.data.source.db;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import com.ralvalix.driver.data.model.fleet.AppShortcut;

public final class AppShortcutListToken extends TypeToken<List<? extends AppShortcut>> {
}
