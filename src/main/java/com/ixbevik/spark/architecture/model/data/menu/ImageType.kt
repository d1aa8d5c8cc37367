/*
 * Image kinds a PgNewsItem can carry; PgNewsItem defaults to BIG.
 */
package com.ixbevik.spark.architecture.model.data.menu

enum class ImageType {
    BIG,

    BANNER
}
