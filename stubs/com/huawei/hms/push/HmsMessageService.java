/*
 * Stand-in for the Huawei push client's HmsMessageService (Huawei Mobile Services are not served
 * here): a plain Service whose onNewToken and onMessageReceived the push client calls; here the
 * tests and the host call them.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
