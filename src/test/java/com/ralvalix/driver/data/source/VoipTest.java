/*
 * Drives QUpVoipImpl's Launcher and service under Robolectric. The tests check when the VoIP
 * account registers, that an outgoing call's states reach CallActivity, that an unanswered
 * incoming call posts a missed-call notification, and that removing the task ends calls. Each test
 * first writes a driver VoIP account and a fleet VoIP setting through store, then calls the
 * Launcher. The Launcher only asks for the service, so runStartedService takes that request from
 * the shadow application and builds the service as the system would. Time moves only when advance
 * idles the main looper, which is what lets registration and call state changes run.
 */
package com.ralvalix.driver.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ralvalix.driver.data.model.UserInfo;
import com.ralvalix.driver.data.model.fleet.JobData;
import com.ralvalix.driver.data.source.db.FleetInfoDB;
import com.ralvalix.driver.data.source.db.UserInfoDB;
import com.ralvalix.driver.data.source.voip.VoipSession;
import com.ralvalix.driver.di.Injector;
import com.ralvalix.driver.ui.main.more.profile.ProfileActivity;
import com.ralvalix.driver.ui.voip.CallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.Call;
import org.linphone.core.Core;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoipTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /** The screen a call is made from. */
    private final Context screen = Robolectric.setupActivity(ProfileActivity.class);
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    /**
     * Set by runStartedService and read once a call has ended, to check whether the service
     * stopped itself.
     */
    private ServiceController<QUpVoipImpl> service;

    /**
     * Passes no network settings, so the fleet's voip object holds only the on/off flag and the
     * two call-centre flags.
     */
    private void store(boolean voipOn, String password) {
        store(voipOn, password, "");
    }

    /** The driver's VoIP account and the fleet's VoIP setting, with the given network settings. */
    private void store(boolean voipOn, String password, String network) {
        UserInfo user = new UserInfo();
        user.setUserId("drv-1");
        user.setFirstName("Ali");
        user.setVoipAccount(new UserInfo.VoipAccount("ali", password, "sip.example"));
        UserInfoDB.instance.saveUserInfo(Injector.get().getDatabase(), user);
        // The network text is spliced into the voip object just before isActive, so it must be
        // empty or a run of JSON members ending in a comma, as in the first test.
        JobData fleet = JobData.Companion.parse("{\"voip\":{" + network + "\"isActive\":" + voipOn + ",\"drvCallCC\":true,\"driver\":{\"callCCVoip\":true}}}");
        FleetInfoDB.INSTANCE.saveFleetInfo(Injector.get().getDatabase(), fleet);
    }

    private void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the VoIP service that the launcher asked for, as the system would. */
    private void runStartedService() {
        // The launcher's start request is posted to the main looper, so a 10 ms idle lets it reach
        // the shadow application's queue before it is taken.
        advance(10);
        Intent started = app.getNextStartedService();
        assertEquals(QUpVoipImpl.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) means no flags and start id 1.
        service = Robolectric.buildService(QUpVoipImpl.class, started).create().startCommand(0, 1);
    }

    /** The states the call screen was opened with, oldest first. */
    private List<Call.State> callScreenStates() {
        List<Call.State> states = new ArrayList<>();
        // Inserting each intent at index 0 reverses the order in which the shadow hands them out.
        // Every started activity is asserted to be the call screen.
        for (Intent intent; (intent = app.getNextStartedActivity()) != null; ) {
            assertEquals(CallActivity.class.getName(), intent.getComponent().getClassName());
            states.add(0, (Call.State) intent.getSerializableExtra("callState"));
        }
        return states;
    }

    @Test
    public void accountRegistersWhenVoipIsOnAndResetsOtherwise() throws Exception {
        store(true, "voip-secret", "\"enableTurn\":true,\"enableICE\":true,\"enableTLS\":true,\"turnUser\":\"t-user\",\"turnPassword\":\"t-pass\",");
        QUpVoipImpl.Launcher.registerAccount(context, new DbSource());
        runStartedService();
        advance(500);
        // Once registration is ready, the core's private fields are read to confirm that the
        // fleet's TURN, ICE and TLS flags and TURN credentials were applied.
        assertTrue(VoipSession.Companion.getHolder().isReady());
        assertEquals(Arrays.asList(true, true, true, "t-user", "t-pass"),
                Arrays.asList(kept("turnEnabled"), kept("iceEnabled"), kept("tlsEnabled"), kept("turnUser"), kept("turnPassword")));

        // Turning the fleet's VoIP off and registering again leaves the session not ready, and no
        // new service start is processed for it.
        store(false, "voip-secret");
        QUpVoipImpl.Launcher.registerAccount(context, new DbSource());
        advance(500);
        assertFalse(VoipSession.Companion.getHolder().isReady());

        store(true, "voip-secret");
        QUpVoipImpl.Launcher.registerAccount(context, new DbSource());
        advance(500);
        // An empty VoIP password also leaves the session not ready, even with VoIP on.
        store(true, "");
        QUpVoipImpl.Launcher.registerAccount(context, new DbSource());
        advance(500);
        assertFalse(VoipSession.Companion.getHolder().isReady());
    }

    /** A setting that the session's call core keeps. */
    private static Object kept(String name) throws ReflectiveOperationException {
        // The field is read from Core itself, so it must be declared there rather than in a
        // superclass, and the holder's core must be non-null.
        Field field = Core.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(VoipSession.Companion.getHolder().getCore());
    }

    @Test
    public void dialledCallStatesReachTheCallScreenAndAMissedCallIsNotified() {
        store(true, "voip-secret");
        // An empty number opens no call screen.
        QUpVoipImpl.Launcher.callNumber(screen, new DbSource(), "", "Nobody", null);
        assertNull(app.getNextStartedActivity());

        // Dialled twice before the session is ready: only the second number is called.
        QUpVoipImpl.Launcher.callNumber(screen, new DbSource(), "0111", "Abu", "b0");
        // The first dial's call screen is thrown away. The second dial's screen carries its name
        // and shows OutgoingInit before the service has even run.
        app.getNextStartedActivity();
        QUpVoipImpl.Launcher.callNumber(screen, new DbSource(), "0123456", "Siti", "b1");
        Intent callScreen = app.getNextStartedActivity();
        assertEquals("Siti", callScreen.getStringExtra("callName"));
        assertEquals(Call.State.OutgoingInit, callScreen.getSerializableExtra("callState"));
        runStartedService();
        // One second of looper time lets the call pass through progress, ringing and connection.
        // Each change opens the call screen again, so five states are expected in this order.
        advance(1000);
        assertEquals(List.of(Call.State.OutgoingInit, Call.State.OutgoingProgress, Call.State.OutgoingRinging, Call.State.Connected, Call.State.StreamsRunning), callScreenStates());
        // The dialled number is joined with the account's domain into a SIP address.
        assertEquals("sip:0123456@sip.example", VoipSession.Companion.getHolder().getCore().getCurrentCall().getRemoteAddress());
        VoipSession.Companion.getHolder().getCore().getCurrentCall().terminate();
        advance(100);
        // Ending the current call makes the service stop itself and clears the session's core.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(VoipSession.Companion.getHolder().getCore());

        // Registering again starts a new service so that an incoming call can arrive.
        QUpVoipImpl.Launcher.registerAccount(context, new DbSource());
        runStartedService();
        advance(500);
        VoipSession.Companion.getHolder().getCore().receiveCall("sip:pax@sip.example");
        // The incoming call is left unanswered for two seconds. The test expects that to post the
        // notification under MISSED_CALL_ID and to stop the service.
        advance(2000);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        assertNotNull(shadowOf(manager).getNotification(NotificationController.MISSED_CALL_ID));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void removingTheTaskEndsAllCallsAndStopsTheService() {
        store(true, "voip-secret");
        QUpVoipImpl.Launcher.callNumber(screen, new DbSource(), "0123456", "Siti", "b1");
        runStartedService();
        advance(1000);
        assertNotNull(VoipSession.Companion.getHolder().getCore().getCurrentCall());
        // Simulates the app being swiped away while a call is connected.
        service.get().onTaskRemoved(new Intent());
        advance(10);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The call screen must have been opened with the Released state at some point.
        assertTrue(callScreenStates().contains(Call.State.Released));
    }
}
