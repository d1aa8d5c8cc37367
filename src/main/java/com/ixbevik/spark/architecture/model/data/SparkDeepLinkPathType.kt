/*
 * Maps deep-link paths to known types, and each type lists the parameter keys it expects.
 */
package com.ixbevik.spark.architecture.model.data

enum class SparkDeepLinkPathType(val path: String, val parameterKeys: List<String>) {
    EvreTiaPath("/evretia", listOf("id")),
    IapPath("/iap", listOf("product")),
    MusicPath("/music", listOf()),
    NewsPath("/news", listOf());

    companion object {
        /**
         * Scans all entries in declaration order and compares exact strings, so "/iap" gives
         * IapPath, while null, "/IAP" or "/iap/" give null.
         */
        fun getSparkDeepLinkPathType(path: String?): SparkDeepLinkPathType? {
            values().forEach {
                if (it.path == path) {
                    return it
                }
            }
            return null
        }
    }
}
