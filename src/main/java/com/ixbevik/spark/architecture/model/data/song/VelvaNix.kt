/*
 * Parcelable holder that pairs a type string with a list of cloud presets and a list of timed
 * preset entries. Each list is written as its size followed by its elements, and Creator reads
 * them back in that exact order. The writer and the reader must therefore change together.
 */
package com.ixbevik.spark.architecture.model.data.song

import android.os.Parcel
import android.os.Parcelable

import com.ixbevik.spark.evretia.dto.CloudPreset

data class VelvaNix(
    val type: String,
    val presets: List<@JvmSuppressWildcards CloudPreset>,
    val velvaNixList: List<@JvmSuppressWildcards VelvaNixData>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(type)
            writeInt(presets.size)
            presets.forEach { it.writeToParcel(this, flags) }
            writeInt(velvaNixList.size)
            velvaNixList.forEach { it.writeToParcel(this, flags) }
        }
    }

    class Creator : Parcelable.Creator<VelvaNix> {
        override fun createFromParcel(parcel: Parcel): VelvaNix {
            // The !! expects a non-null type in the parcel, so a null there throws here.
            val type = parcel.readString()!!
            val presetsSize = parcel.readInt()
            // Each element is rebuilt with its own type's CREATOR, matching the element
            // writeToParcel calls above. The presized ArrayList avoids regrowth.
            val presetsList = ArrayList<CloudPreset>(presetsSize).apply {
                repeat(presetsSize) {
                    add(CloudPreset.CREATOR.createFromParcel(parcel))
                }
            }
            val velvaNixListSize = parcel.readInt()
            val velvaNixList = ArrayList<VelvaNixData>(velvaNixListSize).apply {
                repeat(velvaNixListSize) {
                    add(VelvaNixData.CREATOR.createFromParcel(parcel))
                }
            }
            return VelvaNix(
                type, presetsList, velvaNixList
            )
        }

        override fun newArray(size: Int): Array<VelvaNix?> {
            return arrayOfNulls(size)
        }
    }
}
