/*
 * Maps a song section format to its colour resource, resolved through the application context on
 * each call. Any format without its own branch gets the intro colour.
 */
package com.ixbevik.spark.aijam

import com.ixbevik.aijam.SectionFormat
import com.ixbevik.spark.R
import com.ixbevik.spark.utilities.appContext
import com.ixbevik.spark.utilities.colorOf

fun getSectionColor(sectionFormat: SectionFormat): Int {
    return when (sectionFormat) {
        SectionFormat.Intro -> appContext().colorOf(R.color.intro)
        SectionFormat.Verse -> appContext().colorOf(R.color.verse)
        SectionFormat.Chorus -> appContext().colorOf(R.color.chorus)
        SectionFormat.Bridge -> appContext().colorOf(R.color.bridge)
        SectionFormat.Outro -> appContext().colorOf(R.color.outro)
        else -> appContext().colorOf(R.color.intro)
    }
}
