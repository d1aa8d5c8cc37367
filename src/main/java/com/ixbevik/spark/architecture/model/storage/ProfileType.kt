/*
 * Pairs each profile kind with a fixed analyticValue string.
 */
package com.ixbevik.spark.architecture.model.storage

enum class ProfileType(val analyticValue: String) {
  Factory("Load_Factory"),
  Custom("Load_Custom"),
  Edited("Load_Edited")
}
