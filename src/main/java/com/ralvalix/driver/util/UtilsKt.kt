/*
 * Collects stateless Android helpers for the driver app: coroutine launching with background work
 * and main-thread callbacks, cursor reads that tolerate NULL, dialog and toast shortcuts over
 * ViewUtils, off-screen rendering of layouts into marker and share bitmaps, routing of deep links
 * into activity intents, and intent builders for calling, texting and external navigation apps.
 * The only mutable state shared between calls is the layoutChangeListeners map, which
 * attachOnceLayoutListener fills and only clearLayoutListeners empties. The marker helpers chain
 * together: createPinMarkerAt calls createPinMarkerOnly, which renders through
 * createDrawableBitmap or createNumberedPinBitmap, and it may then project a second position and
 * call createDestinationMarker. buildIntentFromDeepLink hands job tabs to resolvedType and web
 * links to buildFacebookLink.
 */
@file:JvmName("UtilsKt")

package com.ralvalix.driver.util

import android.Manifest
import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.content.res.Resources
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.gojomalaysia.driver.R
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvalix.driver.ui.banking_info.BankingInfoActivity
import com.ralvalix.driver.ui.documents.DocumentsActivity
import com.ralvalix.driver.ui.emergency.EmergencyActivity
import com.ralvalix.driver.ui.events.EventsActivity
import com.ralvalix.driver.ui.feed_detail.FeedDetailActivity
import com.ralvalix.driver.ui.main.MainActivity
import com.ralvalix.driver.ui.main.more.profile.ProfileActivity
import com.ralvalix.driver.ui.main.more.setting.SettingActivity
import com.ralvalix.driver.ui.main.more.stripeconnect.StripeConnectActivity
import com.ralvalix.driver.ui.notification.detail.NotificationDetailActivity
import com.ralvalix.driver.ui.referral.ReferralActivity
import com.ralvalix.driver.ui.schedule.ScheduleActivity
import com.ralvalix.driver.ui.signin.SignInActivity
import com.ralvalix.driver.ui.wallets.ListWalletsActivity
import com.mivitra.mapprovider.map.QUpMap
import com.mivitra.mapprovider.model.BookingLocation
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import com.mivitra.mapprovider.map.PinMarker
import com.mivitra.mapprovider.utils.AddressHelper
import com.gojomalaysia.driver.databinding.MarkerDestinationBinding
import com.gojomalaysia.driver.databinding.MarkerNumberBinding
import com.ralvalix.driver.data.model.RouteModel
import com.ralvalix.driver.data.model.ShareModel
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.transition.Slide
import androidx.transition.TransitionInflater
import androidx.transition.TransitionManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Starts a coroutine in the given scope on defaultScope and runs fetch, then saveCallResult, so
 * the result is stored before success receives the same response on mainDispatcher. Any Throwable
 * from fetch, saveCallResult or success itself reaches the catch and goes to error on
 * mainDispatcher, so both success and error run for one call when success throws. The returned Job
 * lets the caller cancel the work.
 */
fun launchResourceFetch(
  viewModelScope: CoroutineScope,
  fetch: suspend () -> Any?,
  success: (Any?) -> Unit = {},
  saveCallResult: (Any?) -> Unit = {},
  error: (Throwable) -> Unit = {}
): Job {
  return viewModelScope.launch(defaultScope) {
    try {
      val response = fetch()
      saveCallResult(response)
      withContext(mainDispatcher) {
        success(response)
      }
    } catch (e: Throwable) {
      withContext(mainDispatcher) {
        error(e)
      }
    }
  }
}

/**
 * Runs fetch on defaultScope, logs every Throwable under the HttpLogging tag and returns null for
 * it, so a caller cannot tell a failed call from a fetch that returned null.
 */
suspend fun <T : Any> fetchSafely(fetch: suspend () -> T): T? {
  return withContext(defaultScope) {
    try {
      fetch()
    } catch (e: Throwable) {
      AppLogger.logError("HttpLogging", "RestApi", e)
      null
    }
  }
}

/**
 * A NULL column reads as 0.0 here, whereas getDouble's result for NULL is implementation-defined;
 * index must be a valid column of the current row.
 */
fun getDoubleOrZero(cursor: Cursor, index: Int): Double {
  if (cursor.isNull(index)) return 0.0
  return cursor.getDouble(index)
}

fun getIntOrZero(cursor: Cursor, index: Int): Int {
  if (cursor.isNull(index)) return 0
  return cursor.getInt(index)
}

fun getLongOrZero(cursor: Cursor, index: Int): Long {
  if (cursor.isNull(index)) return 0
  return cursor.getLong(index)
}

/**
 * Unlike getLongOrZero, this keeps a NULL column apart from a stored 0.
 */
fun getLongOrNull(cursor: Cursor, index: Int): Long? {
  if (cursor.isNull(index)) return null
  return cursor.getLong(index)
}

/**
 * messageId goes into the OptionMessage as messageRes while message is passed as the text, so both
 * reach ViewUtils.showInfoDialog, and isHiddenOk is always true.
 */
fun FragmentActivity.showInfoMessage(messageId: Int, message: String): AlertDialog {
  val messageObject = OptionMessage(messageRes = messageId, isHiddenOk = true)
  return ViewUtils.showInfoDialog(this, message, messageObject)
}

fun dismissCurrentDialog(activity: FragmentActivity) {
  ViewUtils.dismissDialog(activity)
}

fun FragmentActivity.showShortToast(message: String, autoDismiss: Boolean) {
  ViewUtils.showShortToast(this, message, autoDismiss)
}

/**
 * Resolves resId on the activity's resources and then shows it like showShortToast; an unknown id
 * makes getString throw Resources.NotFoundException.
 */
fun FragmentActivity.showShortToastFromResource(resId: Int, autoDismiss: Boolean) {
  showShortToast(getString(resId), autoDismiss)
}

fun FragmentActivity.showLongToast(message: String, autoDismiss: Boolean) {
  ViewUtils.showLongToast(this, message, autoDismiss)
}

fun FragmentActivity.showLongToastFromResource(resId: Int, autoDismiss: Boolean) {
  showLongToast(getString(resId), autoDismiss)
}

/**
 * A positiveBtn of 0 and isCancelable false go into OptionMessage unchanged, and listener is
 * handed to ViewUtils.showMessageDialog, which decides when it runs.
 */
fun FragmentActivity.showDialogWithMessage(
  message: String,
  positiveBtn: Int = 0,
  isCancelable: Boolean = false,
  listener: () -> Unit = {}
): AlertDialog {
  val messageObject = OptionMessage(
    positiveBtn = positiveBtn,
    isCancelable = isCancelable
  )
  return ViewUtils.showMessageDialog(this, message, messageObject, listener)
}

