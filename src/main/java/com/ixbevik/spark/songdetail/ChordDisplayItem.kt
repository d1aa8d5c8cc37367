/*
 * Display model for one chord entry: a name, an optional Chord and a selection flag, usable as a
 * diffable list item and passable through a Parcel. writeToParcel and CREATOR must agree on one
 * field order: name, presence int, chord data, selection int.
 */
package com.ixbevik.spark.songdetail

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.ixbevik.spark.aijam.Chord

import app.multitype.DiffItem

@Keep
data class ChordDisplayItem(
    val chordName: String,
    val chord: Chord?,
    val isSelected: Boolean
) : DiffItem<ChordDisplayItem>, Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeString(chordName)
            // A 0 or 1 marker precedes the chord so the reader knows whether Chord data follows.
            if (chord == null) {
                writeInt(0)
            } else {
                writeInt(1)
                chord.writeToParcel(dest, flags)
            }
            writeInt(if (isSelected) 1 else 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChordDisplayItem> = object : Parcelable.Creator<ChordDisplayItem> {
            override fun createFromParcel(parcel: Parcel): ChordDisplayItem {
                return ChordDisplayItem(parcel.readString()!!,
                    if (parcel.readInt() == 0) null else Chord.CREATOR.createFromParcel(parcel),
                    parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<ChordDisplayItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
