package com.ralvalix.driver.di;

import android.app.Application;

import com.ralvalix.driver.data.source.AppRepository;
import com.ralvalix.driver.data.source.db.DriverDatabase;
import com.ralvalix.driver.data.source.remote.QUpSocketImpl;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Holds the app's shared objects, which the Application creates once: the database, the event bus,
 * the dispatch connection and the repository over it. Events are posted from socket and worker threads too, so the bus
 * takes any thread.
 */
public final class Injector {
    private static Injector instance;

    private final Application app;
    private final SQLiteDatabase database;
    private final Bus bus = new Bus(ThreadEnforcer.ANY);
    private final QUpSocketImpl socket;
    private final AppRepository repository;

    private Injector(Application app) {
        this.app = app;
        this.database = DriverDatabase.open(app);
        this.socket = new QUpSocketImpl(app, bus);
        this.repository = new AppRepository(socket);
    }

    public static void init(Application app) {
        instance = new Injector(app);
    }

    public static Injector get() {
        return instance;
    }

    public Application getApp() {
        return app;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public Bus getBus() {
        return bus;
    }

    public QUpSocketImpl getSocket() {
        return socket;
    }

    public AppRepository getRepository() {
        return repository;
    }
}
