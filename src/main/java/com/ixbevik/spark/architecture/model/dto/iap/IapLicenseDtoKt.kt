/*
 * Converts license DTOs into IapLicense models, parsing createdTime with a UTC ISO-style pattern
 * by default.
 */
package com.ixbevik.spark.architecture.model.dto.iap

import com.ixbevik.spark.architecture.model.data.iap.IapLicense

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun String.toDate(
    dateFormat: String = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
    timeZone: TimeZone = TimeZone.getTimeZone("UTC")
): Date? {
    val parser: DateFormat = SimpleDateFormat(dateFormat, Locale.getDefault())
    parser.timeZone = timeZone
    // Text that does not match the pattern makes parse throw ParseException rather than return
    // null.
    return parser.parse(this)
}

/**
 * Getters never return null, so the !! checks pass and toDate always runs.
 */
internal fun IapLicenseDto.toIapLicense(): IapLicense {
    return IapLicense(
        id!!,
        mainProduct!!,
        iapId!!,
        category!!,
        displayName!!,
        userId!!,
        createdTime?.toDate(),
        source!!
    )
}
