/*
 * News feed entry typed as a DiffItem of itself; when omitted, imageType is BIG, messageType
 * IMPORTANT, startTime 0, and both cta fields null.
 */
package com.ixbevik.spark.architecture.model.data.menu

import app.multitype.DiffItem

data class PgNewsItem(
	val id: String,
	val imageUrl: String,
	val title: String,
	val date: String,
	val content: String,
	val hasRead: Boolean,
	val type: NewsType,
	val imageType: ImageType = ImageType.BIG,
	val messageType: MessageType = MessageType.IMPORTANT,
	val startTime: Long = 0,
	val ctaText: String? = null,
	val ctaUrl: String? = null
) : DiffItem<PgNewsItem>
