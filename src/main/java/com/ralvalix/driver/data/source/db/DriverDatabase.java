package com.ralvalix.driver.data.source.db;

import android.content.Context;

import net.sqlcipher.database.SQLiteDatabase;

import java.io.File;

/**
 * Opens the app's database file and creates its schema: the one place where the tables are made.
 */
public final class DriverDatabase {
    public static final String NAME = "driver.db";

    private DriverDatabase() {
    }

    public static SQLiteDatabase open(Context context) {
        File file = context.getDatabasePath(NAME);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, context.getPackageName());
        createSchema(db);
        return db;
    }

    private static void createSchema(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS User (" + UserInfoDB.userTableColumns + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS CurrenciesCompleted (C_iso TEXT, C_symbol TEXT)");
    }
}
