/*
 * Starts QUpService in the foreground and shows NotificationFragment in mainContent.
 */
package com.ralvalix.driver.ui.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.gojomalaysia.driver.R;
import com.ralvalix.driver.data.source.QUpService;
import com.ralvalix.driver.ui.notification.NotificationFragment;

/**
 * The signed-in driver's main screen: it keeps the dispatch connection through QUpService and
 * shows the driver's inbox.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_act);
        // Runs on every creation, rotation included; for a service already running, this delivers
        // another start command rather than a second instance.
        ContextCompat.startForegroundService(this, new Intent(this, QUpService.class));
        // A recreated activity gets its old fragment back from the fragment manager, so a new one
        // is added only when none is there.
        if (getSupportFragmentManager().findFragmentById(R.id.mainContent) == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.mainContent, new NotificationFragment()).commitNow();
        }
    }
}
