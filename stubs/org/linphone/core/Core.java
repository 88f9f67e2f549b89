/*
 * Stand-in for Linphone's Core (the Linphone SDK and a SIP server cannot be had here). Registering
 * succeeds when it is given a user, a password and a domain that is a host name, and fails
 * otherwise; a dialled call goes through OutgoingInit, OutgoingProgress and OutgoingRinging to
 * Connected and StreamsRunning (the far end answers), and any call goes through End to Released.
 * An incoming call (receiveCall, the network's side) that is not accepted within the ring time
 * ends as missed. Each state change reaches the listeners on the main thread. It keeps the network
 * settings it is given (IPv6, STUN, TURN with its credentials, ICE, TLS); no media flows here.
 */
package org.linphone.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Core {
    public enum RegistrationState { None, Progress, Ok, Failed, Cleared }

    public interface Listener {
        void onCallStateChanged(Core core, Call call, Call.State state);

        void onRegistrationStateChanged(Core core, RegistrationState state, String message);
    }

    static final long STEP_MS = 100;
    static final long RING_MS = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final List<Call> calls = new ArrayList<>();
    private final String userAgent;
    private RegistrationState registration = RegistrationState.None;
    private boolean ipv6Enabled;
    private String stunServer;
    private boolean turnEnabled;
    private boolean iceEnabled;
    private boolean tlsEnabled;
    private String turnUser;
    private String turnPassword;

    public Core(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setIpv6Enabled(boolean enabled) {
        ipv6Enabled = enabled;
    }

    public void setStunServer(String server) {
        stunServer = server;
    }

    public void setTurnEnabled(boolean enabled) {
        turnEnabled = enabled;
    }

    public void setIceEnabled(boolean enabled) {
        iceEnabled = enabled;
    }

    public void setTlsEnabled(boolean enabled) {
        tlsEnabled = enabled;
    }

    public void setTurnCredentials(String user, String password) {
        turnUser = user;
        turnPassword = password;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void register(String username, String password, String domain) {
        boolean valid = username != null && !username.isEmpty() && password != null && !password.isEmpty()
                && domain != null && domain.matches("[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?(\\.[A-Za-z0-9]([A-Za-z0-9-]*[A-Za-z0-9])?)*");
        setRegistration(RegistrationState.Progress, "registering " + username + "@" + domain);
        handler.postDelayed(() -> setRegistration(valid ? RegistrationState.Ok : RegistrationState.Failed,
                valid ? "registered" : "bad credentials"), STEP_MS);
    }

    private void setRegistration(RegistrationState state, String message) {
        registration = state;
        for (Listener listener : listeners) listener.onRegistrationStateChanged(this, state, message);
    }

    /** Dials the address; without a registration the call fails at once. */
    public Call invite(String address) {
        Call call = new Call(this, address);
        calls.add(call);
        if (registration != RegistrationState.Ok) {
            setState(call, Call.State.Error);
            calls.remove(call);
            setState(call, Call.State.Released);
            return call;
        }
        setState(call, Call.State.OutgoingInit);
        handler.postDelayed(() -> step(call, Call.State.OutgoingInit, Call.State.OutgoingProgress), STEP_MS);
        handler.postDelayed(() -> step(call, Call.State.OutgoingProgress, Call.State.OutgoingRinging), 2 * STEP_MS);
        handler.postDelayed(() -> {
            if (call.state == Call.State.OutgoingRinging) connect(call);
        }, 3 * STEP_MS);
        return call;
    }

    /** An incoming call from the address, as the network delivers it. */
    public Call receiveCall(String from) {
        Call call = new Call(this, from);
        calls.add(call);
        setState(call, Call.State.IncomingReceived);
        handler.postDelayed(() -> {
            if (call.state == Call.State.IncomingReceived) end(call, Call.Status.Missed);
        }, RING_MS);
        return call;
    }

    private void step(Call call, Call.State from, Call.State to) {
        if (call.state == from) setState(call, to);
    }

    void connect(Call call) {
        setState(call, Call.State.Connected);
        setState(call, Call.State.StreamsRunning);
    }

    void end(Call call, Call.Status status) {
        if (!calls.contains(call)) return;
        call.getCallLog().status = status;
        setState(call, Call.State.End);
        calls.remove(call);
        setState(call, Call.State.Released);
    }

    private void setState(Call call, Call.State state) {
        call.state = state;
        for (Listener listener : listeners) listener.onCallStateChanged(this, call, state);
    }

    public Call getCurrentCall() {
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    public void terminateAllCalls() {
        for (Call call : new ArrayList<>(calls)) end(call, Call.Status.Success);
    }

    public void stop() {
        terminateAllCalls();
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        registration = RegistrationState.None;
    }
}
