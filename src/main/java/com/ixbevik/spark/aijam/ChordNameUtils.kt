package com.ixbevik.spark.aijam

// Root note of a chord name, e.g. "C#" for "C#m"
fun String.getRootName(): String = if (this.length == 1) {
    this
} else {
    // Only "#" counts as an accidental, so "Bbm" gives root "B" and suffix "bm". An empty string
    // throws StringIndexOutOfBoundsException.
    val p = if (this[1].toString() == "#") 2 else 1
    this.slice(0 until p)
}

// Everything after the root note, e.g. "m" for "C#m"
fun String.getSuffix(): String = if (this.length == 1) {
    ""
} else if (this[1].toString() == "#") {
    val p = 2
    this.drop(p)
} else {
    val p = 1
    this.drop(p)
}