fun FragmentActivity.showDialogFromResource(
  resId: Int,
  positiveBtn: Int = 0,
  isCancelable: Boolean = false,
  listener: () -> Unit = {}
): AlertDialog {
  return showDialogWithMessage(
    getString(resId),
    positiveBtn,
    isCancelable,
    listener
  )
}

/**
 * optionMessage defaults to a new OptionMessage() on each call, and listenerBottom and listenerTop
 * are forwarded in that order.
 */
fun FragmentActivity.showOptionDialog(
  message: String,
  optionMessage: OptionMessage = OptionMessage(),
  listenerBottom: () -> Unit = {},
  listenerTop: () -> Unit = {}
): AlertDialog {
  return ViewUtils.showOptionDialog(this, message, optionMessage, listenerBottom, listenerTop)
}

fun FragmentActivity.showOptionDialogFromResource(
  resId: Int,
  optionMessage: OptionMessage = OptionMessage(),
  listenerBottom: () -> Unit = {},
  listenerTop: () -> Unit = {}
): AlertDialog {
  return ViewUtils.showOptionDialog(this, getString(resId), optionMessage, listenerBottom, listenerTop)
}

fun createAlertDialogBuilder(activity: FragmentActivity): AlertDialog.Builder {
  return ViewUtils.createDialogBuilder(activity)
}

fun hideView(v: View) {
  ViewUtils.hide(v)
}

fun View.showView() {
  ViewUtils.show(this)
}

/**
 * True only for GONE, so an INVISIBLE view, which still takes layout space, returns false.
 */
fun isGone(v: View): Boolean {
  return v.visibility == View.GONE
}

/**
 * Keyed by view so that attachOnceLayoutListener attaches at most one listener per view; entries,
 * and the views they hold, stay until clearLayoutListeners empties the whole map.
 */
private val layoutChangeListeners = hashMapOf<View, View.OnLayoutChangeListener>()

fun clearViewState(v: View) {
  ViewUtils.clearState(v)
}

// Calls onReady with the new bottom once, after the next layout pass of the view
fun attachOnceLayoutListener(view: View, onReady: (Int) -> Unit) {
  // Returns early when the view already has an entry. The entry is not removed when the listener
  // fires, so a second call on the same view does nothing until clearLayoutListeners runs.
  if (layoutChangeListeners[view] != null) return
  val listener = object : View.OnLayoutChangeListener {
    override fun onLayoutChange(
      v: View?,
      left: Int,
      top: Int,
      right: Int,
      bottom: Int,
      oldLeft: Int,
      oldTop: Int,
      oldRight: Int,
      oldBottom: Int
    ) {
      // The listener detaches before onReady runs, so the callback sees only the first layout
      // change and later relayouts of the view are ignored.
      v?.removeOnLayoutChangeListener(this)
      onReady(bottom)
    }
  }
  layoutChangeListeners[view] = listener
  view.addOnLayoutChangeListener(listener)
}

/**
 * Only forgets the stored listeners; any that have not fired stay attached and still call onReady
 * once on their view's next layout.
 */
fun clearLayoutListeners() {
  layoutChangeListeners.clear()
}

fun releaseMapResources() {
  ViewUtils.releaseResources()
}

/**
 * Read once, when this file's top-level properties are initialised; launchResourceFetch sends
 * every callback through it.
 */
val mainDispatcher: MainCoroutineDispatcher = Dispatchers.Main

/**
 * The context in which launchResourceFetch and fetchSafely run the fetch itself.
 */
val defaultScope: CoroutineDispatcher = Dispatchers.Default

fun setSlideAndStateCallbacks(
  behavior: BottomSheetBehavior<*>,
  onSlide: (Float) -> Unit = {},
  listener: (state: Int) -> Unit
) {
  // setBottomSheetCallback replaces any callback set earlier on the behavior, so calling this
  // twice keeps only the last pair of lambdas; listener gets every new state constant and onSlide
  // gets the slide offset.
  behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(bottomSheet: View, newState: Int) {
      listener(newState)
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
      onSlide.invoke(slideOffset)
    }
  })
}

fun drawable(context: Context, @DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(context, id)

fun color(context: Context, @ColorRes colorId: Int): Int = ContextCompat.getColor(context, colorId)

fun View.setOnClickLogger(listener: ((View) -> Unit)? = null) {
  // The caller's listener runs before the log line, so an exception inside it skips logging. The
  // log records the clicked view's class and, for TextView subclasses such as buttons, their text,
  // otherwise null.
  ViewUtils.setOnClick(this) {
    listener?.invoke(it)
    AppLogger.log(it::class.java.name, "userClick: ${(it as? TextView)?.text}")
  }
}

fun String?.isSameIgnoreCase(other: String?): Boolean {
  // Kotlin's nullable equals treats two nulls as equal, so null.isSameIgnoreCase(null) is true,
  // while null compared with any string is false.
  return this.equals(other, ignoreCase = true)
}

fun TextView.loadImageIntoTextView(
  baseURL: String?,
  endURL: String?,
  @DrawableRes placeholder: Int,
  @DrawableRes icNext: Int = 0
) {
  // The bitmap loads asynchronously and the drawables are applied in the callback, so the TextView
  // keeps its current icons until the load finishes or fails.
  context.loadImageBitmap(baseURL, endURL) { bitmap ->
    if (bitmap != null) {
      val iconSize = ViewUtils.dpToPx(24)
      // Only the width is checked: an image 100 wide and 10 tall is forced into a 24 by 24 dp
      // square, while one 20 wide keeps its own size.
      val scaledBitmap = if (bitmap.width > iconSize) ViewUtils.resizeBitmap(bitmap, iconSize, iconSize) else bitmap
      val icon = BitmapDrawable(resources, scaledBitmap)
      // An icNext of 0 means no trailing icon in both branches; the else branch gets this through
      // the resource-id overload.
      val nextIcon = if (icNext != 0) ContextCompat.getDrawable(context, icNext) else null
      setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, nextIcon, null)
    } else {
      // When no bitmap came back, including when no url could be built, the placeholder shows at
      // the start and icNext at the end.
      setCompoundDrawablesRelativeWithIntrinsicBounds(placeholder, 0, icNext, 0)
    }
  }
}

fun Context.loadImageBitmap(
  baseURL: String?,
  endURL: String?,
  onCompletion: (Bitmap?) -> Unit
) {
  // A null endURL skips buildImageUrl. An empty result or the default avatar path also ends here
  // with onCompletion(null), and no load is started.
  val url = if (endURL != null) buildImageUrl(endURL, baseURL) else null
  if (url.isNullOrEmpty()) {
    onCompletion(null)
    return
  }

  // onCompletion gets the bitmap from onResourceReady and null from onLoadFailed, so it is called
  // with one outcome or the other.
  Glide.with(this).load(url).asBitmap().into(object : SimpleTarget<Bitmap?>() {
    override fun onResourceReady(
      resource: Bitmap?,
      glideAnimation: GlideAnimation<in Bitmap?>?
    ) {
      onCompletion(resource)
    }

    override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
      onCompletion(null)
    }
  })
}

