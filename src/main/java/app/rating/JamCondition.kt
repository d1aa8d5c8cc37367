/*
 * Rating condition for the jam feature. Its play dates are stored under the JamMatchTime prefix,
 * and the number of kept plays comes from config. The window is a configured hour count turned
 * into milliseconds, so 24 hours gives 86,400,000.
 */
package app.rating

import android.content.Context
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.config.UserReviewConfig

object JamCondition: RateCondition(MainActivity.instance.getSharedPreferences("ixbevik.condition", Context.MODE_PRIVATE), MainActivity.instance.getSharedPreferences("SparkApp", Context.MODE_PRIVATE)) {

    private const val matchTimeKey = "JamMatchTime"

    override val playRange: IntRange
        get() = 0 until UserReviewConfig.Jam_PlayCount.value().toInt()

    override val key: String
        get() = matchTimeKey


    override val reviewDurationMillis: Long
        get() = UserReviewConfig.Jam_ReviewDuration.value().toLong() * 60 * 60 * 1000

    override val threshold: Float
        get() = 60.0f
}
