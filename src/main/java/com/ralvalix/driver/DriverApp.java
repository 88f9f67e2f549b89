package com.ralvalix.driver;

import android.app.Application;

import com.ralvalix.driver.di.Injector;

/**
 * The app's Application: creates its shared objects once, at start, through the Injector.
 */
public class DriverApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Injector.init(this);
    }
}
