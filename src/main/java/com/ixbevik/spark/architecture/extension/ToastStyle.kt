/*
 * Placement styles: General toasts sit at the top, Hardware centered.
 */
package com.ixbevik.spark.architecture.extension

enum class ToastStyle {
   General,
   Hardware
}
