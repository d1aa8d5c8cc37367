/*
 * Converts a timeline dto to a JheTimeline, passing year before title. Each article item goes
 * through its own toData.
 */
package com.ixbevik.spark.architecture.model.dto.song

import com.ixbevik.spark.architecture.model.data.song.JheTimeline

fun JheTimelineDto.toData(): JheTimeline {
    return JheTimeline(
        id!!,
        year!!,
        title!!,
        landingThumbnail!!,
        headerImage!!,
        headerImageLarge!!,
        article!!.map { it.toData() },
        credit!!
    )
}
