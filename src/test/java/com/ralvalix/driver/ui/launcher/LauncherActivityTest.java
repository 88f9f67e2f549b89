/*
 * Checks where the launcher screen sends the app at start-up, judged by the driver row in the
 * local database. With no stored driver, or with a row that only marks the user active and has no
 * user id, it opens sign-in. With a stored driver id, it opens the main screen.
 */
package com.ralvalix.driver.ui.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.ralvalix.driver.data.source.db.UserInfoDB;
import com.ralvalix.driver.di.Injector;
import com.ralvalix.driver.ui.main.MainActivity;
import com.ralvalix.driver.ui.signin.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    /**
     * Runs the launcher through its lifecycle, requires that it finished itself, and returns the
     * class name of the screen it started; a launcher that started nothing fails here on the null
     * intent.
     */
    private static String start() {
        LauncherActivity activity = Robolectric.setupActivity(LauncherActivity.class);
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void withoutStoredDriverOpensSignIn() {
        assertEquals(SignInActivity.class.getName(), start());
    }

    @Test
    public void withStoredDriverOpensMain() {
        UserInfoDB.instance.upsertUserFields(Injector.get().getDatabase(), "drv-1", null, "pw", "fleet", null, "driver", null, true, true, "activated");
        assertEquals(MainActivity.class.getName(), start());
    }

    @Test
    public void aRowWithoutUserIdIsNotSignedIn() {
        // Creates a row holding only the active flag, so a user-id check, not mere row presence,
        // decides sign-in.
        UserInfoDB.instance.setActive(Injector.get().getDatabase());
        assertEquals(SignInActivity.class.getName(), start());
    }
}
