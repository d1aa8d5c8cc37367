package com.lokalise.sdk.utils

/**
 * Lightweight type to differentiate between raw resource names and actual strings
 */
@JvmInline
value class ResourceName(val resName: String)
