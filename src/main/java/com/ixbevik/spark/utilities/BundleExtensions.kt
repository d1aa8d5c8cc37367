package com.ixbevik.spark.utilities

import android.os.Bundle

/** The bundle's entries as a map, for the analytics SDKs that take one. */
@Suppress("DEPRECATION")
fun Bundle.toMap(): Map<String, Any?> = keySet().associateWith { get(it) }
