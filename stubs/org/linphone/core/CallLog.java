/*
 * Stand-in for Linphone's CallLog: how a call ended.
 */
package org.linphone.core;

public class CallLog {
    Call.Status status = Call.Status.Success;

    public Call.Status getStatus() {
        return status;
    }
}
