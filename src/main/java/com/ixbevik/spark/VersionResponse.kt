package com.ixbevik.spark

import androidx.annotation.Keep

@Keep
private data class VersionResponse(
    val android: VersionInfo
)
