/*
 * Holds two pieces of shared state: dialogs, the dialog last shown for each activity, and toast,
 * the last toast made. Each dialog method starts from build(), uses default labels for buttons
 * that OptionMessage sets to 0, and ends in show(), which first dismisses that activity's previous
 * dialog. releaseResources dismisses every held dialog and cancels the toast.
 */
package com.ralvalix.driver.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.WeakHashMap

/**
 * The view helpers that UtilsKt's shortcuts hand on to: dialogs (one shown at a time per
 * activity), toasts, visibility, clicks and sizes.
 */
object ViewUtils {
    /**
     * Keyed by activity; dismissDialog and releaseResources remove entries, and a new dialog for
     * the same activity replaces its entry.
     */
    private val dialogs = WeakHashMap<Activity, AlertDialog>()
    /**
     * The last toast made, with or without autoDismiss, so the next autoDismiss call cancels it.
     */
    private var toast: Toast? = null

    fun createDialogBuilder(activity: FragmentActivity): AlertDialog.Builder = AlertDialog.Builder(activity)

    fun showInfoDialog(activity: FragmentActivity, message: String, option: OptionMessage): AlertDialog {
        val builder = build(activity, message, option)
        // With isHiddenOk the dialog has no button, so it closes only by cancelling, when
        // isCancelable allows, or through dismissDialog.
        if (!option.isHiddenOk) builder.setPositiveButton(buttonText(option.positiveBtn, android.R.string.ok), null)
        return show(activity, builder)
    }

    fun showMessageDialog(activity: FragmentActivity, message: String, option: OptionMessage, listener: () -> Unit): AlertDialog {
        // The listener runs only from the positive button; cancelling by back or by an outside
        // touch skips it.
        val builder = build(activity, message, option)
            .setPositiveButton(buttonText(option.positiveBtn, android.R.string.ok)) { _, _ -> listener() }
        return show(activity, builder)
    }

    fun showOptionDialog(
        activity: FragmentActivity,
        message: String,
        option: OptionMessage,
        listenerBottom: () -> Unit,
        listenerTop: () -> Unit
    ): AlertDialog {
        // topBtn labels the positive button and bottomBtn the negative one; when both are 0 they
        // read OK and Cancel.
        val builder = build(activity, message, option)
            .setPositiveButton(buttonText(option.topBtn, android.R.string.ok)) { _, _ -> listenerTop() }
            .setNegativeButton(buttonText(option.bottomBtn, android.R.string.cancel)) { _, _ -> listenerBottom() }
        return show(activity, builder)
    }

    fun dismissDialog(activity: FragmentActivity) {
        // The entry is removed before dismissal, and an activity with no entry makes this a no-op.
        dialogs.remove(activity)?.dismiss()
    }

    fun createBottomSheetDialog(context: Context): BottomSheetDialog = BottomSheetDialog(context)

    /** With autoDismiss, the toast shown before this one is taken off first. */
    fun showShortToast(context: Context, message: String, autoDismiss: Boolean) = showToast(context, message, Toast.LENGTH_SHORT, autoDismiss)

    fun showLongToast(context: Context, message: String, autoDismiss: Boolean) = showToast(context, message, Toast.LENGTH_LONG, autoDismiss)

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        view.visibility = View.GONE
    }

    /** Takes the view out of its selected, activated and pressed states and its focus. */
    fun clearState(view: View) {
        view.isSelected = false
        view.isActivated = false
        view.isPressed = false
        view.clearFocus()
    }

    fun setOnClick(view: View, listener: (View) -> Unit) {
        view.setOnClickListener { listener(it) }
    }

    /** Drops the dialogs and the toast that are still held. */
    fun releaseResources() {
        // Dismisses the held dialogs of every activity, not only the caller's.
        dialogs.values.forEach { it.dismiss() }
        dialogs.clear()
        toast?.cancel()
        toast = null
    }

    /**
     * Uses the system display density and truncates: 10 dp at density 2.75 is 27.5, which gives 27
     * px.
     */
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

    /**
     * Stretches to exactly width by height without keeping proportions; filter true smooths the
     * result.
     */
    fun resizeBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)

    private fun build(activity: FragmentActivity, message: String, option: OptionMessage): AlertDialog.Builder {
        val builder = AlertDialog.Builder(activity).setMessage(message).setCancelable(option.isCancelable)
        // messageRes becomes the title; the dialog's message always comes from the message string.
        if (option.messageRes != 0) builder.setTitle(option.messageRes)
        return builder
    }

    /**
     * 0 means unset: buttonText(0, ok) gives ok, and any other id is used as given.
     */
    private fun buttonText(res: Int, default: Int): Int = if (res != 0) res else default

    private fun show(activity: FragmentActivity, builder: AlertDialog.Builder): AlertDialog {
        // Keeps one dialog per activity: the earlier one is dismissed, and its entry is replaced.
        dismissDialog(activity)
        val dialog = builder.show()
        dialogs[activity] = dialog
        return dialog
    }

    private fun showToast(context: Context, message: String, duration: Int, autoDismiss: Boolean) {
        // Without autoDismiss the earlier toast keeps showing, but toast is overwritten, so it can
        // no longer be cancelled from here.
        if (autoDismiss) toast?.cancel()
        toast = Toast.makeText(context, message, duration).also { it.show() }
    }
}
