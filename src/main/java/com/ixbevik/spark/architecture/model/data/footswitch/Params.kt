/*
 * Wraps the custom wah settings that a footswitch profile carries.
 */
package com.ixbevik.spark.architecture.model.data.footswitch

data class Params(
    val customWah: CustomWah
)
