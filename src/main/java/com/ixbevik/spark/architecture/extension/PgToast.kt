/*
 * Builds and shows custom-view toasts for device connection events and general messages. The
 * connection helpers pick a drawable and layout from the device or controller type and pass them
 * to showToast. showToast inflates the layout, binds the message and optional icon, then creates
 * and shows the toast on the main dispatcher. showSparkNameToast skips that path and shows its
 * toast right away on the caller's thread.
 */
package com.ixbevik.spark.architecture.extension

import android.app.Activity
import android.text.SpannableString
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType
import com.ixbevik.spark.ble.JamUpConst
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The content view is passed only for layout params and the layout is not attached; several types,
 * NONE included, share one default string.
 */
fun Activity.showSparkNameToast(sparkType: JamUpConst.SparkType) {
   val inflater = layoutInflater
   val viewGroup = window?.decorView?.findViewById<ViewGroup>(android.R.id.content)
   val layout = inflater.inflate(R.layout.q6, viewGroup, false)
   val tvSparkText = layout.findViewById<TextView>(R.id.fj)

   when (sparkType) {
      JamUpConst.SparkType.SPARK_GO -> tvSparkText.setText(R.string.sf)
      JamUpConst.SparkType.SPARK_MINI -> tvSparkText.setText(R.string.hb)
      JamUpConst.SparkType.SPARK_PEDAL -> tvSparkText.setText(R.string.hg)
      JamUpConst.SparkType.SPARK_2 -> tvSparkText.setText(R.string.yb)
      JamUpConst.SparkType.SPARK_PRO,
      JamUpConst.SparkType.SPARK_40,
      JamUpConst.SparkType.SPARK_EDGE,
      JamUpConst.SparkType.SPARK_NEO,
      JamUpConst.SparkType.SPARK_NEO_CORE,
      JamUpConst.SparkType.NONE -> tvSparkText.setText(R.string.Eb)
   }

   // Unlike showToast, the toast is created and shown directly here, not through MainScope.
   val toast = Toast(applicationContext)
   toast.setView(layout)
   toast.setGravity(Gravity.TOP or Gravity.FILL_HORIZONTAL, 0, 0)
   toast.show()
}

/**
 * The two X variants share one icon; SparkControl and every other type get the default
 * disconnected icon.
 */
fun Activity.showSparkControlDisconnectedToast(sparkControlType: SparkControlType, msg: String) {
   val iconRes = when (sparkControlType) {
      SparkControlType.SparkControl ->
         R.drawable.toast_image_spark_control_disconnected
      SparkControlType.SparkControlX,
      SparkControlType.SparkControlXSN3 ->
         R.drawable.toast_image_spark_control_x_disconnected
      else -> R.drawable.toast_image_spark_control_disconnected
   }
   showToast(msg, iconRes, R.layout.o6, ToastStyle.Hardware)
}

fun Activity.showSparkConnectedToast(sparkType: JamUpConst.SparkType, msg: String) {
   // This when expression over the enum must stay exhaustive, so a new SparkType needs a branch
   // here and in the disconnected variant; NONE reuses the SPARK_40 icon.
   val iconRes = when (sparkType) {
      JamUpConst.SparkType.SPARK_MINI -> R.drawable.toast_image_spark_mini_connected
      JamUpConst.SparkType.SPARK_GO -> R.drawable.toast_image_spark_go_connected
      JamUpConst.SparkType.SPARK_PRO -> R.drawable.toast_image_spark_pro_connected
      JamUpConst.SparkType.SPARK_40,
      JamUpConst.SparkType.NONE -> R.drawable.toast_image_spark_40_connected
      JamUpConst.SparkType.SPARK_2 -> R.drawable.toast_image_spark_2_connected
      JamUpConst.SparkType.SPARK_EDGE -> R.drawable.toast_image_spark_edge_connected
      JamUpConst.SparkType.SPARK_NEO -> R.drawable.toast_image_spark_neo_connected
      JamUpConst.SparkType.SPARK_NEO_CORE -> R.drawable.toast_image_spark_neo_core_connected
      JamUpConst.SparkType.SPARK_PEDAL -> R.drawable.toast_image_spark_pedal_connected
   }
   showToast(msg, iconRes, R.layout.n6, ToastStyle.Hardware)
}

fun Activity.showSparkDisconnectedToast(sparkType: JamUpConst.SparkType, msg: String) {
   val iconRes = when (sparkType) {
      JamUpConst.SparkType.SPARK_MINI -> R.drawable.toast_image_spark_mini_disconnected
      JamUpConst.SparkType.SPARK_GO -> R.drawable.toast_image_spark_go_disconnected
      JamUpConst.SparkType.SPARK_PRO -> R.drawable.toast_image_spark_pro_disconnected
      JamUpConst.SparkType.SPARK_40,
      JamUpConst.SparkType.NONE -> R.drawable.toast_image_spark_40_disconnected
      JamUpConst.SparkType.SPARK_2 -> R.drawable.toast_image_spark_2_disconnected
      JamUpConst.SparkType.SPARK_EDGE -> R.drawable.toast_image_spark_edge_disconnected
      JamUpConst.SparkType.SPARK_NEO -> R.drawable.toast_image_spark_neo_disconnected
      JamUpConst.SparkType.SPARK_NEO_CORE -> R.drawable.toast_image_spark_neo_core_disconnected
      JamUpConst.SparkType.SPARK_PEDAL -> R.drawable.toast_image_spark_pedal_disconnected
   }
   showToast(msg, iconRes, R.layout.p6, ToastStyle.Hardware)
}

/**
 * Text-only toast with no icon and General placement at the top.
 */
fun Activity.showGeneralToast(msg: Any?) {
   showToast(message = msg, icon = null, layoutId = R.layout.l6, style = ToastStyle.General)
}

fun Activity.showToast(message: Any?, @DrawableRes icon: Int?, @LayoutRes layoutId: Int, style: ToastStyle) {
   // If the activity has a view with that id, inflate attaches the layout to it and returns that
   // container; otherwise it returns the layout unattached.
   val view = layoutInflater.inflate(
      layoutId,
      findViewById(R.id.ej)
   ).apply {
      val textView = this.findViewById<TextView>(R.id.J5)
      val imageView = this.findViewById<ImageView>(R.id.G5)
      // An Int is treated as a string resource id; any other type, null included, returns from
      // showToast itself, so no toast appears.
      when (message) {
         is Int -> textView?.setText(message)
         is SpannableString -> textView?.setText(message, TextView.BufferType.SPANNABLE)
         is String -> textView?.text = message
         else -> return
      }
      // A null icon leaves the layout's own image untouched.
      icon?.let { imageView.setImageResource(it) }
      this.invalidate()
   }

   // Only toast creation and display go to the main dispatcher; inflation and binding above run on
   // the caller's thread.
   MainScope().launch {
      val mToast = Toast(applicationContext)

      when (style) {
         // General pins the toast to the top edge at full width, pushed down by the dimension's
         // pixel offset, while Hardware centers it with no offset.
         ToastStyle.General -> mToast.setGravity(Gravity.TOP or Gravity.FILL_HORIZONTAL, 0, resources.getDimensionPixelOffset(R.dimen.z))
         ToastStyle.Hardware -> mToast.setGravity(Gravity.CENTER, 0, 0)
      }

      mToast.view = view
      mToast.show()
   }
}
