/*
 * Holds one page of Parcelable items, the token for the next request and a flag for the empty
 * case, so pages can pass through a Parcel. writeToParcel and Creator must agree on field order:
 * the item count, each item, the token, then the flag as an int. Reading them in any other order
 * would mix up the values.
 */
package com.ixbevik.spark.architecture.model.dto

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class Page<T : Parcelable>(
    val data: List<T>,
    val nextToken: String?,
    val isEmpty: Boolean,
) : Parcelable {
    class Creator : Parcelable.Creator<Page<*>> {
        override fun createFromParcel(parcel: Parcel): Page<*> {
            val dataSize = parcel.readInt()
            val data = ArrayList<Parcelable?>(dataSize)
            repeat(dataSize) {
                // Items are read with the class loader of Page. The Parcel does not record the
                // element type, so the result is cast back to a list of Parcelable.
                val param: Parcelable? = parcel.readParcelable(Page::class.java.classLoader)
                data.add(param)
            }
            @Suppress("UNCHECKED_CAST")
            return Page<Parcelable>(
                data as List<Parcelable>,
                parcel.readString(),
                isEmpty = parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Page<*>?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        @Suppress("unused")
        val CREATOR: Parcelable.Creator<Page<*>> = Creator()

        fun <T : Parcelable> empty(): Page<T> {
            return Page(
                data = emptyList(),
                nextToken = null,
                isEmpty = true
            )
        }
    }

    /**
     * True when nextToken has non-blank text, and also whenever isEmpty is set, so Page.empty()
     * gives true.
     */
    fun hasNext(): Boolean {
        return !this.nextToken.isNullOrBlank() || this.isEmpty
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(data.size)
            data.forEach {
                writeParcelable(it, flags)
            }
            writeString(nextToken)
            writeInt(if (isEmpty) 1 else 0)
        }
    }
}
