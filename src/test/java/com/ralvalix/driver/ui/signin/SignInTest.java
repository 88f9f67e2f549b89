/*
 * Tests sign-in against a local dispatch server that is started fresh for each test. It checks
 * that a known driver is stored with fleet, vehicle and languages and that the app starts its
 * background service. Empty fields are refused before any request, and a wrong password is refused
 * by the server. A socket reconnect posts an event and shows a notification, even when a
 * subscriber throws. A refused driver is never reconnected, and a pushed message is acknowledged.
 * startServer, dataFile, await and signIn are static so that InboxTest reuses them.
 */
package com.ralvalix.driver.ui.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.gojomalaysia.driver.R;
import com.ralvalix.driver.data.source.QUpService;
import com.ralvalix.driver.data.source.db.FleetInfoDB;
import com.ralvalix.driver.data.source.db.OperationDB;
import com.ralvalix.driver.data.source.db.UserInfoDB;
import com.ralvalix.driver.data.source.remote.SocketEvent;
import com.ralvalix.driver.di.Injector;
import com.ralvalix.driver.ui.launcher.LauncherActivity;
import com.ralvalix.driver.ui.main.MainActivity;
import com.squareup.otto.Subscribe;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.dispatch.DispatchServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private DispatchServer server;

    /**
     * The stand-in server of the tests, on the port that the tests' settings give the app, with a
     * fresh copy of the sample data file.
     */
    public static DispatchServer startServer() throws Exception {
        return startServer(new String(Files.readAllBytes(new File("stubs/standin/dispatch/drivers.json").toPath()), StandardCharsets.UTF_8));
    }

    public static DispatchServer startServer(String json) throws Exception {
        // Each start writes the JSON to a new temporary file and records it in dataFile, so edits
        // made by one server never reach the next.
        dataFile = File.createTempFile("dispatch", ".json");
        dataFile.deleteOnExit();
        Files.write(dataFile.toPath(), json.getBytes(StandardCharsets.UTF_8));
        DispatchServer server = new DispatchServer("127.0.0.1", Integer.getInteger("dispatch.port"), dataFile);
        // The port of the server a test before stopped can take a moment to be free again.
        for (int attempt = 1; ; attempt++) {
            try {
                server.start();
                return server;
            } catch (Exception e) {
                if (!(e instanceof java.net.BindException) || attempt == 20) throw e;
                Thread.sleep(250);
            }
        }
    }

    /** The data file of the last server started, as the server keeps it. */
    public static File dataFile;

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // Checks the deadline before each round, so a condition that never holds fails with
            // "timed out" after ten seconds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep gives background threads time to post their work before the next
            // idle.
            Thread.sleep(20);
        }
    }

    /** Signs in through the form and returns the activity the app then opens. */
    public static Intent signIn(SignInActivity activity, String phone, String password) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnSignIn).performClick();
        TextView error = activity.findViewById(R.id.tvError);
        // Ends on either outcome: the activity finishing after success, or any error text after a
        // refusal.
        await(() -> activity.isFinishing() || error.getText().length() > 0);
        // Null when the form started no screen, as after a refusal.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void knownDriverIsSignedInAndStored() throws Exception {
        SignInActivity activity = Robolectric.setupActivity(SignInActivity.class);
        Intent next = signIn(activity, "+60123456789", "secret1");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SQLiteDatabase db = Injector.get().getDatabase();
        assertEquals("drv-1", UserInfoDB.instance.getUserId(db));
        assertEquals("secret1", UserInfoDB.instance.getPassword(db));
        assertEquals("Malay", UserInfoDB.instance.getKeyLanguages(db).get(0).getValue());
        assertEquals("Acme Rides", FleetInfoDB.INSTANCE.getName(db));
        assertTrue(FleetInfoDB.INSTANCE.isCashPaymentActive(db));
        assertEquals("WA 1234 B", OperationDB.INSTANCE.getVehicle(db).getPlateNumber());
        // A socket left by an earlier test may sign the stored driver in again, rebuilding the table
        await(() -> OperationDB.INSTANCE.isDeliveryVehicle(db, "Bike"));
        // A successful sign-in starts the background service.
        assertEquals(QUpService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        Activity launcher = Robolectric.setupActivity(LauncherActivity.class);
        // The stored driver now makes the launcher open the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsRefusedAndEmptyFieldsAreNotSent() throws Exception {
        SignInActivity activity = Robolectric.setupActivity(SignInActivity.class);
        TextView error = activity.findViewById(R.id.tvError);
        // An empty password must be refused on the form with the empty-fields message.
        signIn(activity, "+60123456789", "");
        assertEquals(activity.getString(R.string.error_empty_fields), error.getText().toString());
        // Null because a wrong password starts no screen.
        assertEquals(null, signIn(activity, "+60123456789", "wrong"));
        // The server, which answered the later sign-in, never got the one with the empty password.
        assertTrue(server.signIns().stream().noneMatch(query -> "".equals(query.get("password"))));
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.error_sign_in_refused), error.getText().toString());
        // A refused driver leaves no user id behind.
        assertFalse(UserInfoDB.instance.hasUserId(Injector.get().getDatabase()));
    }

    /** Records the socket's events; a failing one then throws, as a broken screen would. */
    public static class Events {
        public final List<Object> received = new ArrayList<>();
        /**
         * Set after registering, so the subscriber throws from the first event it receives on.
         */
        boolean failing;

        @Subscribe
        public void onSocketEvent(SocketEvent event) {
            received.add(event);
            if (failing) throw new IllegalStateException("screen failed");
        }
    }

    /** Registers the events and restarts the server, so that the connection comes back. */
    private Events reconnect() throws Exception {
        // Clears the started services, so the next one recorded comes from the reconnect.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        Events events = new Events();
        Injector.get().getBus().register(events);
        // Stopping the server drops the socket; the new server on the same port lets it connect
        // again.
        server.stop();
        server = startServer();
        return events;
    }

    @Test
    public void reconnectStartsTheServiceShowsTheNotificationAndPostsAnEventAndSurvivesAFailure() throws Exception {
        signIn(Robolectric.setupActivity(SignInActivity.class), "+60123456789", "secret1");
        List<Throwable> crashes = new ArrayList<>();
        // Collects uncaught exceptions on the test thread, where bus events run; the throwing
        // subscriber must not end up here.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        Events events = reconnect();
        events.failing = true;
        await(() -> !events.received.isEmpty());
        // The first event posted is a RECONNECT.
        assertEquals(new SocketEvent("RECONNECT"), events.received.get(0));
        assertNotNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Exactly one notification is shown for the reconnect.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        // Waits and runs the looper once more, so a crash posted later than the event would still
        // be caught before the check.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Restores the default handler so later tests see their crashes.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertEquals(List.of(), crashes);
    }

    @Test
    public void aRefusedDriverIsNotReconnected() throws Exception {
        // The wrong password leaves no stored driver for the socket to sign in again.
        signIn(Robolectric.setupActivity(SignInActivity.class), "+60123456789", "wrong");
        Events events = reconnect();
        // Long enough for the connection to come back (the sockets of earlier tests come back too,
        // so the server's count does not tell which).
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No socket event may reach the bus for the refused driver.
        assertEquals(List.of(), events.received);
    }

    @Test
    public void pushedMessageIsAcknowledged() throws Exception {
        signIn(Robolectric.setupActivity(SignInActivity.class), "+60123456789", "secret1");
        // The server must report the message as sent to the signed-in driver's phone.
        assertTrue(server.pushMessage("+60123456789", Map.of("id", "msg-7", "title", "Hello")));
        await(() -> !server.acknowledgements().isEmpty());
        // The app's acknowledgement names the pushed message's id.
        assertEquals("msg-7", server.acknowledgements().get(0).get("messageId"));
    }
}
