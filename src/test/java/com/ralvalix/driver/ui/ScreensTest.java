/*
 * Checks the app's screens under Robolectric by building each activity from its own intent factory
 * and comparing the text in tvContent. Bookings and vehicles are stored first through BookDB and
 * OperationDB, so the screens read them from the database rather than from the intent. The link
 * tests open DeepLinkReceiveActivity with a view intent, expect it to finish, and inspect the
 * intent it starts next. That next intent depends on whether a user id is stored, and a package
 * manager query checks which links the manifest sends to that screen.
 */
package com.ralvalix.driver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.gojomalaysia.driver.R;
import com.ralvalix.driver.data.model.GroupBooking;
import com.ralvalix.driver.data.model.RouteModel;
import com.ralvalix.driver.data.model.Vehicle;
import com.ralvalix.driver.data.model.book.DeliveryInfo;
import com.ralvalix.driver.data.source.db.BookDB;
import com.ralvalix.driver.data.source.db.BookDBTest;
import com.ralvalix.driver.data.source.db.OperationDB;
import com.ralvalix.driver.data.source.db.UserInfoDB;
import com.ralvalix.driver.di.Injector;
import com.ralvalix.driver.ui.batch_delivery.DeliveryRouteDetailsActivity;
import com.ralvalix.driver.ui.bookings.collect_deliver.CollectDeliverActivity;
import com.ralvalix.driver.ui.bookings.deliver_failed.DeliverFailedActivity;
import com.ralvalix.driver.ui.bookings.incident.BookIncidentActivity;
import com.ralvalix.driver.ui.default_vehicle.DefaultVehicleActivity;
import com.ralvalix.driver.ui.launcher.LauncherActivity;
import com.ralvalix.driver.ui.main.DeepLinkReceiveActivity;
import com.ralvalix.driver.ui.main.MainActivity;
import com.ralvalix.driver.ui.main.more.profile.ProfileActivity;
import com.ralvalix.driver.ui.schedule.ScheduleActivity;
import com.ralvalix.driver.ui.wallets.ListWalletsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start and resume before the text is read, so text
     * filled in at any of those steps is included.
     */
    private static String content(Intent intent, Class<? extends Activity> type) {
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        return ((TextView) activity.findViewById(R.id.tvContent)).getText().toString();
    }

    /**
     * Every stop has the same phone number, so the expected strings differ only in the name.
     */
    private static DeliveryInfo.DeliveryStop stop(String name) {
        return new DeliveryInfo.DeliveryStop(name, "+6011", null, null);
    }

    @Test
    public void deliveryRouteMarksTheStopAtThePosition() {
        // The group holds one booking with a pickup and two recipients, so the route lists three
        // stops: the pickup first, then the recipients in order.
        GroupBooking group = GroupBooking.Companion.parseBooking("{\"_id\":\"G\",\"bookings\":[{\"bookId\":\"b1\","
                + "\"deliveryInfo\":{\"pickup\":{\"name\":\"Shop\"},\"recipients\":[{\"name\":\"Amy\"},{\"name\":\"Ben\"}]}}]}");
        Intent intent = DeliveryRouteDetailsActivity.Companion.createIntent(context, group, 1, false);
        // The position is zero-based, so position 1 puts the > marker on the first recipient,
        // which is the second line, not on the pickup.
        assertEquals("  1. Shop (pick-up)\n> 2. Amy (drop-off)\n  3. Ben (drop-off)\nYou can cancel this stop", content(intent, DeliveryRouteDetailsActivity.class));
        // This intent is built through createIntentWithDefaults with 8 and null after the same
        // arguments. It is expected to turn the last line into the non-cancellable text.
        Intent hidden = DeliveryRouteDetailsActivity.IntentFactory.createIntentWithDefaults(DeliveryRouteDetailsActivity.Companion, context, group, 1, false, 8, null);
        assertTrue(content(hidden, DeliveryRouteDetailsActivity.class).endsWith("\nThis stop cannot be cancelled"));
    }

    @Test
    public void collectDeliverShowsTheStopTheBookingAndWhetherItCanBeCancelled() {
        BookDB.INSTANCE.saveBook(Injector.get().getDatabase(), BookDBTest.book("b1", 3, null));
        // The last argument decides the closing line: true gives the cancellable text and false
        // the non-cancellable one. The name and address lines come from the booking saved above.
        String cancellable = content(CollectDeliverActivity.Companion.createIntent(context, stop("Amy"), "b1", true), CollectDeliverActivity.class);
        assertEquals("Booking b1\nSiti\n1 Jalan Ampang\nRecipient: Amy\n+6011\nYou can cancel this stop", cancellable);
        String fixed = content(CollectDeliverActivity.Companion.createIntent(context, stop("Amy"), "b1", false), CollectDeliverActivity.class);
        assertTrue(fixed.endsWith("This stop cannot be cancelled"));
    }

    @Test
    public void collectDeliverStartedAgainOnTopShowsTheNewStop() {
        BookDB.INSTANCE.saveBook(Injector.get().getDatabase(), BookDBTest.book("b1", 3, null));
        ActivityController<CollectDeliverActivity> screen = Robolectric.buildActivity(CollectDeliverActivity.class,
                CollectDeliverActivity.Companion.createIntent(context, stop("Amy"), "b1", true)).setup();
        // The screen is paused, given a new single-top intent and resumed, as happens when it is
        // started again while on top. The text must then show the second stop's recipient and the
        // new flag instead of the first intent's values.
        screen.pause();
        screen.newIntent(CollectDeliverActivity.Companion.createIntent(context, stop("Ben"), "b1", false).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        screen.resume();
        String shown = ((TextView) screen.get().findViewById(R.id.tvContent)).getText().toString();
        assertTrue(shown, shown.contains("Recipient: Ben") && shown.endsWith("This stop cannot be cancelled"));
    }

    @Test
    public void failedDeliveryAndIncidentShowTheirBooking() {
        BookDB.INSTANCE.saveBook(Injector.get().getDatabase(), BookDBTest.book("b1", 3, null));
        assertEquals("Delivery failed\nBooking b1\nSiti\n1 Jalan Ampang\nRecipient: Ben\n+6011",
                content(DeliverFailedActivity.Companion.createIntent(context, stop("Ben"), "b1"), DeliverFailedActivity.class));
        assertEquals("Report an incident on this booking\nBooking b1\nSiti\n1 Jalan Ampang",
                content(BookIncidentActivity.Companion.createIntent(context, "b1"), BookIncidentActivity.class));
        // b404 was never saved, so the incident screen shows its not-found line instead of the
        // booking details.
        assertEquals("Report an incident on this booking\nBooking not found",
                content(BookIncidentActivity.Companion.createIntent(context, "b404"), BookIncidentActivity.class));
    }

    @Test
    public void defaultVehicleShowsTheCurrentVehicle() {
        // With no vehicle stored, the screen says so. Once a vehicle is saved it lists the type,
        // the plate and the Vehicle's sixth argument. An empty type drops its line rather than
        // leaving a blank one.
        assertEquals("No vehicle selected", content(DefaultVehicleActivity.Companion.createIntent(context), DefaultVehicleActivity.class));
        OperationDB.INSTANCE.saveVehicle(Injector.get().getDatabase(), new Vehicle("Sedan", "v1", "WA 1", null, null, "Honda City", false, null, null, null));
        assertEquals("Sedan\nWA 1\nHonda City", content(DefaultVehicleActivity.Companion.createIntent(context), DefaultVehicleActivity.class));
        OperationDB.INSTANCE.saveVehicle(Injector.get().getDatabase(), new Vehicle("", "v1", "WA 1", null, null, "Honda City", false, null, null, null));
        assertEquals("WA 1\nHonda City", content(DefaultVehicleActivity.Companion.createIntent(context), DefaultVehicleActivity.class));
    }

    /**
     * Fails unless the link screen finishes itself, and returns the first activity that screen
     * started.
     */
    private static Intent open(String link) {
        Activity activity = Robolectric.buildActivity(DeepLinkReceiveActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void httpsLinksOpenTheScreenTheyNameWhenSignedIn() {
        // Storing a user id is what counts as signed in here. linksOpenTheLauncherWhenSignedOut
        // stores nothing and gets the launcher instead.
        UserInfoDB.instance.upsertUserFields(Injector.get().getDatabase(), "drv-1", null, null, null, null, null, null, true, true, null);
        assertEquals(ProfileActivity.class.getName(), open("https://driver.rides.example/app/profile").getComponent().getClassName());
        // A language segment before app is accepted, and the type and action query values arrive
        // as the subType and subAction extras.
        Intent wallet = open("https://driver.rides.example/en/app/wallet?type=credit&action=topup");
        assertEquals(ListWalletsActivity.class.getName(), wallet.getComponent().getClassName());
        assertEquals("credit", wallet.getStringExtra("subType"));
        assertEquals("topup", wallet.getStringExtra("subAction"));
        // routeNumber=x is not a number, yet the route model still carries routeNumber 1. An
        // unknown path falls back to MainActivity.
        Intent intercity = open("https://driver.rides.example/app/intercity?routeId=r9&routeNumber=x");
        assertEquals(ScheduleActivity.class.getName(), intercity.getComponent().getClassName());
        assertEquals(1, ((RouteModel) intercity.getSerializableExtra("routeModel")).getRouteNumber());
        assertEquals(MainActivity.class.getName(), open("https://driver.rides.example/app/nowhere").getComponent().getClassName());
    }

    @Test
    public void onlyTheAppsHttpsLinksReachTheLinkScreen() {
        PackageManager packages = context.getPackageManager();
        // The https link resolves to DeepLinkReceiveActivity, while the custom scheme link
        // resolves to no activity at all.
        List<ResolveInfo> https = packages.queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse("https://driver.rides.example/app/profile")), 0);
        assertEquals(DeepLinkReceiveActivity.class.getName(), https.get(0).activityInfo.name);
        assertTrue(packages.queryIntentActivities(new Intent(Intent.ACTION_VIEW, Uri.parse("driverapp:/profile")), 0).isEmpty());
    }

    @Test
    public void linksOpenTheLauncherWhenSignedOut() {
        assertEquals(LauncherActivity.class.getName(), open("https://driver.rides.example/app/profile").getComponent().getClassName());
    }
}
