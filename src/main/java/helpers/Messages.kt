package helpers

import android.app.Activity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.ToastStyle
import com.ixbevik.spark.architecture.extension.showToast

/** A general toast with an icon: [message] when given, else the text of [textRes]. */
fun showMessage(activity: Activity, textRes: Int, message: String?, icon: Int) =
    activity.showToast(message ?: textRes, icon, R.layout.l6, ToastStyle.General)
