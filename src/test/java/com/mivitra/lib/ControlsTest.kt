/*
 * Drives the example activity's custom widgets under Robolectric and checks each one through its
 * public calls and visible output: drawables and input filtering on text fields, image loading,
 * touch interception by the scroll view, pager and bottom sheet, the recycler layout's recovery
 * from mismatched data, expiry-date formatting, install-referrer storage and the focus overlay's
 * pixels. JUnit builds a new test instance for each test method, so every test gets its own
 * freshly set-up activity and no test sees another's view state. Several tests advance the paused
 * main looper before asserting, because layout, posted work and loaded images only appear once its
 * queue runs. The referrer test carries state from step to step: each received referrer reads and
 * overwrites the same preference file, so its assertions depend on the order of calls.
 */
package com.mivitra.lib

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.gojomalaysia.driver.R
import com.mivitra.lib.example.ControlsExampleActivity
import com.mivitra.lib.library.QUpReferrer
import com.mivitra.lib.ui.CustomLayoutManager
import com.mivitra.lib.ui.EditText
import com.mivitra.lib.ui.ImageView
import com.mivitra.lib.ui.NonInterceptingNestedScrollView
import com.mivitra.lib.ui.QUpBottomSheetBehavior
import com.mivitra.lib.ui.ViewPager
import com.mivitra.lib.ui.payment.MonthYearEditText
import com.ralvalix.driver.ui.facemask.FocusView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ControlsTest {
    /**
     * setupActivity creates, starts and resumes the activity before any test body runs.
     */
    private val activity = Robolectric.setupActivity(ControlsExampleActivity::class.java)

    /**
     * Builds a single-pointer event with down time 0, event time now and no meta state. Callers
     * pass it straight to touch handlers instead of dispatching it through a window.
     */
    private fun event(action: Int, x: Float, y: Float) = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0)

    @Test
    fun textWidgetsShowTheirDrawablesAndTheEditTextFilters() {
        val text = activity.findViewById<TextView>(R.id.exampleText)
        // In the relative drawables, index 0 is start and 2 is end; 1 and 3, checked below, are
        // top and bottom.
        assertNotNull(text.compoundDrawablesRelative[0])
        assertNotNull(text.compoundDrawablesRelative[2])
        assertNotNull(activity.findViewById<EditText>(R.id.exampleName).compoundDrawablesRelative[1])
        assertNotNull(activity.findViewById<EditText>(R.id.exampleEmail).compoundDrawablesRelative[3])
        val name = activity.findViewById<EditText>(R.id.exampleName)
        name.setText("Ali 😀 <b>@ 1 Jalan, #3-2")
        // The expected text shows the emoji, '<', '>' and '@' dropped, while letters, digits,
        // spaces, comma, '#' and '-' survive. Two spaces remain where the emoji was removed.
        assertEquals("Ali  b 1 Jalan, #3-2", name.text.toString())
        val email = activity.findViewById<EditText>(R.id.exampleEmail)
        // The email field keeps the '@' that the name field strips, so the two fields filter
        // differently.
        email.setText("ali@example.com")
        assertEquals("ali@example.com", email.text.toString())
    }

    @Test
    fun imageViewLoadsItsResourceThroughTheLoader() {
        val image = activity.findViewById<ImageView>(R.id.exampleImage)
        // Polls for at most ten seconds of wall time. If the drawable never arrives, the loop ends
        // and the assertion fails rather than hanging.
        val end = System.currentTimeMillis() + 10_000
        while (image.drawable == null && System.currentTimeMillis() < end) {
            // Each pass runs 20 ms of queued main-looper work and then sleeps 20 ms in real time,
            // which gives work that does not run on the looper a chance to finish too.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertNotNull(image.drawable)
    }

    @Test
    fun scrollViewLeavesSidewaysDragsToItsChildren() {
        val scroll = activity.findViewById<NonInterceptingNestedScrollView>(R.id.exampleScroll)
        scroll.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 100f, 100f))
        // The move to (200, 110) travels 100 px sideways and 10 px down, a mainly horizontal drag,
        // so the scroll view must leave it alone.
        assertFalse(scroll.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 200f, 110f)))
        // A fresh down event gives the second drag its own start point.
        scroll.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 100f, 100f))
        // The move to (105, 200) travels 5 px sideways and 100 px down, a vertical drag, so the
        // scroll view intercepts it.
        assertTrue(scroll.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 105f, 200f)))
    }

    @Test
    fun pagerSizesToItsPagesOnceTheScreenIsLaidOutMeasuresEachListOnceAndLocks() {
        val pager = activity.findViewById<ViewPager>(R.id.examplePager)
        // Runs 100 ms of main-looper work so the posted layout pass that sizes the pager has
        // happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val list = (0 until pager.childCount).map { pager.getChildAt(it) }.filterIsInstance<ListView>().single()
        // Exactly one entry, keyed by the list id plus the suffix _0, shows that the pager
        // recorded the list once.
        assertEquals(setOf("${list.id}_0"), pager.handledListIds.keys)
        assertTrue(list.layoutParams.height > 0)
        // The pager's own height must equal the height it gave the list.
        assertEquals(list.layoutParams.height, pager.height)
        pager.setAllowSwipe(false)
        assertFalse(pager.onTouchEvent(event(MotionEvent.ACTION_DOWN, 10f, 10f)))
        assertFalse(pager.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 10f, 10f)))
    }

    @Test
    fun layoutManagerSurvivesDataThatShrankBeforeItsAdapterNotified() {
        val list = activity.findViewById<RecyclerView>(R.id.exampleList)
        val rows = mutableListOf("Sedan", "Van", "Bike")
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = rows.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = rows[position]
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(3, list.childCount)
        // Removes the rows at indices 1 and 2, leaving one row, while the next line reports only
        // one removal. The data and the notified changes now disagree.
        rows.subList(1, 3).clear()
        list.adapter!!.notifyItemRemoved(2)
        // The test passes only if this layout pass over the inconsistent data completes without
        // throwing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(list.layoutManager is CustomLayoutManager)
    }

    @Test
    fun bottomSheetSettlesAQuickTouchAndIgnoresDragsWhenNotDraggable() {
        val sheet = activity.findViewById<View>(R.id.exampleSheet)
        val parent = sheet.parent as CoordinatorLayout
        @Suppress("UNCHECKED_CAST")
        val behavior = (sheet.layoutParams as CoordinatorLayout.LayoutParams).behavior as QUpBottomSheetBehavior<View>
        // Idling lets the coordinator lay out the sheet, so sheet.top holds a real position.
        shadowOf(Looper.getMainLooper()).idle()
        // The coordinator hands the sheet a touch that nothing beneath takes; it ends within 300 ms.
        assertTrue(behavior.onTouchEvent(parent, sheet, event(MotionEvent.ACTION_DOWN, 10f, sheet.top + 10f)))
        behavior.onTouchEvent(parent, sheet, event(MotionEvent.ACTION_UP, 10f, sheet.top + 10f))
        // A down followed at once by an up must not leave the sheet in the dragging state.
        assertNotEquals(BottomSheetBehavior.STATE_DRAGGING, behavior.state)
        // Once the sheet is not draggable, interception, direct touches and the start of a
        // vertical nested scroll are all refused.
        behavior.setDraggable(false)
        assertFalse(behavior.onInterceptTouchEvent(parent, sheet, event(MotionEvent.ACTION_DOWN, 10f, 10f)))
        assertFalse(behavior.onTouchEvent(parent, sheet, event(MotionEvent.ACTION_DOWN, 10f, 10f)))
        assertFalse(behavior.onStartNestedScroll(parent, sheet, sheet, sheet, View.SCROLL_AXIS_VERTICAL, 0))
    }

    @Test
    fun expiryFieldFormatsAndValidates() {
        val expiry = activity.findViewById<MonthYearEditText>(R.id.exampleExpiry)
        val status = activity.findViewById<TextView>(R.id.exampleStatus)
        // Clearing first makes each append pass through the formatting from an empty field.
        expiry.setText("")
        expiry.append("3")
        // A lone 3 is completed to month 03, and the separator is added straight away so the
        // following digits go into the year.
        assertEquals("03/", expiry.text.toString())
        expiry.append("4")
        expiry.append("0")
        assertEquals("03/40", expiry.text.toString())
        assertTrue(expiry.isValid)
        assertEquals(activity.getString(R.string.example_expiry_valid), status.text.toString())
        // Month and year come back as numbers, with the two-digit year 40 widened to four digits.
        assertArrayEquals(intArrayOf(3, 2040), expiry.expDate)
        assertEquals("03/2040", expiry.expDateYear)
        expiry.setText("13/99")
        assertFalse(expiry.isValid)
        // Takes the current year minus one, reduced to two digits; %02d keeps a leading zero for a
        // single-digit remainder. The result is December of last year, which is already past.
        val lastYear = (Calendar.getInstance().get(Calendar.YEAR) - 1) % 100
        expiry.setText(String.format("12/%02d", lastYear))
        assertFalse(expiry.isValid)
        assertEquals(activity.getString(R.string.example_expiry_invalid), status.text.toString())
        val postal = activity.findViewById<TextView>(R.id.examplePostalCode)
        postal.text = "50450"
        assertEquals("50450", postal.text.toString())
    }

    @Test
    fun installReferrerIsStoredWhereTheReceiverPutsIt() {
        val app = RuntimeEnvironment.getApplication()
        // Mode 0 is private mode. This is the same file the receiver writes, read directly to
        // check the raw source and used keys.
        val prefs = app.getSharedPreferences("QUpReferrer", 0)
        // Calls the receiver synchronously with an install-referrer broadcast, so its writes are
        // visible on the next line.
        fun receive(referrer: String?) = QUpReferrer().onReceive(app, Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer))
        receive("ALI42")
        assertEquals("ALI42", QUpReferrer.prefs.getReferrer(app))
        // A referrer starting with f_ is stored as a fleet id with the prefix removed, so
        // f_fleet-9 gives fleet-9.
        receive("f_fleet-9")
        assertEquals("fleet-9", QUpReferrer.prefs.getFleetId(app))
        QUpReferrer.prefs.markFleetIdUsed(app)
        assertNull(QUpReferrer.prefs.getFleetId(app))
        receive("utm_source=google")
        assertEquals("utm_source=google", prefs.getString("source", null))
        // After source_ comes URL-encoded JSON. The receiver stores the decoded JSON as the source
        // and takes its referralCode as the referrer.
        receive("source_%7B%22referralCode%22%3A%22SITI7%22%7D")
        assertEquals("SITI7", QUpReferrer.prefs.getReferrer(app))
        assertEquals("{\"referralCode\":\"SITI7\"}", prefs.getString("source", null))
        QUpReferrer.prefs.savePhoneAndCountry(app, "+60123", "MY")
        assertEquals("+60123", QUpReferrer.prefs.getReferrerDetails(app)[1])
        // An empty referrer clears detail slots 1 and 2 and leaves the used key set to used.
        receive("")
        assertNull(QUpReferrer.prefs.getReferrerDetails(app)[1])
        assertNull(QUpReferrer.prefs.getReferrerDetails(app)[2])
        assertEquals("used", prefs.getString("used", null))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun focusViewDarkensOutsideItsCircle() {
        val focus = activity.findViewById<FocusView>(R.id.exampleFocus)
        // Laying the view out by hand gives it a 200 by 600 size without a window pass.
        focus.layout(0, 0, 200, 600)
        val bitmap = Bitmap.createBitmap(200, 600, Bitmap.Config.ARGB_8888)
        // Native graphics mode makes this draw produce real pixels in the bitmap.
        focus.draw(Canvas(bitmap))
        // Near the bottom edge, at (100, 590), the overlay colour is painted fully opaque.
        assertEquals(Color.parseColor("#252830"), bitmap.getPixel(100, 590))
        // At (100, 200), inside the cut-out circle, the pixel stays fully transparent.
        assertEquals(0, Color.alpha(bitmap.getPixel(100, 200)))
    }
}