fun Context.createBottomSheetDialog(): BottomSheetDialog = ViewUtils.createBottomSheetDialog(this)

fun createMarkerBitmap(context: Context, @DrawableRes iconResId: Int, orderNumber: Int?): Bitmap {
  // Inflated without a parent and rendered off-screen; a null orderNumber leaves the number text
  // empty.
  val binding = MarkerNumberBinding.inflate(LayoutInflater.from(context), null, false).apply {
    ivBg.setImageResource(iconResId)
    tvNumber.text = orderNumber?.toString()
  }

  // UNSPECIFIED specs let the layout take its natural wrap-content size. layout() must come before
  // draw(), or the children have no bounds and nothing appears in the bitmap.
  val targetW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
  val targetH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
  binding.root.measure(targetW, targetH)

  val width = binding.root.measuredWidth
  val height = binding.root.measuredHeight
  binding.root.layout(0, 0, width, height)

  val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
  bitmap.eraseColor(Color.TRANSPARENT)
  val canvas = Canvas(bitmap)
  binding.root.draw(canvas)

  return bitmap
}

fun FragmentActivity.createDestinationMarker(
  @DrawableRes pin: Int,
  location: BookingLocation,
  map: QUpMap,
  customLatLng: LatLng? = null,
  hidePin: Boolean = false,
  topLevel: Int? = null,
  subOrderNumber: Int? = null,
  beforeTime: String? = null,
  addressType: Int = 0,
  isVisibleStatusView: Boolean? = true,
  progressOrderId: String? = null
): PinMarker {
  val binding = MarkerDestinationBinding.inflate(layoutInflater, null, false)
  val pinView = binding.pinView
  val tvDestination = binding.tvDestination
  val tvTime = binding.tvTime
  val timeDivider = binding.v1

  // Label priority is progressOrderId when given, even if empty, then the short address when
  // addressDetails exists, and otherwise AddressHelper's full address.
  if (progressOrderId != null) {
    tvDestination.text = progressOrderId
  } else if (location.addressDetails != null) {
    tvDestination.text = location.shortAddress(addressType)
  } else {
    tvDestination.text = AddressHelper.fullAddress(location)
  }

  if (subOrderNumber != null) {
    binding.tvNumber.text = subOrderNumber.toString()
    ViewUtils.show(binding.tvNumber)
  }

  // Only an explicit true shows imv1; false and null both leave it as the layout defines it.
  if (isVisibleStatusView == true) {
    ViewUtils.show(binding.imv1)
  }

  if (hidePin) {
    ViewUtils.hide(pinView)
  }

  // The time text and its divider are always shown or hidden together.
  if (beforeTime != null) {
    tvTime.text = beforeTime
    ViewUtils.show(tvTime)
    ViewUtils.show(timeDivider)
  } else {
    ViewUtils.hide(tvTime)
    ViewUtils.hide(timeDivider)
  }

  pinView.setImageResource(pin)

  // The same measure, layout and draw sequence as createMarkerBitmap, applied to the configured
  // destination view.
  val measuredSpec2 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
  binding.root.measure(measuredSpec2, measuredSpec2)
  val measuredWidth = binding.root.measuredWidth
  val measuredHeight = binding.root.measuredHeight
  binding.root.layout(0, 0, measuredWidth, measuredHeight)
  val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
  bitmap.eraseColor(Color.TRANSPARENT)
  val canvas = Canvas(bitmap)

  binding.root.draw(canvas)

  // customLatLng overrides the location's own position; createPinMarkerAt uses this to place the
  // label away from the pin.
  val initialLatLng = customLatLng ?: location.latLng
  // The draw order comes from topLevel, whereas createPinMarkerOnly uses the order number.
  val marker = PinMarker.Builder()
    .icon(bitmap)
    .latitude(initialLatLng.latitude)
    .longitude(initialLatLng.longitude)
    .order(topLevel)
    .build()
  // The marker returned by the map is stored back on the PinMarker, so later code can reach the
  // placed marker through the returned object.
  val qMarker = map.addMarker(marker)
  marker.marker = qMarker
  return marker
}

// Adds the pin marker and, when requested, a label marker drawn just above it
fun FragmentActivity.createPinMarkerAt(
  @DrawableRes pin: Int,
  location: BookingLocation,
  orderNumber: Int? = null,
  topLevel: Int? = null,
  map: QUpMap,
  beforeTime: String? = null,
  addressType: Int = 0,
  progressOrderId: String? = null,
  withBottomMarker: Boolean = false,
): Pair<PinMarker, PinMarker?> {
  // The pin is always placed, with a number when orderNumber is set.
  val topMarker = createPinMarkerOnly(pin, location, map, orderNumber)
  // bottomMarker stays null when the pin has no position, when withBottomMarker is false, or when
  // either screen projection returns null.
  val bottomMarker: PinMarker? = topMarker.position?.let { position ->
    if (withBottomMarker) {
      // position holds the latitude at index 0 and the longitude at index 1.
      val defaultLatLng = LatLng(position[0], position[1])
      val currentPoint = map.toScreenLocation(defaultLatLng)
      currentPoint?.let { point ->
        val bottomPoint = Point(point.x, point.y - topMarker.height)
        val bottomLatLng = map.fromScreenLocation(bottomPoint)
        // hidePin keeps the second marker from drawing a second pin, and its status view is turned
        // off.
        bottomLatLng?.let { latLng ->
          createDestinationMarker(
            pin,
            location,
            map,
            latLng,
            hidePin = true,
            topLevel = topLevel,
            beforeTime = beforeTime,
            addressType = addressType,
            isVisibleStatusView = false,
            progressOrderId = progressOrderId
          )
        }
      }
    } else null
  }

  return Pair(topMarker, bottomMarker)
}

fun FragmentActivity.createPinMarkerOnly(
  @DrawableRes pin: Int,
  location: BookingLocation,
  map: QUpMap,
  orderNumber: Int?
): PinMarker {
  // createDrawableBitmap returns null when ContextCompat.getDrawable yields nothing for pin; the !!
  // then throws NullPointerException and no marker is added.
  val bitmap = createDrawableBitmap(pin, orderNumber)!!
  val initialLatLng = location.latLng
  val marker = PinMarker.Builder()
    .icon(bitmap)
    .latitude(initialLatLng.latitude)
    .longitude(initialLatLng.longitude)
    .order(orderNumber)
    .build()
  val qMarker = map.addMarker(marker)
  marker.marker = qMarker
  return marker
}

