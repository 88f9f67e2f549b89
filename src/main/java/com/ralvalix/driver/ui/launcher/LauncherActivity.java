package com.ralvalix.driver.ui.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralvalix.driver.data.source.db.UserInfoDB;
import com.ralvalix.driver.di.Injector;
import com.ralvalix.driver.ui.main.MainActivity;
import com.ralvalix.driver.ui.signin.SignInActivity;

/**
 * The app's start: a driver whose stored record has a user id goes to the main screen, anyone else
 * to sign in.
 */
public class LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean signedIn = UserInfoDB.instance.hasUserId(Injector.get().getDatabase());
        startActivity(new Intent(this, signedIn ? MainActivity.class : SignInActivity.class));
        finish();
    }
}
