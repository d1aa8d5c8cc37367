/*
 * Wraps one CloudPreset as a diffable, parcelable list row whose parcel form is exactly the
 * preset's own, so MyPresetViewDataCreator rebuilds it through CloudPreset.CREATOR with nothing
 * extra to read.
 */
package com.ixbevik.spark.songdetail

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.ixbevik.spark.evretia.dto.CloudPreset

import app.multitype.DiffItem

@Keep
data class MyPresetViewData(
    val cloudPreset: CloudPreset
) : Parcelable, DiffItem<MyPresetViewData> {
    /**
     * Two rows count as the same item when their whole presets are equal under CloudPreset's
     * equals.
     */
    override fun isSameItem(item: MyPresetViewData): Boolean {
        return item.cloudPreset == cloudPreset
    }

    override fun describeContents(): Int {
        // Since this holds no file descriptors, it always returns 0
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        cloudPreset.writeToParcel(dest, flags)
    }

    class MyPresetViewDataCreator : Parcelable.Creator<MyPresetViewData> {
        override fun createFromParcel(parcel: Parcel): MyPresetViewData {
            return MyPresetViewData(CloudPreset.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<MyPresetViewData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyPresetViewData> = MyPresetViewDataCreator()
    }
}
