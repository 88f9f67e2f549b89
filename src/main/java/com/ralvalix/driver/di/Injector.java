package com.ralvalix.driver.di;

import android.app.Application;

import com.google.gson.Gson;
import com.ralvalix.driver.data.source.AppRepository;
import com.ralvalix.driver.data.source.HWNotificationService;
import com.ralvalix.driver.data.source.JobRepository;
import com.ralvalix.driver.data.source.NotificationController;
import com.ralvalix.driver.data.source.QUpVoipImpl;
import com.ralvalix.driver.data.source.voip.VoipManager;
import com.ralvalix.driver.data.source.db.DriverDatabase;
import com.ralvalix.driver.data.source.remote.QUpSocketImpl;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Holds the app's shared objects, which the Application creates once: the database, the event bus,
 * the dispatch connection and the repository over it, the notifications and the VoIP manager; and
 * fills the injected fields of the services. Events are posted from socket and worker threads too, so the bus
 * takes any thread.
 */
public final class Injector {
    private static Injector instance;

    private final Application app;
    private final SQLiteDatabase database;
    private final Bus bus = new Bus(ThreadEnforcer.ANY);
    private final QUpSocketImpl socket;
    private final AppRepository repository;
    private final NotificationController notification;
    private final VoipManager voipManager = new VoipManager();

    private Injector(Application app) {
        this.app = app;
        this.database = DriverDatabase.open(app);
        this.socket = new QUpSocketImpl(app, bus);
        this.repository = new AppRepository(socket);
        this.notification = new NotificationController(app);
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

    public VoipManager getVoipManager() {
        return voipManager;
    }

    /** Fills the VoIP service's injected fields. */
    public static void inject(QUpVoipImpl service) {
        service.setRepository(new JobRepository());
        service.setNotification(instance.notification);
        service.voipManager = instance.voipManager;
    }

    /** Fills the push service's injected fields. */
    public static void inject(HWNotificationService service) {
        service.setNotification(instance.notification);
        service.setRepository(instance.repository);
        service.setGson(new Gson());
    }
}
