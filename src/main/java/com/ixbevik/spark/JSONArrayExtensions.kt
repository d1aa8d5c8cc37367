package com.ixbevik.spark

import org.json.JSONArray

/** The array's elements as strings, in order. */
fun JSONArray.toStringList(): List<String> = List(length()) { getString(it) }
