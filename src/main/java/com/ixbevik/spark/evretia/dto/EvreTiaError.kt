package com.ixbevik.spark.evretia.dto

/**
 * The error body of a tone cloud request, as the cloud sends it: errorCode names the rule the
 * request broke, null when the body names none the app knows.
 */
data class EvreTiaError(val errorCode: EvreTiaErrorCode? = null)

/** The tone cloud's error codes that the app answers in a way of its own. */
enum class EvreTiaErrorCode {
    /** The preset is already assigned to that song. */
    ASSIGN_DUPLICATED_MAPPING_DATA,
}
