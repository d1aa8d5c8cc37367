/*
 * Turns an article item dto into a JheTimelineArticle. Its ArticleType is picked from the item's
 * type string.
 */
package com.ixbevik.spark.architecture.model.dto.song

import com.ixbevik.spark.architecture.model.data.song.ArticleType
import com.ixbevik.spark.architecture.model.data.song.JheTimelineArticle

/**
 * Compares the string with the type value of the five listed kinds in order. Any string that
 * matches none of them becomes ArticleType.Text.
 */
private fun getArticleType(type: String): ArticleType {
    return when (type) {
        ArticleType.DropCap.type -> ArticleType.DropCap
        ArticleType.Quote.type -> ArticleType.Quote
        ArticleType.Picture.type -> ArticleType.Picture
        ArticleType.Subtitle.type -> ArticleType.Subtitle
        ArticleType.Divider.type -> ArticleType.Divider
        else -> ArticleType.Text
    }
}

fun JheArticleItemDto.toData(): JheTimelineArticle {
    // The !! assertions rely on JheArticleItemDto's getters, which return defaults instead of
    // null.
    val articleType = getArticleType(type!!)
    return JheTimelineArticle(
        articleType,
        content!!,
        description!!,
        imageUrl!!,
        imageUrlLarge!!,
        author!!,
        ratio!!,
        credit!!
    )
}
