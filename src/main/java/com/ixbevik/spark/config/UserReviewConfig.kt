/*
 * Maps four constants to config key strings: a play count and a time range each for songs and for
 * jams.
 */
package com.ixbevik.spark.config

import app.network.ConfigKey

enum class UserReviewConfig(private val configKey: String) : ConfigKey {
    //region Provide Default Const Value

    Song_PlayCount("rating_song_count"),
    Song_ReviewDuration("rating_song_time_range"),

    Jam_PlayCount("rating_jam_count"),
    Jam_ReviewDuration("rating_jam_time_range"),

    //endregion

    ;

    override fun key() = configKey
}
