package com.ixbevik.spark.architecture.viewmodel.song

import org.junit.Assert.assertEquals
import org.junit.Test

/** A looper's bar length is one of the loop lengths it offers, else free length (0). */
class LooperBarLengthTypeTest {

    @Test
    fun onlyOfferedLoopLengthsAreKept() {
        assertEquals(listOf(1, 2, 4, 8, 12, 16), SongLoopController.Companion.loopLengths.map { it.value })
        assertEquals(LooperBarLengthType(8), LooperBarLengthType.fromValue(8))
        assertEquals(LooperBarLengthType(0), LooperBarLengthType.fromValue(3))
    }
}
