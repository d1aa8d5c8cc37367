package com.ixbevik.spark.utilities

// Does nothing.
public fun log(tag: String, msg: String) {
}
