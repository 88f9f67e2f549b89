/*
 * Exercises the app's utility functions against a ProfileActivity built fresh for each test. It
 * covers coroutine fetch helpers, cursor readers and text comparison, dialogs and toasts, view
 * helpers, resources and screen sizes, and image loading from a local HTTP server. It also builds
 * pin markers on a Google map whose internal delegates are replaced by reflection proxies, and
 * covers a referral image, animations and transitions, captcha pages and hex hashing, permission
 * and navigation intents, and JSON conversion. waitFor runs the main looper for up to ten seconds
 * so that work posted from background threads can finish.
 */
package com.ralvalix.driver.util

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.gojomalaysia.driver.R
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IProjectionDelegate
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mivitra.mapprovider.map.PinMarker
import com.mivitra.mapprovider.map.QUpMap
import com.mivitra.mapprovider.model.BookingLocation
import com.ralvalix.driver.ui.main.more.profile.ProfileActivity
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.lang.reflect.Proxy
import java.net.InetSocketAddress
import java.time.Duration
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    /**
     * JUnit creates a new test instance for each test, so every test gets its own activity.
     */
    private val activity = Robolectric.setupActivity(ProfileActivity::class.java)
    private val app = RuntimeEnvironment.getApplication()

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun backgroundWorkReportsOnTheMainThread() {
        val main = Thread.currentThread()
        var fetchedOn: Thread? = null
        var result: Any? = null
        var saved: Any? = null
        var failure: Throwable? = null
        // The fetch runs off the main thread; its result 42 goes to saveCallResult and then to
        // success on the main thread.
        launchResourceFetch(CoroutineScope(mainDispatcher), fetch = { fetchedOn = Thread.currentThread(); 42 },
            success = { assertEquals(main, Thread.currentThread()); result = it }, saveCallResult = { saved = it })
        // A fetch that throws reaches error on the main thread with the thrown message.
        launchResourceFetch(CoroutineScope(mainDispatcher), fetch = { error("down") },
            error = { assertEquals(main, Thread.currentThread()); failure = it })
        waitFor { result != null && failure != null }
        assertTrue(fetchedOn != main)
        assertEquals(42, saved)
        assertEquals("down", failure!!.message)
        // fetchSafely turns a throwing block into null.
        assertNull(runBlocking { fetchSafely<String> { error("lost") } })
    }

    @Test
    fun nullableCursorColumnsAndCaseInsensitiveCompare() {
        // Column a holds null and column b holds 7.
        val cursor = MatrixCursor(arrayOf("a", "b")).apply { addRow(arrayOf<Any?>(null, 7)) }
        cursor.moveToFirst()
        // Null reads as zero in each OrZero reader and as null in getLongOrNull.
        assertEquals(0.0, getDoubleOrZero(cursor, 0), 0.0)
        assertEquals(0, getIntOrZero(cursor, 0))
        assertEquals(0L, getLongOrZero(cursor, 0))
        assertNull(getLongOrNull(cursor, 0))
        assertEquals(7L, getLongOrNull(cursor, 1))
        // Two nulls compare as the same, but null and a string do not.
        assertTrue("MYR".isSameIgnoreCase("myr") && null.isSameIgnoreCase(null))
        assertFalse(null.isSameIgnoreCase("x"))
    }

    @Test
    fun dialogsAndToasts() {
        val info = activity.showInfoMessage(R.string.inbox, "Read me")
        // The info dialog hides its positive button.
        assertEquals(View.GONE, info.getButton(AlertDialog.BUTTON_POSITIVE).visibility)
        var confirmed = false
        // The button's listener runs through the main looper, so the looper is idled before
        // checking it.
        activity.showDialogWithMessage("Sure?", listener = { confirmed = true }).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(confirmed)
        var top = 0
        var bottom = 0
        // The third argument is the bottom button's listener and the fourth the top one's; topBtn
        // relabels the positive button, and the negative button runs only the bottom listener.
        val option = activity.showOptionDialog("Pick", OptionMessage(topBtn = R.string.delete), { bottom++ }, { top++ })
        assertEquals("Delete", option.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        option.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, bottom)
        assertEquals(0, top)
        // With defaults, the positive button runs listenerTop.
        activity.showOptionDialog("Again", listenerTop = { top++ }).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, top)
        assertTrue(ShadowDialog.getLatestDialog() is AlertDialog)
        activity.showDialogFromResource(R.string.inbox)
        dismissCurrentDialog(activity)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNotNull(activity.createBottomSheetDialog())
        activity.showShortToast("short", true)
        assertEquals("short", ShadowToast.getTextOfLatestToast())
        activity.showLongToastFromResource(R.string.delete, false)
        assertEquals("Delete", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun viewStateLayoutAndListeners() {
        val view = TextView(activity).apply { text = "Terms" }
        val box = LinearLayout(activity).apply { addView(view) }
        hideView(view)
        assertTrue(isGone(view))
        view.showView()
        assertFalse(isGone(view))
        setViewMargins(view, topMargin = 8, leftMargin = 4)
        assertEquals(8, (view.layoutParams as LinearLayout.LayoutParams).topMargin)
        // The colour resource is resolved to its colour value before it is used as the tint.
        view.setBackgroundTintFromColor(R.color.colorAccent)
        assertEquals(activity.getColor(R.color.colorAccent), view.backgroundTintList!!.defaultColor)
        view.makeTextUnderlinedLink()
        assertTrue(view.paintFlags and Paint.UNDERLINE_TEXT_FLAG != 0)
        var typed = ""
        // The listener receives the whole new text.
        view.setOnTextChangedListener { typed = it }
        view.text = "abc"
        assertEquals("abc", typed)
        var clicked = false
        view.setOnClickLogger { clicked = true }
        view.performClick()
        assertTrue(clicked)
        var bottoms = 0
        // The second attach is ignored while the first is pending, and the first runs once: after
        // layouts with bottoms 50 and 60 the count is 1, not 11 or 2.
        attachOnceLayoutListener(box) { bottoms++ }
        attachOnceLayoutListener(box) { bottoms += 10 }
        box.layout(0, 0, 100, 50)
        box.layout(0, 0, 100, 60)
        assertEquals(1, bottoms)
        clearLayoutListeners()
        view.isSelected = true
        clearViewState(view)
        assertFalse(view.isSelected)
        val sheet = FrameLayout(activity)
        val behavior = BottomSheetBehavior<View>().apply { peekHeight = 50 }
        val coordinator = CoordinatorLayout(activity).apply {
            addView(sheet, CoordinatorLayout.LayoutParams(400, 600).apply { this.behavior = behavior })
        }
        activity.setContentView(coordinator)
        // The sheet needs a measured and laid-out coordinator before the behaviour can move it.
        coordinator.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        coordinator.layout(0, 0, 400, 800)
        val states = ArrayList<Int>()
        setSlideAndStateCallbacks(behavior) { states.add(it) }
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        // A second of looper time lets the settling animation reach the expanded state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, states.last())
    }

    @Test
    fun resourcesColoursIconsAndScreen() {
        assertNotNull(drawable(app, R.drawable.ic_cash))
        assertEquals(Color.parseColor("#1565C0"), color(app, R.color.colorPrimary))
        assertEquals(R.drawable.ic_master_in_app, "MasterCard".getCardBrandIcon())
        assertEquals(R.drawable.ic_cash, "cashBySender".getCardBrandIcon())
        assertEquals(R.drawable.ic_payment_method, null.getCardBrandIcon())
        assertEquals(R.drawable.ic_payment_method, "bitcoin".getCardBrandIcon())
        // Alpha is scaled by the factor with the colour kept: 0x80 is 128, and 128 times 0.5 is
        // 64, which is 0x40.
        assertEquals(0x40FF0000, 0x80FF0000.toInt().withAlpha(0.5f))
        val width = app.resources.displayMetrics.widthPixels
        // Width minus 20 of padding and two gaps of 10, divided over 3 items and truncated; on a
        // 320-pixel screen that is 280 / 3 = 93.
        assertEquals(((width - 20 - 10 * 2) / 3f).toInt(), app.getItemWidth(3f, 10f, 20f))
        assertEquals(app.resources.displayMetrics.heightPixels, getScreenHeight(app))
        assertTrue(getStatusBarHeight(app.resources) > 0)
        assertEquals(activity.resources.configuration.locales[0], activity.getCurrentLocale())
        assertEquals("https://cdn.example/img/a.png", buildImageUrl("img/a.png", "https://cdn.example/"))
        // The default avatar path yields null instead of a URL.
        assertNull(buildImageUrl("images/avatar/avatarDefault.png", "x"))
    }

    @Test
    fun imagesLoadIntoBitmapsTextViewsAndByMediaType() {
        // Port 0 lets the system choose a free port.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        fun image(format: String) = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), format, it) }.toByteArray()
        val png = image("png")
        val gif = image("gif")
        server.createContext("/") { exchange ->
            val body = if (exchange.requestURI.path.endsWith("gif")) gif else png
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val base = "http://127.0.0.1:${server.address.port}/"
            var bitmap: Bitmap? = null
            app.loadImageBitmap(base, "a.png") { bitmap = it }
            waitFor { bitmap != null }
            assertEquals(40, bitmap!!.width)
            var missing = true
            // An empty path gives the callback null.
            app.loadImageBitmap(base, "") { missing = it == null }
            assertTrue(missing)
            val label = TextView(app)
            label.loadImageIntoTextView(base, "b.png", R.drawable.ic_cash)
            // The image goes into the start compound drawable.
            waitFor { label.compoundDrawablesRelative[0] != null }
            var gifLoaded = false
            var pngLoaded = false
            // A GIF URL is media type -1 and a PNG URL is media type 0.
            assertEquals(-1, getMediaType(base + "c.gif"))
            loadImageThen(app, base + "c.gif") { gifLoaded = true }
            assertEquals(0, getMediaType(base + "d.png"))
            loadImageThen(app, base + "d.png") { pngLoaded = true }
            waitFor { gifLoaded && pngLoaded }
        } finally {
            server.stop(0)
        }
    }

    /** What the Google map is asked to place, through its delegate (Play services' maps are not here). */
    private val placed = ArrayList<MarkerOptions>()

    /**
     * A dynamic proxy that implements the interface and routes each call by method name, with a
     * call that has no arguments getting an empty array.
     */
    private fun <T> delegate(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args -> answer(method.name, args ?: arrayOf()) })

    private fun googleMap(): QUpMap {
        // Sets the factory's one interface-typed static field to a proxy that wraps its first
        // argument, so descriptors can be created without the maps library set up.
        val descriptors = BitmapDescriptorFactory::class.java.declaredFields.single { it.type.isInterface }
        descriptors.isAccessible = true
        descriptors.set(null, delegate(descriptors.type) { _, args -> ObjectWrapper.wrap(args.firstOrNull()) })
        // toScreenLocation always answers (100, 200); any other call turns a point (x, y) into
        // LatLng(y / 100, x / 100).
        val projection = delegate(IProjectionDelegate::class.java) { name, args ->
            if (name == "toScreenLocation") ObjectWrapper.wrap(Point(100, 200))
            else (ObjectWrapper.unwrap(args[0] as IObjectWrapper) as Point).let { LatLng(it.y / 100.0, it.x / 100.0) }
        }
        // getProjection gets the proxy above, and every other call is treated as adding a marker,
        // its first argument recorded.
        return QUpMap(GoogleMap(delegate(IGoogleMapDelegate::class.java) { name, args ->
            if (name == "getProjection") projection else null.also { placed.add(args[0] as MarkerOptions) }
        }))
    }

    @Test
    fun markersCarryTheirTextAndArePlacedOnTheMap() {
        assertTrue(createMarkerBitmap(app, R.drawable.ic_cash, 3).width > 0)
        // geo lists longitude first, so 101.7 and 3.15 become LatLng(3.15, 101.7).
        val location = BookingLocation("Menara KL, Jalan Punchak").apply { geo = arrayOf(101.7, 3.15) }
        val map = googleMap()
        val pins = activity.createPinMarkerAt(R.drawable.ic_cash, location, orderNumber = 2, topLevel = 5, map = map, beforeTime = "10:30", withBottomMarker = true)
        // The numbered pin is placed with z-index 2 and the bottom pin with the top level 5.
        assertEquals(listOf(2f, 5f), placed.map { it.zIndex })
        assertEquals(LatLng(3.15, 101.7), placed[0].position)
        assertEquals(3.15, pins.first.position!![0], 0.0)
        assertEquals(2, pins.first.order)
        assertEquals(5, pins.second!!.order)
        // The bottom pin sits the pin's height above screen y 200, mapped back through the
        // projection: a height of 60 gives latitude (200 - 60) / 100 = 1.4.
        assertEquals((200 - pins.first.height) / 100.0, pins.second!!.position!![0], 0.0)
        assertTrue(activity.createNumberedPinBitmap(R.drawable.ic_cash, 4).height > 0)
        val single = activity.createPinMarkerOnly(R.drawable.ic_wallet, location, map, null)
        assertEquals(24, single.icon.width)
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    fun referralShareImageAndScaling() {
        val code = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)
        val image = activity.createReferralImage(code, null, "acme.example", "<b>Ride</b> with us", "ALI42", "Ali")
        // The size the referral image must have at the xxhdpi density configured above.
        assertEquals(3024 to 1500, image.width to image.height)
        // keepSource false recycles the source after scaling it to 10 by 20.
        val scaled = scaleBitmap(code, 10, 20, keepSource = false)
        assertEquals(20, scaled.height)
        assertTrue(code.isRecycled)
        val fixed = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false)
        // A same-size scale of an immutable copy leaves that bitmap unrecycled.
        assertFalse(scaleBitmap(fixed, 40, 40, keepSource = false).isRecycled)
    }

    @Test
    fun animationsAndTransitions() {
        val view = FrameLayout(activity)
        var ended = false
        animateHighlightThenRun(view) { ended = true }
        // Three seconds of looper time cover the highlight animation before its callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(ended)
        view.rotateView(90f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(90f, view.rotation, 0f)
        // Where a view that appears under each transition is in the first frame that shows it:
        // below, left of or right of where it ends.
        val root = activity.findViewById<FrameLayout>(android.R.id.content)
        // Adds a hidden view, waits 100 ms so layout settles, applies the transition and shows the
        // view, then returns its translation at the first pre-draw; if nothing drew, first!!
        // fails.
        fun slideStart(transition: () -> Unit): Pair<Float, Float> {
            val shown = View(activity).apply { visibility = View.GONE }
            root.addView(shown, FrameLayout.LayoutParams(100, 100))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            transition()
            var first: Pair<Float, Float>? = null
            root.viewTreeObserver.addOnPreDrawListener { true.also { if (first == null) first = shown.translationX to shown.translationY } }
            shown.visibility = View.VISIBLE
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            return first!!
        }
        val bottom = slideStart { applySlideFromBottomTransition(activity, root) }
        assertTrue(bottom.first == 0f && bottom.second > 0f)
        val start = slideStart { applySlideStartTransition(root) }
        assertTrue(start.first < 0f && start.second == 0f)
        val end = slideStart { applySlideEndTransition(root) }
        assertTrue(end.first > 0f && end.second == 0f)
    }

    @Test
    fun captchaPagesAndMd5() {
        // Each page embeds its key and hands the token or response to the native bridge.
        assertTrue(buildAwsCaptchaHtml("aws-key").let { it.contains("apiKey: \"aws-key\"") && it.contains("JSBridge.showMessageInNative(wafToken)") })
        assertTrue(buildRecaptchaHtml("site-key").let { it.contains("site-key") && it.contains("JSBridge.showMessageInNative(response)") })
        assertEquals("900150983cd24fb0d6963f7d28e17f72", md5Hex("abc"))
        // Each byte becomes two lowercase hex digits: -1 is ff and 10 is 0a.
        assertEquals("ff0a", bytesToHex(byteArrayOf(-1, 10)))
    }

    @Test
    fun permissionsCallsSmsAndNavigationIntents() {
        // Before any grant, only the camera permission is reported as missing.
        assertEquals(listOf(Manifest.permission.CAMERA), activity.getRequiredPermissions())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE)
        assertTrue(activity.getRequiredPermissions().isEmpty())
        assertEquals(Intent.ACTION_CALL, app.buildCallIntent("tel:1").action)
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE)
        // With the call permission denied, dialling falls back to a dial intent with a tel URI.
        activity.dialPhoneNumber("0123")
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel", dial.data!!.scheme)
        // A null number shows the not-supported toast instead.
        activity.dialPhoneNumber(null)
        assertEquals(activity.getString(R.string.device_not_support_call), ShadowToast.getTextOfLatestToast())
        sendSmsTo(activity, "0123")
        assertEquals("smsto:0123", shadowOf(activity).nextStartedActivity.data.toString())
        // Each navigation builder returns whether an app resolves the intent, together with the
        // intent; nothing resolves until a resolver is registered for it.
        val (unresolved, waze) = app.buildWazeIntent("3.1,101.6")
        assertFalse(unresolved)
        shadowOf(app.packageManager).addResolveInfoForIntent(waze, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.waze"; name = "Waze" }
        })
        assertTrue(app.buildWazeIntent("3.1,101.6").first)
        // Cycling maps to mode=b in the navigation URI.
        assertEquals("google.navigation:q=3.1,101.6&mode=b", app.buildGoogleNavigationIntent("3.1,101.6", "Cycling").second.data.toString())
        assertEquals("androidamap://route?sourceApplication=myApp&dlat=3.1&dlon=101.6&dev=0&t=0", app.buildAmapNavigationIntent("3.1,101.6").second.data.toString())
        // An empty location gives false.
        assertFalse(app.buildAmapNavigationIntent("").first)
        // A null mode gives a driving route.
        assertTrue(app.buildQqMapIntent("3.1,101.6", null).second.data.toString().contains("type=drive"))
        listOf(app.buildBaiduMapIntent("g"), app.buildHereDirectionsIntent("g"), app.buildHereMapIntent("g"), app.buildTomTomIntent("g"), app.buildPetalMapsIntent("g"))
            .forEach { assertFalse(it.first) }
    }

    @Test
    fun jsonToListsAndMaps() {
        val list = jsonArrayToList(JSONArray("[{\"n\":3,\"s\":\"x\"},{\"o\":{\"k\":true}}]"))
        // JSON numbers come back as Double, and nested objects as maps.
        assertEquals(3.0, list[0]["n"])
        assertEquals(mapOf("k" to true), list[1]["o"])
        assertEquals("x", jsonObjectToMap(JSONObject("{\"s\":\"x\"}"))["s"])
        // Entries with null values are dropped, leaving only a.
        assertEquals(hashMapOf<Any, Any>("a" to 1), hashMapOf<Any, Any?>("a" to 1, "b" to null).removeNullValues())
    }
}
