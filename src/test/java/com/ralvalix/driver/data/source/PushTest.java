/*
 * Checks push handling in HWNotificationService under Robolectric. A new push token is stored only
 * while a driver is signed in, and is then uploaded to the sign-in test server. Incoming messages
 * are posted as system notifications, and inbox-type messages are also appended to the inbox open
 * in MainActivity. Each signed-in test goes through SignInTest's server and sign-in screen first,
 * so the shared database holds a driver before the service is built. The server is kept in a field
 * so tearDown can stop it after every test.
 */
package com.ralvalix.driver.data.source;

import static com.ralvalix.driver.ui.signin.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.huawei.hms.push.RemoteMessage;
import com.ralvalix.driver.data.source.db.UserInfoDB;
import com.ralvalix.driver.di.Injector;
import com.ralvalix.driver.ui.main.MainActivity;
import com.ralvalix.driver.ui.notification.NotificationFragment;
import com.ralvalix.driver.ui.signin.SignInActivity;
import com.ralvalix.driver.ui.signin.SignInTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import standin.dispatch.DispatchServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Set only by signedInService, so it stays null in a test that never signs in; tearDown checks
     * for that.
     */
    private DispatchServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /**
     * Order matters: the server must run before the sign-in screen submits the phone and password,
     * and the service is created only afterwards so it starts with a signed-in driver in the
     * database.
     */
    private HWNotificationService signedInService() throws Exception {
        server = SignInTest.startServer();
        SignInTest.signIn(Robolectric.setupActivity(SignInActivity.class), "+60123456789", "secret1");
        return Robolectric.buildService(HWNotificationService.class).create().get();
    }

    @Test
    public void newTokenIsStoredAndUploadedOnlyWhileSignedIn() throws Exception {
        // Built before any sign-in, so its token is expected to be dropped and the stored device
        // token stays the empty string.
        HWNotificationService signedOut = Robolectric.buildService(HWNotificationService.class).create().get();
        signedOut.onNewToken("tok-0");
        assertEquals("", UserInfoDB.instance.getDeviceToken(Injector.get().getDatabase()));

        signedInService().onNewToken("tok-1");
        assertEquals("tok-1", UserInfoDB.instance.getDeviceToken(Injector.get().getDatabase()));
        // The upload happens off the test thread, so the test polls the server's data file until
        // it holds the token as a JSON field instead of reading it once.
        await(() -> {
            try {
                return new String(Files.readAllBytes(SignInTest.dataFile.toPath())).contains("\"deviceToken\":\"tok-1\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // A fresh start signs in again with the stored driver, and keeps the token the server has.
        Injector.init(RuntimeEnvironment.getApplication());
        // Waiting for the inbox to list 20 items marks the end of the new start-up; only then is
        // the stored token checked again.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The inbox fragment is looked up in the mainContent container, so the main screen is
        // expected to open on it.
        NotificationFragment inbox = (NotificationFragment) main.get().getSupportFragmentManager().findFragmentById(com.gojomalaysia.driver.R.id.mainContent);
        await(() -> inbox.getBinding().getRvNotification().getAdapter().getItemCount() == 20);
        assertEquals("tok-1", UserInfoDB.instance.getDeviceToken(Injector.get().getDatabase()));
    }

    @Test
    public void messagesAreShownAndInboxMessagesReachTheOpenInbox() throws Exception {
        HWNotificationService service = signedInService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        NotificationFragment inbox = (NotificationFragment) main.get().getSupportFragmentManager().findFragmentById(com.gojomalaysia.driver.R.id.mainContent);
        await(() -> inbox.getBinding().getRvNotification().getAdapter().getItemCount() == 20);

        // A "notice" action carries only a title and body, while an "inbox" action also carries an
        // inbox id and a notification id.
        service.onMessageReceived(new RemoteMessage(Map.of("data", "{\"title\":\"Surge\",\"body\":\"Busy near KLCC\"}", "action", "notice")));
        service.onMessageReceived(new RemoteMessage(Map.of("data", "{\"inboxId\":\"in-50\",\"id\":\"n-50\",\"title\":\"Bonus\",\"body\":\"Weekend bonus\"}", "action", "inbox")));
        List<Notification> shown = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
        assertTrue(shown.stream().anyMatch(n -> "Surge".equals(shadowOf(n).getContentTitle().toString())));
        assertTrue(shown.stream().anyMatch(n -> "Bonus".equals(shadowOf(n).getContentTitle().toString())));
        // Both messages show a notification, but only the inbox message joins the open list,
        // taking it from 20 to 21 items.
        assertEquals(21, inbox.getBinding().getRvNotification().getAdapter().getItemCount());
    }
}
