/*
 * Singleton placeholder item for an empty My Presets list that can still travel through a Parcel;
 * unparcelling always yields the same object.
 */
package com.ixbevik.spark.songdetail

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.multitype.DiffItem

@Keep
object MyPresetEmptyViewData : Parcelable, DiffItem<MyPresetEmptyViewData> {
    @JvmField
    val CREATOR: Parcelable.Creator<MyPresetEmptyViewData?> = MyPresetEmptyViewDataCreator()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only a single marker int is written, with no state, so the creator reads and discards
        // exactly one int.
        dest.writeInt(1)
    }

    class MyPresetEmptyViewDataCreator : Parcelable.Creator<MyPresetEmptyViewData?> {
        override fun createFromParcel(parcel: Parcel): MyPresetEmptyViewData? {
            parcel.readInt()
            return MyPresetEmptyViewData
        }

        override fun newArray(size: Int): Array<MyPresetEmptyViewData?> {
            return arrayOfNulls(size)
        }
    }
}
