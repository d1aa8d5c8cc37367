/*
 * Compares dot-separated numeric version strings segment by segment, padding the shorter list with
 * zeros so 1.2 equals 1.2.0.
 */
package com.ixbevik.spark.utilities

/**
 * Counts equal versions as true. The default flag below counts them as false.
 */
fun String.isVersionAtMost(rhs:String) = this.isVersionAtMostOrEqual(rhs, true)

private fun <T> List<T>.padToSize(paddingValue: T, targetSize: Int): List<T> {
    return when {
        targetSize <= this.size -> this
        else -> this.toMutableList().apply {
            repeat(targetSize - this@padToSize.size) {
                add(paddingValue)
            }
        }.toList()
    }
}

fun String.isVersionAtMostOrEqual(rhs:String, isVersionAtLimitSuccess: Boolean = false): Boolean {
    val lhs = this

    // A non-numeric segment, such as "2-beta", makes toInt throw NumberFormatException.
    val lhsSegmentList = lhs.split(".").map{it.toInt()}
    val rhsSegmentList = rhs.split(".").map{it.toInt()}

    val lhsSegments = lhsSegmentList.padToSize(0, rhsSegmentList.size)
    val rhsSegments = rhsSegmentList.padToSize(0, lhsSegmentList.size)
    for((index, value) in lhsSegments.withIndex()) {
        if (rhsSegments[index] != value) {
            // The first differing segment decides. For 1.10 against 1.9, 10 is compared with 9 and
            // false is returned.
            return value < rhsSegments[index]
        }
    }
    // All segments are equal, so the flag decides the result.
    return isVersionAtLimitSuccess
}