fun Context.createDrawableBitmap(@DrawableRes pin: Int, orderNumber: Int? = null): Bitmap? {
  // A non-null orderNumber switches to the layout-based rendering that draws the number over the
  // pin; otherwise the bare drawable is drawn at its intrinsic size, stretched to fill the bitmap.
  if (orderNumber != null) return createNumberedPinBitmap(pin, orderNumber)
  val drawable = ContextCompat.getDrawable(this, pin) ?: return null
  val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    ?: return null
  val canvas = Canvas(bitmap)
  drawable.setBounds(0, 0, canvas.width, canvas.height)
  drawable.draw(canvas)
  return bitmap
}

fun Context.createNumberedPinBitmap(@DrawableRes pinRes: Int, number: Int? = null): Bitmap {
  // Reuses the destination marker layout with the address block hidden and the number view always
  // shown, so a null number gives a pin with an empty number area.
  val binding = MarkerDestinationBinding.inflate(LayoutInflater.from(this), null, false).apply {
    pinView.setImageResource(pinRes)
    tvNumber.text = number?.toString()
    ViewUtils.show(tvNumber)
    ViewUtils.hide(cstAddress)
  }

  val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
  binding.root.measure(spec, spec)
  val width = binding.root.measuredWidth
  val height = binding.root.measuredHeight
  binding.root.layout(0, 0, width, height)
  val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
  bitmap.eraseColor(Color.TRANSPARENT)
  val canvas = Canvas(bitmap)
  binding.root.draw(canvas)
  return bitmap
}

// return a complete url, or null for an empty or default avatar path
// endURL: the end of url
// baseURL: the base of url
fun buildImageUrl(endURL: String, baseURL: String?): String? {
  if (endURL.isEmpty()) return null

  if ("images/avatar/avatarDefault.png" == endURL) return null
  if (endURL.startsWith("http://") || endURL.startsWith("https://")) return endURL

  // baseURL and endURL are joined with nothing between them: img/a.png with base B/ gives
  // B/img/a.png, so the trailing slash must already be on baseURL.
  return if (baseURL == null) endURL else baseURL + endURL
}

fun animateHighlightThenRun(view: View, end: () -> Unit) {
  val colorAnim = ObjectAnimator.ofInt(
    view,
    "backgroundResource",
    R.drawable.border_receipt, R.drawable.border_receipt_highlight, R.drawable.border_receipt
  )
  colorAnim.duration = 2 * 1000L

  colorAnim.setEvaluator(ArgbEvaluator())
  colorAnim.addListener(object : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    // An Animator also calls onAnimationEnd after a cancel, so end runs whether the two-second
    // animation completes or is cancelled.
    override fun onAnimationEnd(animation: Animator) {
      end()
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
  })
  colorAnim.start()
}

fun String?.buildIntentFromDeepLink(context: Context): Intent? {
  // Null or empty input yields no intent, so callers must handle null.
  if (this == null || length == 0) return null

  val uri = Uri.parse(this)
  val scheme = uri.scheme
  val subHost = uri.host
  var intent = Intent()
  // Every in-app route starts from this intent, but the branches for other schemes build new
  // intents, so only driverapp links carry this flag.
  intent.putExtra("is_from_notification", true)

  // Only the exact scheme driverapp, matched case-sensitively, takes the in-app branch; the hosts
  // below are matched exactly as well.
  val isAppScheme = "driverapp" == scheme ||
    "driver_app".replace("_", "") == scheme
  if (isAppScheme) {
    when (subHost) {
      "bankInfo" -> {
        intent.setClass(context, BankingInfoActivity::class.java)
      }

      "stripeConnect" -> {
        intent.setClass(context, StripeConnectActivity::class.java)
      }

      "bookIn" -> {
        intent.putExtra("actionInMain", "bookIn")
        intent.setClass(context, MainActivity::class.java)
      }

      "bookOff" -> {
        intent.putExtra("actionInMain", "bookOff")
        intent.setClass(context, MainActivity::class.java)
      }

      "offers", "job", "jobs", "pjob", "pendings" -> {
        // These hosts all open the job screen in MainActivity, and any query parameter that is
        // missing is stored as a null extra.
        val bookId = uri.getQueryParameter("bookId")
        val fromDate = uri.getQueryParameter("fromDate")
        val toDate = uri.getQueryParameter("toDate")
        intent.putExtra("actionInJob", resolvedType(subHost, uri))
        intent.putExtra("actionInMain", "job")
        intent.putExtra("bookId", bookId)
        intent.putExtra("fromDate", fromDate)
        intent.putExtra("toDate", toDate)
        intent.setClass(context, MainActivity::class.java)
      }

      "report" -> {
        intent.putExtra("actionInReport", uri.getQueryParameter("type"))
        intent.putExtra("actionInMain", "report")
        intent.setClass(context, MainActivity::class.java)
      }

      "stage2" -> {
        intent.putExtra("step", uri.getQueryParameter("step"))
        intent.putExtra("actionInMain", "completeProfile")
        intent.setClass(context, MainActivity::class.java)
      }

      "wallet" -> {
        // When type or action is absent or empty, no extra is added for it, unlike the job hosts,
        // which store nulls.
        val type = uri.getQueryParameter("type")
        val action = uri.getQueryParameter("action")
        if (!type.isNullOrEmpty()) {
          intent.putExtra("subType", type)
        }

        if (!action.isNullOrEmpty()) {
          intent.putExtra("subAction", action)
        }

        intent.putExtra("block", true)
        intent.setClass(context, ListWalletsActivity::class.java)
      }

      "profile" -> {
        intent.setClass(context, ProfileActivity::class.java)
      }

      "map" -> {
        intent.putExtra("actionInMain", "map")
        intent.setClass(context, MainActivity::class.java)
      }

      "inbox" -> {
        val inboxId = substring(lastIndexOf("/") + 1, length)
        intent.putExtra("inboxId", inboxId)
        intent.setClass(context, NotificationDetailActivity::class.java)
      }

      "refer" -> {
        val action = uri.getQueryParameter("action")
        if (!action.isNullOrEmpty()) {
          intent.putExtra("subAction", action)
        }

        intent.putExtra("block", true)
        intent.setClass(context, ReferralActivity::class.java)
      }

      "share" -> {
        val url = uri.getQueryParameter("url")
        val constVar = uri.getQueryParameter("const_var")
        val isShortLink = uri.getQueryParameter("isShortLink")
        val shareUrl = ShareModel(url, constVar, isShortLink)
        // When the context is already a FeedDetailActivity the share stays on that screen; from
        // anywhere else MainActivity receives the ShareModel.
        if (context is FeedDetailActivity) {
          intent.putExtra("shareModel", shareUrl)
          intent.setClass(context, FeedDetailActivity::class.java)
        } else {
          intent.putExtra("shareModel", shareUrl)
          intent.setClass(context, MainActivity::class.java)
        }
      }

      "eventleaderboard" -> {
        val eventId = uri.getQueryParameter("id")
        intent.putExtra("block", true)
        intent.putExtra("eventId", eventId)
        intent.putExtra("toLeaderBoard", true)
        intent.setClass(context, FeedDetailActivity::class.java)
      }

      "intercity" -> {
        val id = uri.getQueryParameter("routeId")
        // routeNumber falls back to 1 when it is absent or not a valid Int, so routeNumber=abc
        // gives 1.
        val numberString = uri.getQueryParameter("routeNumber") ?: "1"
        val number = try {
          numberString.toInt()
        } catch (e: NumberFormatException) {
          1
        }
        val extra = RouteModel()
        extra.routeId = id; extra.routeNumber = number
        intent.putExtra("routeModel", extra)
        intent.setClass(context, ScheduleActivity::class.java)
      }

      "questevent" -> {
        val eventId = uri.getQueryParameter("id")
        intent.putExtra("block", true)
        // With an event id the detail screen opens; without one, the event list opens.
        if (!eventId.isNullOrEmpty()) {
          intent.putExtra("eventId", eventId)
          intent.setClass(context, FeedDetailActivity::class.java)
        } else {
          intent.setClass(context, EventsActivity::class.java)
        }
      }

      "document" -> {
        intent.setClass(context, DocumentsActivity::class.java)
      }

      "emergency" -> {
        val action = uri.getQueryParameter("action")
        if (!action.isNullOrEmpty()) intent.putExtra("subAction", action)
        intent.setClass(context, EmergencyActivity::class.java)
      }

      "providersignup" -> {
        intent.setClass(context, SignInActivity::class.java)
        // The only host that passes the original uri on as intent data.
        intent.data = uri
      }

      "setting" -> {
        intent.setClass(context, SettingActivity::class.java)
      }

      else -> intent.setClass(context, MainActivity::class.java)
    }
  } else {
    // Outside the app scheme, a string containing an http or https scheme opens with ACTION_VIEW.
    // Links containing facebook go through buildFacebookLink first, and any exception there falls
    // back to viewing the raw string.
    if (contains("https://") || contains("http://")) {
      if (contains("facebook")) {
        try {
          intent = Intent(Intent.ACTION_VIEW)
          val uriFb = Uri.parse(buildFacebookLink(context, this))
          intent.data = uriFb
        } catch (e: java.lang.Exception) {
          intent = Intent(Intent.ACTION_VIEW, Uri.parse(this))
        }
      } else intent = Intent(Intent.ACTION_VIEW, uri)
    } else {
      // Other schemes, such as tel or mailto, go to ACTION_VIEW unchanged; no handler is checked
      // here, so the caller's startActivity can throw ActivityNotFoundException.
      intent = Intent(Intent.ACTION_VIEW)
      intent.data = uri
    }
  }

  return intent
}

