/*
 * Maps each Beats value to the string resource used as its label.
 */
package com.ixbevik.spark.utilities

import com.ixbevik.aijam.Beats
import com.ixbevik.spark.R

fun Beats.beatsToLabelRes() = when(this){
    Beats.BEATS_FOUR -> R.string.f
    Beats.BEATS_TRIPLET -> R.string.e
}
