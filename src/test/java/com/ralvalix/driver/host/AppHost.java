package com.ralvalix.driver.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvalix.driver.data.source.db.DriverDatabase;
import com.ralvalix.driver.di.Injector;
import com.ralvalix.driver.ui.launcher.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The app's host under Robolectric (not a test; surefire runs it only when named). It launches
 * LauncherActivity, or the link or activity given in -Dapp.start (with -Dapp.extras=k=v;k2=v2),
 * follows each activity started in turn, and prints what the screen shows. -Dapp.actions
 * ("viewId=text" types into a view, "click=viewId" clicks it, separated by ;) acts on the screen,
 * after which the main looper runs until the screen changes or -Dapp.wait ms pass; it then runs
 * -Dapp.settle ms (3000) more, for what the screen loads in the background. The app's
 * database is kept between runs in the folder -Dapp.data (target/app-data).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Test
    public void run() throws Exception {
        File data = new File(System.getProperty("app.data", "target/app-data"));
        File stored = new File(data, DriverDatabase.NAME);
        File live = RuntimeEnvironment.getApplication().getDatabasePath(DriverDatabase.NAME);
        if (stored.exists()) {
            Files.copy(stored.toPath(), live.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Injector.init(RuntimeEnvironment.getApplication());
        }
        Activity activity = follow(startIntent(System.getProperty("app.start", "")));
        if (activity == null) return;
        String actions = System.getProperty("app.actions", "");
        if (!actions.isEmpty()) {
            for (String action : actions.split(";")) {
                String[] parts = action.split("=", 2);
                View view = activity.findViewById(activity.getResources().getIdentifier(
                        parts[0].equals("click") ? parts[1] : parts[0], "id", activity.getPackageName()));
                if (parts[0].equals("click")) view.performClick(); else ((TextView) view).setText(parts[1]);
            }
            long end = System.currentTimeMillis() + Long.getLong("app.wait", 8000);
            Intent next = null;
            while (next == null && !activity.isFinishing() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                next = shadowOf(activity).peekNextStartedActivity();
            }
            if (next != null) activity = follow(shadowOf(activity).getNextStartedActivity());
        }
        long settle = System.currentTimeMillis() + Long.getLong("app.settle", 3000);
        while (System.currentTimeMillis() < settle) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("== screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        print(activity.getWindow().getDecorView());
        data.mkdirs();
        Files.copy(live.toPath(), stored.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    /**
     * Starts the activity of the intent, then each one it starts in turn; returns the last. An
     * intent for a screen of the system's (such as its permission request) ends the chain.
     */
    private static Activity follow(Intent intent) throws ClassNotFoundException {
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> type = activityClass(intent);
            if (type == null) {
                System.out.println("== asks the system: " + intent.getAction());
                break;
            }
            activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            intent = next != null ? next : shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    private static Intent startIntent(String start) {
        Intent intent;
        if (start.isEmpty()) {
            intent = new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class);
        } else if (start.contains(":")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(start));
            intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        } else {
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), start);
        }
        for (String pair : System.getProperty("app.extras", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) return null;
            component = info.getComponentInfo().getComponentName();
        }
        return (Class<? extends Activity>) Class.forName(component.getClassName());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