// the pendings and offers hosts open fixed job tabs, other job links carry the tab in "type"
fun resolvedType(host: String?, uri: Uri): String? {
  // For the job, jobs and pjob hosts, a link without type yields null, which ends up as a null
  // actionInJob extra.
  return when (host) {
    "pendings" -> "pending"
    "offers" -> "nearby"
    else -> uri.getQueryParameter("type")
  }
}

fun FragmentActivity.getCurrentLocale(): Locale {
  // getLocales needs API 24; the first entry is the highest-priority locale of these resources.
  return resources.configuration.locales.get(0)
}

/**
 * On window load the page renders a captcha into #my-captcha-box and passes the token to
 * JSBridge.showMessageInNative, so the WebView that hosts it must enable JavaScript and expose an
 * object named JSBridge with that method. clientKey goes raw into a JavaScript string, so a double
 * quote or backslash in it breaks the script.
 */
fun buildAwsCaptchaHtml(clientKey: String): String {
  return """
    <!DOCTYPE html>
    <html>
    <head>
         <meta charset="UTF-8">
         <meta name="viewport" content="width=device-width, initial-scale=1.0">
         <style>
             body {
                 display: flex;
                 align-items: center;
                 justify-content: center;
                 height: 100vh;
                 margin: 0;
             }
    
             .my-captcha-box {
                 display: flex;
                 flex-direction: column;
                 align-items: center;
             }
        </style>
        <script type="text/javascript" src="https://YOUR_CAPTCHA_APP_ID.ap-southeast-1.captcha-sdk.awswaf.com/YOUR_CAPTCHA_APP_ID/jsapi.js" defer></script>
    </head>
    <body>
        <div id="my-captcha-box"></div>
    
        <script type="text/javascript">
            async function loadData() {
               const container = document.querySelector("#my-captcha-box");
               AwsWafCaptcha.renderCaptcha(container, {
                   apiKey: "$clientKey",
                   onSuccess: captchaExampleSuccessFunction,
               });
            }
            
            function captchaExampleSuccessFunction(wafToken) {
               JSBridge.showMessageInNative(wafToken);
            }
    
            window.addEventListener("load", () => {
                loadData();
            });
        </script>
    </body>
    </html>
""".trimIndent()
}

/**
 * Same contract as buildAwsCaptchaHtml: the reCAPTCHA widget calls handleRecaptchaResponse, which
 * forwards the token to JSBridge.showMessageInNative, and clientKey goes raw into the data-sitekey
 * attribute.
 */
fun buildRecaptchaHtml(clientKey: String): String {
  return """
    <!DOCTYPE html>
    <html lang="en">
    <head>
        <meta charset="UTF-8">
        <meta name="viewport" content="width=device-width, initial-scale=1.0">
        <style>
            body {
                display: flex;
                align-items: center;
                justify-content: center;
                height: 100vh;
                margin: 0;
            }

            .recaptcha-container {
                display: flex;
                flex-direction: column;
                align-items: center;
            }
        </style>
        <script src="https://www.google.com/recaptcha/api.js" async defer></script>
    </head>
    <body>
        <div class="recaptcha-container">
            <!-- Add your site key in the data-sitekey attribute -->
            <div class="g-recaptcha" data-sitekey="$clientKey" data-callback="handleRecaptchaResponse"></div>
        </div>

        <script>
            // Define a function to handle the reCAPTCHA response
            function handleRecaptchaResponse(response) {
                // Send the reCAPTCHA response to Android WebView using postMessage
                JSBridge.showMessageInNative(response);
            }
        </script>
    </body>
    </html>
""".trimIndent()
}

/**
 * Hashes the UTF-8 bytes of toHash with MD5 and returns 32 lowercase hex characters; the
 * one-character results 0 and 1 mark the two caught exceptions and can never be a real digest.
 */
fun md5Hex(toHash: String): String {
  return try {
    val md = MessageDigest.getInstance("MD5")
    val bytes = toHash.toByteArray(Charset.forName("UTF-8"))
    md.update(bytes, 0, bytes.size)
    bytesToHex(md.digest())
  } catch (e: NoSuchAlgorithmException) {
    "0"
  } catch (e: UnsupportedEncodingException) {
    "1"
  }
}

