/*
 * Holds one chart of a chord (a position text per string, a finger number per string and a fret)
 * and parcels these fields in order. The finger list is written with its own size prefix so the
 * reader knows how many ints to take. fingerMap then groups strings by the finger that holds them.
 */
package com.ixbevik.spark.aijam

import android.os.Parcel
import android.os.Parcelable

data class ChordChart(
    val positions: List<String>,
    private val finger: List<Int>,
    val fret: Int
) : Parcelable {
    /**
     * Built once on first read, and never parcelled or compared, because it is rebuilt from finger
     * and positions.
     */
    val fingerMap: Map<Int, List<Pair<Int, String>>> by lazy { buildFingerMap(this) }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeStringList(positions)
            writeInt(finger.size)
            finger.forEach {
                writeInt(it)
            }
            writeInt(fret)
        }
    }

    override fun describeContents() = 0

    companion object {
        /**
         * Example: finger [0,1,1,2] with positions [x,3,3,5] gives {1=[(1,3),(2,3)], 2=[(3,5)]}.
         * Finger 0 is skipped, each list keeps string order, and positions must be at least as
         * long as finger or the lookup throws.
         */
        private val buildFingerMap: (ChordChart) -> Map<Int, List<Pair<Int, String>>> = {
            val value = mutableMapOf<Int, List<Pair<Int, String>>>()
            it.finger.forEachIndexed { index, id ->
                if (id != 0) {
                    value[id] = value[id]?.plus(index to it.positions[index]) ?: listOf(index to it.positions[index])
                }
            }
            value.toMap()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ChordChart> = ChordChartCreator()
    }

    class ChordChartCreator : Parcelable.Creator<ChordChart> {
        override fun createFromParcel(parcel: Parcel): ChordChart {
            return parcel.run {
                ChordChart(
                    positions = createStringArrayList()!!,
                    finger = let {
                        val value = mutableListOf<Int>()
                        repeat(readInt()) {
                            value.add(readInt())
                        }
                        value
                    },
                    fret = readInt()
                )
            }
        }

        override fun newArray(size: Int): Array<ChordChart?> = arrayOfNulls(size)
    }
}
