/*
 * Drives the notification inbox on the main screen against a local dispatch server filled from the
 * sample drivers file. It covers pages of 20 rows with a failed and retried next page,
 * pull-to-refresh, empty and failed loads, deleting selected rows, the detail screen opened by tap
 * or by inbox id, and new messages posted on the event bus. Each test calls start, which starts
 * the server, stores a signed-in driver with a phone number and builds MainActivity. tearDown
 * stops the server and turns off the real drawing that the paging test turns on. Rows only exist
 * as views after the helpers measure and lay out the RecyclerView by hand and feed it synthetic
 * touch events.
 */
package com.ralvalix.driver.ui.notification;

import static com.ralvalix.driver.ui.signin.SignInTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gojomalaysia.driver.R;
import com.ralvalix.driver.data.model.InboxNotification;
import com.ralvalix.driver.data.model.NewInboxEvent;
import com.ralvalix.driver.data.model.NotificationCountEvent;
import com.ralvalix.driver.data.source.db.UserInfoDB;
import com.ralvalix.driver.di.Injector;
import com.ralvalix.driver.ui.main.MainActivity;
import com.ralvalix.driver.ui.notification.detail.NotificationDetailActivity;
import com.ralvalix.driver.ui.signin.SignInTest;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.dispatch.DispatchServer;

@RunWith(RobolectricTestRunner.class)
public class InboxTest {
    /**
     * Null after tests that stop the server themselves, so tearDown skips it.
     */
    private DispatchServer server;
    private ActivityController<MainActivity> controller;

    /** The sample server data, with its inbox or with none. */
    private static String sample(boolean withInbox) throws Exception {
        String sample = new String(Files.readAllBytes(new java.io.File("stubs/standin/dispatch/drivers.json").toPath()));
        // The pattern stops at the first closing bracket, so it empties the inbox only while its
        // entries hold no nested arrays.
        return withInbox ? sample : sample.replaceAll("\"inbox\": \\[[^\\]]*\\]", "\"inbox\": []");
    }