/**
 * Each signed Byte is passed boxed, and %02x formats a negative byte as its unsigned 8-bit value,
 * so -1 becomes ff and 10 becomes 0a, always two characters per byte.
 */
fun bytesToHex(bytes: ByteArray): String {
  val buffer = StringBuffer()
  for (b in bytes) {
    buffer.append(String.format("%02x", b))
  }
  return buffer.toString()
}

// permissions still missing for taking a photo or, up to Android 10, for saving one
fun FragmentActivity.getRequiredPermissions(isFromAddPhotoReceipt: Boolean = false): ArrayList<String> {
  val neededPermissions = arrayListOf<String>()
  // CAMERA is considered only when the photo is not for a receipt, and it is added when it is
  // not granted.
  if (isFromAddPhotoReceipt.not() && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
    neededPermissions.add(Manifest.permission.CAMERA)
  }

  // WRITE_EXTERNAL_STORAGE is considered only for receipt photos on API 29 or lower.
  if (isFromAddPhotoReceipt && Build.VERSION.SDK_INT <= 29 &&
    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
  ) {
    neededPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
  }

  // An empty list means nothing was added for the given mode.
  return neededPermissions
}

fun Context.buildCallIntent(phoneUri: String?): Intent {
  // When CALL_PHONE is not granted the result is ACTION_DIAL, which only opens the dialer
  // with the number; otherwise it is ACTION_CALL, which places the call directly and needs that
  // permission granted.
  val isPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
  return if (isPermission) {
    Intent(Intent.ACTION_DIAL, Uri.parse(phoneUri))
  } else {
    Intent(Intent.ACTION_CALL, Uri.parse(phoneUri))
  }
}

// bitmap

fun scaleBitmap(bm: Bitmap, newWidth: Int, newHeight: Int, keepSource: Boolean): Bitmap {
  val width = bm.width
  val height = bm.height
  // The two axes scale independently, so the aspect ratio is not kept: resizing 200x100 to 50x50
  // uses factors 0.25 and 0.5.
  val scaleWidth = newWidth.toFloat() / width
  val scaleHeight = newHeight.toFloat() / height
  val matrix = Matrix()
  matrix.postScale(scaleWidth, scaleHeight)

  val resizedBitmap =
    Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false)
  // With keepSource false the source is recycled, so the caller must not use bm afterwards,
  // unless createBitmap gave back bm itself, as it does for an unchanged immutable bitmap.
  if (!keepSource && resizedBitmap !== bm)
    bm.recycle()
  return resizedBitmap
}

// transition
fun applySlideFromBottomTransition(context: Context, viewGroup: ViewGroup) {
  val transSet =
    TransitionInflater.from(context).inflateTransition(R.transition.slide_from_bottom)
  TransitionManager.beginDelayedTransition(viewGroup, transSet)
}

fun applySlideStartTransition(viewRoot: ViewGroup) {
  val transSet =
    Slide(Gravity.START)
  TransitionManager.beginDelayedTransition(viewRoot, transSet)
}

fun applySlideEndTransition(viewRoot: ViewGroup) {
  val transSet =
    Slide(Gravity.END)
  TransitionManager.beginDelayedTransition(viewRoot, transSet)
}

// margin
fun setViewMargins(
  view: View,
  leftMargin: Int = 0,
  topMargin: Int = 0,
  rightMargin: Int = 0,
  bottomMargin: Int = 0
) {
  val lp = view.layoutParams
  // Only LinearLayout, ConstraintLayout and RecyclerView params are changed; other types are left
  // alone. All four margins are written, so any argument left out resets that side to 0.
  when (lp) {
    is LinearLayout.LayoutParams -> {
      lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin)
    }

    is ConstraintLayout.LayoutParams -> {
      lp.leftMargin = leftMargin
      lp.topMargin = topMargin
      lp.rightMargin = rightMargin
      lp.bottomMargin = bottomMargin
    }

    is RecyclerView.LayoutParams -> {
      lp.leftMargin = leftMargin
      lp.topMargin = topMargin
      lp.rightMargin = rightMargin
      lp.bottomMargin = bottomMargin
    }
  }

  // Setting the params again makes the view request a layout, so the new margins take effect.
  view.layoutParams = lp
}

// payment method
@DrawableRes
fun String?.getCardBrandIcon(): Int {
  // A null brand gets the generic payment icon, as unknown brands do.
  if (this == null) return R.drawable.ic_payment_method

  // Lowercasing with Locale.US keeps the match stable under locales such as Turkish: MasterCard
  // becomes mastercard and maps to the master icon.
  val defaultIcon = when (this.lowercase(Locale.US)) {
    "paxwallet" -> R.drawable.ic_wallet
    "tngewallet" -> R.drawable.ic_tng_wallet
    "vipps" -> R.drawable.ic_wallet
    "visa" -> R.drawable.ic_visa_in_app
    "diners club" -> R.drawable.ic_diner_club_in_app
    "unionpay" -> R.drawable.ic_union_in_app
    "jcb" -> R.drawable.ic_jcb_in_app
    "master", "mastercard" -> R.drawable.ic_master_in_app
    "directbilling" -> R.drawable.ic_direct
    "bank" -> R.drawable.ic_card_bank
    "fleetcard" -> R.drawable.ic_extenal
    "amex", "americanexpress", "american express" -> R.drawable.ic_amex_in_app
    "prepaid" -> R.drawable.ic_pre_paid
    "verve" -> R.drawable.ic_verve
    "discover" -> R.drawable.ic_discover_in_app
    "cash", "cashbyrecipient", "cashbysender" ->
      R.drawable.ic_cash

    else -> R.drawable.ic_payment_method
  }

  return defaultIcon
}

/**
 * Scales the colour's existing alpha rather than replacing it: 0x80FF0000 with 0.5 gives 128 × 0.5
 * = 64, rounded, while red, green and blue stay the same.
 */
fun Int.withAlpha(alpha: Float): Int {
  val baseAlpha: Int = Color.alpha(this)
  val newAlpha: Int = (baseAlpha * alpha).roundToInt()
  val red: Int = Color.red(this)
  val green: Int = Color.green(this)
  val blue: Int = Color.blue(this)
  return Color.argb(newAlpha, red, green, blue)
}

fun loadImageThen(context: Context, url: String, then: () -> Unit) {
  // The gif suffix check is case-sensitive, so a url ending in GIF takes the bitmap path. then
  // runs only after a successful, non-null load; failures only reach the superclass handler, so
  // then never runs for them.
  if (url.endsWith("gif"))
    Glide.with(context)
      .load(url)
      .asGif().into(object : SimpleTarget<GifDrawable?>() {
        override fun onResourceReady(resource: GifDrawable?, glideAnimation: GlideAnimation<in GifDrawable?>?) {
          if (resource == null) return
          then()
        }

        override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
          super.onLoadFailed(e, errorDrawable)
        }
      })
  else
    Glide.with(context)
      .load(url)
      .asBitmap().into(object : SimpleTarget<Bitmap?>() {
        override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap?>?) {
          if (resource == null) return
          then()
        }

        override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
          super.onLoadFailed(e, errorDrawable)
        }
      })
}

