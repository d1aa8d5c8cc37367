/*
 * Rating condition for songs. It shares a preferences file with JamCondition but keeps its dates
 * under the SongMatchTime prefix. A play counts only above 60, and a play count of 3 gives slots 0
 * to 2.
 */
package app.rating

import android.content.Context
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.config.UserReviewConfig

object SongCondition: RateCondition(MainActivity.instance.getSharedPreferences("ixbevik.condition", Context.MODE_PRIVATE), MainActivity.instance.getSharedPreferences("SparkApp", Context.MODE_PRIVATE)) {

    private const val matchTimeKey = "SongMatchTime"

    override val playRange: IntRange
        get() = 0 until UserReviewConfig.Song_PlayCount.value().toInt()

    override val key: String
        get() = matchTimeKey


    override val reviewDurationMillis: Long
        get() = UserReviewConfig.Song_ReviewDuration.value().toLong() * 60 * 60 * 1000

    override val threshold: Float
        get() = 60.0f
}