    private void start(boolean withInbox) throws Exception {
        server = SignInTest.startServer(sample(withInbox));
        // Stores driver drv-1 with its password and fleet so MainActivity opens as signed in.
        UserInfoDB.instance.upsertUserFields(Injector.get().getDatabase(), "drv-1", null, "secret1", "fleet-1", null, "ali", null, true, true, null);
        android.content.ContentValues phone = new android.content.ContentValues();
        phone.put("fullPhone", "+60123456789");
        // A null where clause updates every User row, which here is the single stored driver.
        Injector.get().getDatabase().update("User", phone, null, null);
        // setup runs create, start and resume, so the fragment's first page load is already under
        // way when this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        if (ShadowView.useRealGraphics()) {
            ShadowView.setUseRealDrawTraversals(false);
            ShadowView.setUseRealViewAnimations(false);
        }
        if (server != null) server.stop();
    }

    private NotificationFragment fragment() {
        // The cast fails if another fragment occupies the main content container.
        return (NotificationFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.mainContent);
    }

    private RecyclerView list() {
        return fragment().getBinding().getRvNotification();
    }

    private int rows() {
        return list().getAdapter().getItemCount();
    }

    private String row(int position) {
        RecyclerView rv = list();
        rv.scrollToPosition(position);
        // Measuring and laying out at an exact 480 by 800 binds the row's holder; without it
        // findViewHolderForAdapterPosition returns null for rows not laid out yet.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvTitle)).getText().toString();
    }

    /**
     * Sends a down, four moves each a quarter of the distance 10 ms apart, and an up at 50 ms. For
     * example, fromY 700 and distance -600 move through 550, 400, 250 and 100, a finger going up
     * that scrolls toward later rows.
     */
    private static void drag(View view, float fromY, float distance) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * step, MotionEvent.ACTION_MOVE, 100, fromY + distance * step / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, fromY + distance, 0));
    }

    /** Drags the list back a little (unless at the top) and up, as a finger does, until the condition holds. */
    private void scrollUntil(java.util.function.BooleanSupplier done) throws Exception {
        // Gives up after ten rounds; the caller's await then fails if the condition never came.
        for (int i = 0; i < 10 && !done.getAsBoolean(); i++) {
            if (list().canScrollVertically(-1)) drag(list(), 300, 100);
            drag(list(), 700, -600);
            // The sleep lets the network threads progress, and idle then runs the results they
            // posted to the main thread.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Pulls the list down from its top, as a finger does to refresh. The pull starts the refresh
     * when the spinner's animation ends, which takes drawn frames.
     */
    private void pull() {
        list().scrollToPosition(0);
        // Laying out with the list at its top lets the swipe layout take the downward drag as a
        // pull instead of a scroll.
        row(0);
        drag(fragment().getBinding().getSwipeRefresh(), 50, 600);
    }

    /** Touches the row at the position, for a tap or (held for a second) a long press. */
    private void touch(int position, boolean hold) {
        row(position);
        // Five pixels below the row's top, so the touch lands inside that row and not its
        // neighbour.
        float y = list().findViewHolderForAdapterPosition(position).itemView.getTop() + 5;
        long now = SystemClock.uptimeMillis();
        list().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, y, 0));
        // Advancing the main looper by a second while the finger is down lets the long-press
        // callback fire before the up; a tap's up comes after 50 ms.
        if (hold) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list().dispatchTouchEvent(MotionEvent.obtain(now, now + (hold ? 1000 : 50), MotionEvent.ACTION_UP, 20, y, 0));
    }

    private String serverInbox() throws Exception {
        // Reads the file of the latest server started, so after a restart it follows the new
        // server's data.
        return new String(Files.readAllBytes(SignInTest.dataFile.toPath()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pagesLoadAppendAndRefresh() throws Exception {
        // Real drawing and animations let the refresh spinner's animation finish, which starts the
        // refresh; tearDown switches them back off.
        ShadowView.setUseRealDrawTraversals(true);
        ShadowView.setUseRealViewAnimations(true);
        start(true);
        await(() -> rows() == 20);
        assertEquals("Notice 1", row(0));
        // The next page fails while the server is down: its spinner goes, and it is asked for again.
        server.stop();
        TextView message = fragment().getBinding().getTvNoNotification();
        scrollUntil(() -> message.getVisibility() == View.VISIBLE);
        await(() -> message.getVisibility() == View.VISIBLE);
        // The load-more spinner must be gone after the failed page, not left spinning.
        assertEquals(View.GONE, fragment().getBinding().getProgressLoadMore().getRoot().getVisibility());
        server = SignInTest.startServer();
        // With the full sample back, the retried page brings the list from 20 to 25 rows, with
        // Notice 25 last.
        scrollUntil(() -> rows() == 25);
        await(() -> rows() == 25);
        assertEquals("Notice 25", row(24));
        // The list dragged before the refreshed page comes is still replaced by it.
        pull();
        // Runs main-looper tasks one by one, at most 10,000, until the fragment's offset is back
        // to 0. The list is then dragged before the refreshed page lands, and the 25 rows must
        // still become that page's 20.
        for (int task = 0; task < 10_000 && fragment().getOffset() != 0; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        drag(list(), 700, -600);
        await(() -> rows() == 20);
        // A pull while the server is down stops its spinner; pulled again once the server's inbox
        // is empty, the old rows go.
        server.stop();
        pull();
        // A second of looper time lets the pull's spinner frames run before the failed refresh is
        // awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> !fragment().getBinding().getSwipeRefresh().isRefreshing());
        // This server's inbox is empty, so the next pull must clear the rows and show the message.
        server = SignInTest.startServer(sample(false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pull();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> rows() == 0 && message.getVisibility() == View.VISIBLE);
    }

    @Test
    public void emptyInboxAndFailedLoadShowTheirMessages() throws Exception {
        // Starts with an empty inbox, so the first load ends with the no-notification text.
        start(false);
        TextView empty = fragment().getBinding().getTvNoNotification();
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(controller.get().getString(R.string.no_notification), empty.getText().toString());
        server.stop();
        // Cleared so tearDown does not stop the server twice; the activity built next loads while
        // nothing listens, and must show the no-connection text.
        server = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<MainActivity> failing = controller;
        TextView message = fragment().getBinding().getTvNoNotification();
        await(() -> message.getText().toString().equals(failing.get().getString(R.string.no_connection_try_again)));
    }

    /**
     * Collects every count posted on the bus; registering after the selection means only counts
     * caused by the delete are seen.
     */
    public static class Counts {
        final List<Integer> counts = new ArrayList<>();

        @Subscribe
        public void onCount(NotificationCountEvent event) {
            counts.add(event.getCount());
        }
    }

    @Test
    public void selectedRowsAreDeletedFromTheListAndTheServer() throws Exception {
        start(true);
        await(() -> rows() == 20);
        // A long press on row 0 starts selection with that row, and a tap on row 1 adds it, so
        // in-01 and in-02 are deleted.
        touch(0, true);
        touch(1, false);
        Counts counts = new Counts();
        Injector.get().getBus().register(counts);
        assertTrue(fragment().getBinding().getHeader().getMenu().performIdentifierAction(R.id.actionDelete, 0));
        // 20 rows minus the two deleted leave 18, with Notice 3 now on top.
        assertEquals(18, rows());
        assertEquals("Notice 3", row(0));
        // One count event of 23: the sample's 25 notifications minus the two deleted.
        assertEquals(List.of(23), counts.counts);
        await(() -> {
            try {
                return !serverInbox().contains("in-01") && !serverInbox().contains("in-02") && serverInbox().contains("in-03");
            } catch (Exception e) {
                // BooleanSupplier cannot throw checked exceptions, so the file read's failure is
                // rethrown unchecked.
                throw new AssertionError(e);
            }
        });
        // The rest of the server's inbox still loads at the bottom, each row once.
        scrollUntil(() -> rows() == 23);
        await(() -> rows() == 23);
        // 23 rows for the 23 left on the server, with Notice 25 last, shows that no row came twice
        // after the delete shifted the paging.
        assertEquals("Notice 25", row(22));
    }

    @Test
    public void tappedRowOpensTheDetailIsMarkedReadAndCanBeDeletedThere() throws Exception {
        start(true);
        await(() -> rows() == 20);
        // Row index 2 is Notice 3, whose inbox id is in-03.
        touch(2, false);
        Intent detail = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals("in-03", detail.getStringExtra("inboxId"));
        // Waits until the server's file shows notification n-03 marked read.
        await(() -> {
            try {
                return serverInbox().contains("\"id\":\"n-03\",\"title\":\"Notice 3\",\"body\":\"Message 3 from the fleet\",\"createdDate\":\"2026-12-04T08:00:00.000Z\",\"isRead\":true");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // Pauses and stops the main screen, as the detail screen covering it would.
        controller.pause().stop();
        NotificationDetailActivity screen = Robolectric.buildActivity(NotificationDetailActivity.class, detail).setup().get();
        assertEquals("Message 3 from the fleet", ((TextView) screen.findViewById(R.id.tvBody)).getText().toString());
        screen.findViewById(R.id.btnDelete).performClick();
        await(screen::isFinishing);
        // The main screen's list must hold 19 rows as soon as it resumes after the delete made on
        // the detail screen.
        controller.restart().resume();
        assertEquals(19, rows());
        assertFalse(serverInbox().contains("in-03"));
    }

    private TextView detailOf(String inboxId, int viewId) {
        // An intent carrying only an inbox id, as a link from outside the list would, so the
        // detail screen must fetch the notification itself.
        Intent link = new Intent(controller.get(), NotificationDetailActivity.class).putExtra("inboxId", inboxId);
        return Robolectric.buildActivity(NotificationDetailActivity.class, link).setup().get().findViewById(viewId);
    }

    @Test
    public void inboxLinkDetailLoadsItsNotificationOrSaysWhyItCannot() throws Exception {
        start(true);
        TextView title = detailOf("in-07", R.id.tvTitle);
        await(() -> title.getText().toString().equals("Notice 7"));
        // An id the server does not know yields the not-found text, not the connection error.
        TextView missing = detailOf("in-404", R.id.tvBody);
        await(() -> missing.getText().toString().equals(controller.get().getString(R.string.notification_not_found)));
        server.stop();
        server = null;
        TextView offline = detailOf("in-07", R.id.tvBody);
        await(() -> offline.getText().toString().equals(controller.get().getString(R.string.no_connection_try_again)));
    }

    @Test
    public void newMessageGoesToTheTopAndTheListSurvivesRecreation() throws Exception {
        start(true);
        await(() -> rows() == 20);
        InboxNotification news = new InboxNotification("in-99", "n-99", "Breaking", "New zone open", null, false);
        // The bus delivers synchronously, so the new row is counted right away, 21 in all, at the
        // top.
        Injector.get().getBus().post(new NewInboxEvent(news));
        assertEquals(21, rows());
        assertEquals("Breaking", row(0));
        // Destroys and rebuilds the activity; the 21 rows with the posted one on top must still be
        // there.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(21, rows());
        assertEquals("Breaking", row(0));
    }
}