fun View.rotateView(angle: Float) {
  // Animates from the current rotation to the absolute angle, not by a delta, using the animator's
  // default duration.
  ObjectAnimator.ofFloat(this, "rotation", rotation, angle).start()
}

fun TextView.makeTextUnderlinedLink() {
  // Disabled views are left unchanged, and the underline stays if the view is disabled later.
  if (isEnabled) {
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
    movementMethod = LinkMovementMethod.getInstance()
    setLinkTextColor(ColorStateList.valueOf(context.getColor(R.color.colorPrimary)))
  }
}

fun TextView.setOnTextChangedListener(listener: (String) -> Unit) {
  // Only onTextChanged reports; a null CharSequence turns into the string null through Kotlin's
  // nullable toString.
  addTextChangedListener(object : TextWatcher {
    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      listener(s.toString())
    }
  })
}

// width of one item when the screen width is split into the given number of columns
fun Context.getItemWidth(columns: Float, spacing: Float, horizontalPadding: Float): Int {
  // All values are pixels and the result is truncated: a 1080 px screen with padding 32, spacing
  // 16 and 3 columns gives (1080 − 32 − 32) / 3 = 338.67, so 338.
  return ((resources.displayMetrics.widthPixels - horizontalPadding - spacing * (columns - 1)) / columns).toInt()
}

fun FragmentActivity.createReferralImage(
  codeBitmap: Bitmap,
  logo: Bitmap?,
  website: String,
  description: String,
  code: String,
  name: String
): Bitmap {
  // Inflated without a parent and measured with UNSPECIFIED specs, so the view takes its natural
  // size, as the marker views do.
  val view = layoutInflater.inflate(R.layout.referral_export_image_view_2, null, false)
  val imvCode = view.findViewById<ImageView>(R.id.imvCodeToExport)
  val tvDriverName = view.findViewById<TextView>(R.id.tvDriverName)
  val tvCode = view.findViewById<TextView>(R.id.tvCode)
  val tvWebsite = view.findViewById<TextView>(R.id.tvWebsite)
  val tvDescription = view.findViewById<TextView>(R.id.tvDescription)
  val imvLogo = view.findViewById<ImageView>(R.id.imvLogo)
  // Without a logo, imvLogo keeps the image the layout defines.
  if (logo != null) {
    imvLogo.setImageBitmap(logo)
  }
  imvCode.setImageBitmap(codeBitmap)
  tvDriverName.text = name
  tvCode.text = code
  tvWebsite.text = website
  tvDescription.text = HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_COMPACT)

  val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
  view.measure(spec, spec)
  val width = view.measuredWidth
  val height = view.measuredHeight
  view.layout(0, 0, width, height)
  val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
  bitmap.eraseColor(Color.TRANSPARENT)
  view.draw(Canvas(bitmap))
  // The rendered bitmap goes to ViewUtils.resizeBitmap with a 3024 by 1500 pixel target, whatever
  // size the layout measured and whatever the screen density.
  return ViewUtils.resizeBitmap(bitmap, 3024, 1500)
}

/* ===== INTENT TOOL */
fun Context.buildGoogleNavigationIntent(geo: String, vehicle: String?): Pair<Boolean, Intent> {
  // QueryString q=latlng, mode=b|d
  val mode = if ("cycling".equals(vehicle, true)) "b" else "d"
  // cycling in any letter case picks mode b, and everything else, null included, picks d; geo is
  // inserted unencoded as latitude,longitude.
  val uri = Uri.parse("google.navigation:q=$geo&mode=$mode")
  val navigationIntent = Intent(Intent.ACTION_VIEW, uri)
  // Pinning the package makes resolution fail when that app is missing, instead of offering other
  // apps.
  navigationIntent.setPackage("com.google.android.apps.maps")

  // resolved is true only when some installed activity handles the intent; on Android 11 and later
  // this also depends on the manifest's package visibility declarations. Callers receive the flag
  // and the intent together in a Pair.
  val resolved = navigationIntent.resolveActivity(packageManager) != null

  return Pair(resolved, navigationIntent)
}

fun Context.buildWazeIntent(geo: String): Pair<Boolean, Intent> {
  // QueryString ll=latlng, navigate=yes
  val uri = Uri.parse("waze://?ll=$geo&navigate=yes")
  // No package is pinned, so any app registered for this scheme can resolve the intent.
  val navigationIntent = Intent(Intent.ACTION_VIEW, uri)

  val resolved = navigationIntent.resolveActivity(packageManager) != null

  return Pair(resolved, navigationIntent)
}

fun Context.buildBaiduMapIntent(geo: String): Pair<Boolean, Intent> {
  // QueryString: destination=latlng, mode=driving
  val uri = Uri.parse("baidumap://map/direction?destination=$geo&mode=driving")
  val baiduIntent = Intent(Intent.ACTION_VIEW, uri)

  val resolved = baiduIntent.resolveActivity(packageManager) != null

  return Pair(resolved, baiduIntent)
}

fun Context.buildAmapNavigationIntent(geo: String): Pair<Boolean, Intent> {
  // QueryString dlat=lat, dlon=lng, dev=0, t=0
  if (geo.isEmpty()) {
    return Pair(false, Intent())
  }
  val split = geo.split(",")
  val dst = split.getOrNull(0)
  val dsn = split.getOrNull(1)
  val uri = Uri.parse("androidamap://route?sourceApplication=myApp&dlat=$dst&dlon=$dsn&dev=0&t=0")
  val amapNavigationIntent = Intent(Intent.ACTION_VIEW, uri)

  val resolved = amapNavigationIntent.resolveActivity(packageManager) != null

  return Pair(resolved, amapNavigationIntent)
}

fun Context.buildQqMapIntent(geo: String, vehicle: String?): Pair<Boolean, Intent> {
  // QueryString: type, fromcoord, tocoord, referer
  val mode = if ("cycling".equals(vehicle, true)) "bike" else "drive"
  val uri = Uri.parse(
      "qqmap://map/routeplan?type=$mode&fromcoord=CurrentLocation" +
          "&tocoord=$geo&referer=YOUR_QQ_MAP_KEY"
  )
  val qqMapNavigationIntent = Intent(Intent.ACTION_VIEW, uri)

  val resolved = qqMapNavigationIntent.resolveActivity(packageManager) != null

  return Pair(resolved, qqMapNavigationIntent)
}

