/*
 * Represents a chord as a name plus its chart voicings, and lets it travel through an Android
 * Parcel. writeToParcel stores the name, then the chart count, then each chart in order.
 * ChordCreator reads them back in that same order, so the two sides must change together.
 */
package com.ixbevik.spark.aijam

import android.os.Parcel
import android.os.Parcelable

data class Chord(
    private val name: String,
    val charts: List<ChordChart>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(name)
            writeInt(charts.size)
            charts.forEach {
                it.writeToParcel(this, flags)
            }
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Chord> = ChordCreator()
    }

    class ChordCreator : Parcelable.Creator<Chord> {
        override fun createFromParcel(parcel: Parcel): Chord {
            return parcel.run {
                Chord(
                    name = readString()!!,
                    charts = let {
                        val value = mutableListOf<ChordChart>()
                        // The count written before the charts says how many ChordChart records to
                        // read from the current parcel position.
                        repeat(readInt()) {
                            value.add(ChordChart.CREATOR.createFromParcel(this))
                        }
                        value
                    }
                )
            }
        }

        override fun newArray(size: Int): Array<Chord?> = arrayOfNulls(size)
    }
}
