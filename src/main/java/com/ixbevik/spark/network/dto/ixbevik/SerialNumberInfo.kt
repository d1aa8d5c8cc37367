/*
 * Parcelable wrapper for one Channel, with parceling generated by Parcelize.
 */
package com.ixbevik.spark.network.dto.ixbevik

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SerialNumberInfo(
    val channel: Channel
) : Parcelable
