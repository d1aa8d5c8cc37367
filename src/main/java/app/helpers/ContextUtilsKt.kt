/*
 * Context helpers for the clipboard, screen size, soft keyboard and text sharing. The screen-size
 * helpers need the context to be an Activity and return 0 otherwise. On API 30 and above they use
 * the window metrics bounds; below that they use the display's real metrics. shareText opens a
 * system chooser that reports the picked target to ShareBroadcastReceiver.
 */
package app.helpers

import android.app.Activity
import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.DisplayMetrics
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.ixbevik.spark.R
import com.ixbevik.spark.service.ShareBroadcastReceiver

fun Context.copyToClipboard(shareLink: String) {
    // Does nothing if the service is not a ClipboardManager. "share text" is only the clip's
    // label; the content is shareLink.
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
    clipboard.setPrimaryClip(ClipData.newPlainText("share text", shareLink))
}

fun Context.getScreenHeight(): Int {
    val activity: Activity = this as? Activity ?: return 0
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = activity.windowManager.currentWindowMetrics
        return windowMetrics.bounds.height()
    } else {
        val displayMetrics = DisplayMetrics()
        // If the window manager or display is null, getRealMetrics is skipped and the fresh
        // DisplayMetrics reports a height of 0.
        activity.windowManager?.defaultDisplay?.getRealMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }
}

fun Context.getScreenWidth(): Int {
    val activity: Activity = this as? Activity ?: return 0
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val windowMetrics = activity.windowManager.currentWindowMetrics
        windowMetrics.bounds.width()
    } else {
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        displayMetrics.widthPixels
    }
}

fun Context.hideKeyboard(editText: EditText) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(editText.windowToken, 0)
}

fun Context.shareText(shareLink: Uri) {
    val shareIntent = Intent(this, ShareBroadcastReceiver::class.java)
        .apply {
            putExtra(
                "bundle_key_source",
                2
            )
        }
    // Mutable, so that the chooser can fill in the chosen component (an immutable intent drops
    // it). With request code 0 and FLAG_UPDATE_CURRENT, each call replaces the extras of the
    // earlier pending intent.
    val pendingIntent = PendingIntent.getBroadcast(
        this, 0, shareIntent, PendingIntent.FLAG_MUTABLE or
                PendingIntent.FLAG_UPDATE_CURRENT
    )
    val intent = Intent(Intent.ACTION_SEND)
    intent.putExtra(Intent.EXTRA_TEXT, shareLink.toString())
    intent.type = "text/plain"
    // The chooser title comes from R.string.f7. Passing the IntentSender makes the system fire the
    // pending broadcast, with source extra 2, after the user picks a target.
    startActivity(
        Intent.createChooser(
            intent, resources.getText(R.string.f7),
            pendingIntent.intentSender
        )
    )
}

fun Context.showKeyboard(editText: EditText) {
    // Focus is requested first so that the forced keyboard attaches to this field.
    editText.requestFocus()
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
}