fun Context.buildHereDirectionsIntent(geo: String): Pair<Boolean, Intent> {
  // QueryString: ref=<Referrer>, m=d
  val uri = Uri.parse("here.directions://v1.0/mylocation/$geo?ref=<Referrer>&m=d")
  // Uses a custom action with the directions uri instead of ACTION_VIEW, so only apps that declare
  // that action can resolve it.
  val hereDirectionIntent = Intent("com.here.maps.DIRECTIONS", uri)

  val resolved = hereDirectionIntent.resolveActivity(packageManager) != null

  return Pair(resolved, hereDirectionIntent)
}

fun Context.buildHereMapIntent(geo: String): Pair<Boolean, Intent> {
  val uri = Uri.parse("geo:$geo")
  val hereMapIntent = Intent(Intent.ACTION_VIEW, uri)
  // A plain geo uri would match many map apps, so pinning the package limits resolution to this
  // one; buildTomTomIntent does the same for its package.
  hereMapIntent.setPackage("com.here.app.maps")

  val resolved = hereMapIntent.resolveActivity(packageManager) != null

  return Pair(resolved, hereMapIntent)
}

fun Context.buildTomTomIntent(geo: String): Pair<Boolean, Intent> {
  val uri = Uri.parse("geo:$geo")
  val tomTomIntent = Intent(Intent.ACTION_VIEW, uri)
  tomTomIntent.setPackage("com.tomtom.gplay.navapp")

  val resolved = tomTomIntent.resolveActivity(packageManager) != null

  return Pair(resolved, tomTomIntent)
}

fun Context.buildPetalMapsIntent(geo: String): Pair<Boolean, Intent> {
  // QueryString: type=drive, daddr, referer
  val uri = Uri.parse(
    "petalmaps://navigation?type=drive&daddr=" +
        "$geo&referer=YOUR_QQ_MAP_KEY"
  )
  val petalIntent = Intent(Intent.ACTION_VIEW, uri)

  val resolved = petalIntent.resolveActivity(packageManager) != null

  return Pair(resolved, petalIntent)
}

// 0 for an image url, 1 for an audio/video url, -1 otherwise
fun getMediaType(url: String): Int {
  // Suffixes are checked case-sensitively, and only on urls that start with http: such a url
  // ending in photo.jpg gives 0, one ending in clip.wav gives 1, and PHOTO.JPG or a path without
  // the http prefix gives -1.
  if (url.isEmpty()) return -1
  //images
  if (url.startsWith("http") && (url.endsWith("png") || url.endsWith("jpg")
      || url.endsWith("webp") || url.endsWith("jpeg"))
  ) {
    return 0
  }
  //videos
  if (url.startsWith("http") && (url.endsWith("3gp") || url.endsWith("m4p")
      || url.endsWith("wav"))
  ) {
    return 1
  }
  return -1
}

fun View.setBackgroundTintFromColor(color: Int) {
  backgroundTintList = ContextCompat.getColorStateList(context, color)
}

/**
 * Each element is turned back into JSON text and parsed by Gson as a map, so every JSON number
 * comes back as a Double and nested objects come back as maps; an element that is not a JSON
 * object makes Gson throw.
 */
fun jsonArrayToList(jsonArray: JSONArray): ArrayList<HashMap<String, Any>> {
  val length = jsonArray.length()
  val hashMapArrayList = arrayListOf<HashMap<String, Any>>()

  val gson = Gson()
  (0 until length).forEach {
    val s = gson.fromJson<HashMap<String, Any>>(
        jsonArray[it].toString(),
        object : TypeToken<HashMap<String, Any>>() {}.type
    )
    hashMapArrayList.add(s)
  }
  return hashMapArrayList
}

/**
 * Same Gson round trip for a single object: {"n":3} gives n = 3.0.
 */
fun jsonObjectToMap(jsonObject: JSONObject): HashMap<String, Any> {
  val gson = Gson()
  val hs = gson.fromJson<HashMap<String, Any>>(
      jsonObject.toString(),
      object : TypeToken<HashMap<String, Any>>() {}.type
  )
  return hs
}

/**
 * Builds a new map and leaves the receiver unchanged; keys whose value is null are dropped.
 */
fun HashMap<Any, Any?>.removeNullValues(): HashMap<Any, Any> {
  val newMap = HashMap<Any, Any>()
  forEach {
    if (it.value != null) {
      newMap[it.key] = it.value!!
    }
  }
  return newMap
}

fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

// tabLayout
fun TabLayout.setTabPadding(padding: Int) {
  (0 until childCount).forEach { index ->
    ViewCompat.setPaddingRelative(getChildAt(index), padding, 0, padding, 0)
  }
}

fun getStatusBarHeight(resources: Resources): Int {
  var height = 0
  // Looks up the platform's status_bar_height dimen by name, so a missing resource gives 0 instead
  // of throwing.
  val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
  if (resourceId > 0) height = resources.getDimensionPixelSize(resourceId)
  return height
}

/**
 * Tries three SMS intents in turn and moves on whenever startActivity throws: SENDTO with smsto
 * data, then SEND with sms data, then VIEW on an sms uri from Uri.fromParts, which encodes the
 * number. Only when all three fail does a short toast appear.
 */
fun sendSmsTo(activity: FragmentActivity, phoneNumber: String) {
  try {
    val smsIntent = Intent(Intent.ACTION_SENDTO)
    smsIntent.data = Uri.parse("smsto:$phoneNumber")
    activity.startActivity(smsIntent)
  } catch (e: Throwable) {
    try {
      val smsIntent = Intent(Intent.ACTION_SEND)
      smsIntent.data = Uri.parse("sms:$phoneNumber")
      activity.startActivity(smsIntent)
    } catch (e: Throwable) {
      try {
        activity.startActivity(
          Intent(
            Intent.ACTION_VIEW,
            Uri.fromParts("sms", phoneNumber, null)
          )
        )
      } catch (e: Throwable) {
        activity.showShortToastFromResource(R.string.not_support_sms, false)
      }
    }
  }
}

fun FragmentActivity.dialPhoneNumber(phoneNumber: String?) {
  // Failures such as no number, no activity for the intent, or a SecurityException when
  // ACTION_CALL is used without the permission, become a toast instead of a crash.
  try {
    val dialIntent = buildCallIntent(phoneNumber?.let { "tel:$it" })
    startActivity(dialIntent)
  } catch (e: Throwable) {
    showShortToastFromResource(R.string.device_not_support_call, true)
  }
}

// Facebook app versions from 3002850 open web links in their own web modal
fun buildFacebookLink(context: Context, link: String): String {
  val pm: PackageManager = context.packageManager
  // When the app is not installed, NameNotFoundException is swallowed and the link comes back
  // unchanged, as it does for older app versions.
  try {
    val pInfo = pm.getPackageInfo("com.facebook.katana", 0)
    if (pInfo.versionCode >= 3002850) return "fb://facewebmodal/f?href=$link"
  } catch (e: PackageManager.NameNotFoundException) {
  }

  return link
}
