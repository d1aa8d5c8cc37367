package com.ixbevik.spark.utilities

/** Two lower-case hex digits a byte, separated by single spaces: [0xAA, 0x01] gives "aa 01". */
fun List<Byte>.toHexString(): String = joinToString(" ") { "%02x".format(it) }
