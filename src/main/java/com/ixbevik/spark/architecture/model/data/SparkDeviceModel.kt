/*
 * Models nine device kinds as a closed set of data classes, each carrying only a name string, and
 * makes each one Parcelable so it can travel in a Parcel. Writing stores just the name, and each
 * subclass's CREATOR rebuilds an instance of its own subclass from that one string. The kind
 * therefore comes from whichever CREATOR reads the parcel, not from the bytes. Equality and
 * hashing come from the data classes and compare both the subclass and the name.
 */
package com.ixbevik.spark.architecture.model.data

import android.os.Parcel
import android.os.Parcelable

/**
 * Being sealed, every subclass lives in this file, so an exhaustive when over it needs no else
 * branch; adding a subclass makes such whens fail to compile until they handle it.
 */
sealed class SparkDeviceModel : Parcelable {

    /**
     * The only state of any instance and the only value written to a Parcel.
     */
    abstract val name: String

    data class Spark40(override val name: String) : SparkDeviceModel() {
        /**
         * Zero declares that the parcel holds no special objects such as file descriptors.
         */
        override fun describeContents(): Int = 0
        /**
         * Writes one string and nothing else, so reading must consume exactly one string at the
         * same position.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeString(name) }
        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<Spark40> {
                // The non-null assertion throws NullPointerException if the parcel holds a null
                // string at this position.
                override fun createFromParcel(parcel: Parcel) = Spark40(parcel.readString()!!)
                // Returns an array of the given size filled with nulls, as the Creator contract
                // expects.
                override fun newArray(size: Int): Array<Spark40?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Same single-string layout as Spark40, so a parcel written by one subclass can be read back
     * by another subclass's CREATOR without error.
     */
    data class SparkMini(override val name: String) : SparkDeviceModel() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeString(name) }
        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<SparkMini> {
                override fun createFromParcel(parcel: Parcel) = SparkMini(parcel.readString()!!)
                override fun newArray(size: Int): Array<SparkMini?> = arrayOfNulls(size)
            }
        }
    }

    data class SparkGo(override val name: String) : SparkDeviceModel() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeString(name) }
        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<SparkGo> {
                override fun createFromParcel(parcel: Parcel) = SparkGo(parcel.readString()!!)
                override fun newArray(size: Int): Array<SparkGo?> = arrayOfNulls(size)
            }
        }
    }

    data class SparkPro(override val name: String) : SparkDeviceModel() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeString(name) }
        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<SparkPro> {
                override fun createFromParcel(parcel: Parcel) = SparkPro(parcel.readString()!!)
                override fun newArray(size: Int): Array<SparkPro?> = arrayOfNulls(size)
            }
        }
    }

    data class Spark2(override val name: String) : SparkDeviceModel() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeString(name) }
        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<Spark2> {
                override fun createFromParcel(parcel: Parcel) = Spark2(parcel.readString()!!)
                override fun newArray(size: Int): Array<Spark2?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Identical to the other kinds apart from its type; each new kind needs its own copy of this
     * Parcelable code.
     */
    data class SparkEdge(override val name: String) : SparkDeviceModel() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeString(name) }
        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<SparkEdge> {
                override fun createFromParcel(parcel: Parcel) = SparkEdge(parcel.readString()!!)
                override fun newArray(size: Int): Array<SparkEdge?> = arrayOfNulls(size)
            }
        }
    }

    data class SparkNeo(override val name: String) : SparkDeviceModel() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeString(name) }
        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<SparkNeo> {
                override fun createFromParcel(parcel: Parcel) = SparkNeo(parcel.readString()!!)
                override fun newArray(size: Int): Array<SparkNeo?> = arrayOfNulls(size)
            }
        }
    }

    data class SparkNeoCore(override val name: String) : SparkDeviceModel() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeString(name) }
        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<SparkNeoCore> {
                override fun createFromParcel(parcel: Parcel) = SparkNeoCore(parcel.readString()!!)
                override fun newArray(size: Int): Array<SparkNeoCore?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Last kind in the hierarchy; the mapping functions in SparkDeviceModelKt list it last as
     * well.
     */
    data class SparkPedal(override val name: String) : SparkDeviceModel() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeString(name) }
        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<SparkPedal> {
                override fun createFromParcel(parcel: Parcel) = SparkPedal(parcel.readString()!!)
                override fun newArray(size: Int): Array<SparkPedal?> = arrayOfNulls(size)
            }
        }
    }
}
