/*
 * Compares dotted numeric version strings and sorts the gap between two versions into a kind of
 * update. compareTo walks the split parts as integers, getUpdateType builds on it, and
 * isValidFormat guards the classification and the extension helpers, reporting every bad string to
 * Crashlytics.
 */
package com.ixbevik.spark.architecture.model.data

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.ixbevik.spark.architecture.exception.VersionFormatInvalidException
import kotlin.math.max

class Version(inputVersion: String) : Comparable<Version> {
    val version: String = inputVersion

    /**
     * Parts missing from the shorter version count as 0, so "1.2" equals "1.2.0"; for "1.10"
     * against "1.9", 10 > 9 returns 1.
     */
    override fun compareTo(other: Version): Int {
        val vals1 = split()
        val vals2 = other.split()
        //get larger array length
        val length: Int = max(vals1.size, vals2.size)
        for (i in 0 until length) {
            val v1 = if (i < vals1.size) vals1[i].toInt() else 0
            val v2 = if (i < vals2.size) vals2[i].toInt() else 0
            if (v1 < v2) return -1
            if (v1 > v2) return 1
        }
        return 0
    }

    fun getUpdateType(other: Version): UpdateType {
        return if (this.isValidFormat() && other.isValidFormat()) {
            when {
                this compareTo other != -1 -> UpdateType.NoNeedToUpdate
                else -> {
                    val vals1 = split()
                    val vals2 = other.split()
                    val length: Int = max(vals1.size, vals2.size)
                    when {
                        // The longer of the two versions must have exactly four parts, otherwise
                        // the result is InvalidUpdate.
                        length != 4 -> UpdateType.InvalidUpdate
                        vals1[0].toInt() < vals2[0].toInt() -> UpdateType.MajorUpdate
                        vals1[1].toInt() < vals2[1].toInt() -> UpdateType.MinorUpdate
                        else -> UpdateType.BuildUpdate
                    }
                }
            }
        } else {
            UpdateType.InvalidUpdate
        }
    }

    /**
     * Accepts digit groups joined by single dots, such as "10.0.1"; each failing call records a
     * fresh exception.
     */
    fun isValidFormat(): Boolean {
        val isValid = version.matches("[0-9]+(\\.[0-9]+)*".toRegex())
        if (!isValid) {
            val exception = VersionFormatInvalidException("Invalid version: $version")
            FirebaseCrashlytics.getInstance().recordException(exception)
        }
        return isValid
    }

    sealed class UpdateType {
        object MinorUpdate : UpdateType()
        object MajorUpdate : UpdateType()
        object BuildUpdate : UpdateType()
        object NoNeedToUpdate : UpdateType()
        object InvalidUpdate : UpdateType()
    }
}

private fun Version.split(): Array<String> {
    return this.version.split(".").toTypedArray()
}
