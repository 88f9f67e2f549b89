/*
 * Stand-in for Linphone's Call (the Linphone SDK is not served here): a call and its state, which
 * the stand-in Core moves on.
 */
package org.linphone.core;

public class Call {
    public enum State { Idle, IncomingReceived, OutgoingInit, OutgoingProgress, OutgoingRinging, Connected, StreamsRunning, End, Released, Error }

    public enum Status { Success, Aborted, Missed, Declined }

    private final Core core;
    private final String remoteAddress;
    private final CallLog callLog = new CallLog();
    State state = State.Idle;

    Call(Core core, String remoteAddress) {
        this.core = core;
        this.remoteAddress = remoteAddress;
    }

    public State getState() {
        return state;
    }

    public CallLog getCallLog() {
        return callLog;
    }

    public String getRemoteAddress() {
        return remoteAddress;
    }

    /** Answers an incoming call. */
    public void accept() {
        if (state == State.IncomingReceived) {
            core.connect(this);
        }
    }

    public void terminate() {
        core.end(this, Status.Success);
    }
}
