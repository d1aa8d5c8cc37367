/*
 * One editor effect: its category, DSP and fx names, icons, supported firmware version and editor
 * fragment.
 */
package app.model

import androidx.fragment.app.Fragment

import com.ixbevik.spark.architecture.model.data.Version

interface EffectInfo {
  fun editor(): Fragment

  val category: String

  val dsp: String

  val fx: String

  val iconRes: Int

  val itemIconRes: Int

  val supportFirmwareVersion: Version

  fun sameFx(str: String): Boolean
}
