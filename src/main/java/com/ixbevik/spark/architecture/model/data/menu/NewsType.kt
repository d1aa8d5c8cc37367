/*
 * Type tag for PgNewsItem; only LINK and UNKNOWN are defined.
 */
package com.ixbevik.spark.architecture.model.data.menu

enum class NewsType {
	LINK,

	UNKNOWN
}
