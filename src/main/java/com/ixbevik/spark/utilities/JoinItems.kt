package com.ixbevik.spark.utilities

/** The items as one comma-separated string, the form in which lists are saved and split again. */
fun List<String>.joinItems(): String = joinToString(",")

@JvmName("joinItemsOf")
fun joinItems(items: List<String>): String = items.joinItems()
