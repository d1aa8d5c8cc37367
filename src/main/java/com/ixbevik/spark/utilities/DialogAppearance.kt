/*
 * Holds the title of a dialog's picker, which defaults to Type.
 */
package com.ixbevik.spark.utilities

data class DialogAppearance(
    val pickerTitle: String = "Type"
)
