/*
 * Maps an article to the display models of the app.timeline package, with one function for each
 * display form. The text and quote mappers copy content, and the quote mapper also copies author.
 * The picture mappers pick imageUrlLarge when isTablet is true and imageUrl otherwise.
 */
@file:JvmName("JheTimelineArticleKt")

package com.ixbevik.spark.architecture.model.data.song

import app.timeline.DropCapTextInfo
import app.timeline.EndItem
import app.timeline.PictureWrapContentInfo
import app.timeline.TimelinePictureFillWidthInfo
import app.timeline.TimelineQuoteInfo
import app.timeline.TimelineSubtitleInfo
import app.timeline.TimelineTextInfo

fun JheTimelineArticle.toTextInfo() = TimelineTextInfo(content)

fun JheTimelineArticle.toSubtitleInfo() = TimelineSubtitleInfo(content)

fun JheTimelineArticle.toDropCapTextInfo(showReadMore: Boolean) =
    DropCapTextInfo(showReadMore, content)

/**
 * For example, with isTablet true the url is imageUrlLarge, and the credit is passed through in
 * either case.
 */
fun JheTimelineArticle.toPictureFillWidthInfo(isTablet: Boolean) = TimelinePictureFillWidthInfo(
    url = if (isTablet) imageUrlLarge else imageUrl,
    credit = credit
)

fun JheTimelineArticle.toPictureWrapContentInfo(isTablet: Boolean) = PictureWrapContentInfo(
    url = if (isTablet) imageUrlLarge else imageUrl,
    credit = credit
)

fun JheTimelineArticle.toQuoteInfo() = TimelineQuoteInfo(
    quote = content,
    author = author
)

/**
 * Returns the EndItem object whatever the article holds.
 */
fun JheTimelineArticle.toDivider() = EndItem
