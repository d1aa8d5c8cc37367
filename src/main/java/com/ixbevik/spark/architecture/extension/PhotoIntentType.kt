/*
 * Photo request kinds, each carrying its own integer code.
 */
package com.ixbevik.spark.architecture.extension

enum class PhotoIntentType(val value: Int) {
   REQUEST_CHOOSE_FROM_PHOTO(1),
   REQUEST_CAPTURE_PHOTO(2)
}
