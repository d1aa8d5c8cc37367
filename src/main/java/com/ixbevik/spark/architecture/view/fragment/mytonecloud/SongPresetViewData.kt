/*
 * A parcelable, diffable list item that pairs a CloudPreset with a flag saying whether it is being
 * previewed.
 */
package com.ixbevik.spark.architecture.view.fragment.mytonecloud

import android.os.Parcelable
import androidx.annotation.Keep
import app.multitype.DiffItem
import com.ixbevik.spark.evretia.dto.CloudPreset
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class SongPresetViewData(
    val cloudPreset: CloudPreset,
    val isPreviewing: Boolean
) : Parcelable, DiffItem<SongPresetViewData>
