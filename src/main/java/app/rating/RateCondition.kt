/*
 * Decides when to ask for an app rating and acts on the answer. Subclasses supply how many recent
 * qualifying plays to keep, a key prefix, a time window and a duration threshold. recordPlayTime
 * stores the timestamps of long enough plays. maybeShowRating shows RateDialog when all kept plays
 * fall within the window and neither a rating nor a snooze blocks it. The rated and nextRateDate
 * flags sit in one preferences file, so they apply to every subclass at once.
 */
package app.rating

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.config.PGWebConfig
import com.ixbevik.spark.feedback.RatingResult
import com.ixbevik.spark.network.dto.ixbevik.Channel
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.openAmazonRatingPage
import com.ixbevik.spark.utilities.openUrl
import com.ixbevik.spark.utilities.rateApp
import java.util.Date

abstract class RateCondition(pref: SharedPreferences, sparkPref: SharedPreferences): Condition {

    /**
     * Each access opens a fresh editor, so every write must be finished with apply in the same
     * expression.
     */
    protected val editor: SharedPreferences.Editor
        get() = prefs.edit()

    private val prefs: SharedPreferences = pref


    private fun getPlayDate(index: Int): Date {
        val range = playRange
        if (index > range.last || range.first > index) {
            throw IndexOutOfBoundsException("Song condition can record only two dates")
        }

        // Slots are stored as key plus index, e.g. SongMatchTime0; a slot never written reads as
        // the epoch, time 0.
        return Date(prefs.getLong(key + index, Date(0).time))
    }


    private fun savePlayDate(index: Int, date: Date) {
        val range = playRange
        if (index > range.last || range.first > index) {
            throw IndexOutOfBoundsException("Song condition can record only two dates")
        }
        editor.putLong(key + index, date.time).apply()
    }


    /**
     * Slot 0 holds the oldest kept date and the last slot the newest, because recordPlayTime saves
     * them sorted. A zero at either end means there have not been enough plays yet. An empty
     * playRange makes first() throw.
     */
    open fun isWithinReviewWindow(): Boolean {
        val list = mutableListOf<Date>()
        playRange.forEach {
            list.add(getPlayDate(it))
        }
        val first = list.first().time
        val last = list.last().time
        return first != 0L && last != 0L && last - first <= reviewDurationMillis
    }

    fun maybeShowRating(from: String, then: () -> Unit) {
        Log.i("[Condition]", this.toString())
        val activity = MainActivity.instance
        var rated = activity.getSharedPreferences("ixbevik.condition", Context.MODE_PRIVATE).getBoolean("rated", false)
        if (rated) {
            then()
            return
        }

        // With no stored snooze this defaults to the epoch, which lies in the past, so on a first
        // run only the play window decides.
        val nextRateDate = Date(activity.getSharedPreferences("ixbevik.condition", Context.MODE_PRIVATE).getLong("nextRateDate", Date(0).time))

        if (nextRateDate.before(Date())) {
            if (this.isWithinReviewWindow()) {
                RateDialog.newInstance(from) {
                    handleRatingResult(then, it)
                }
                .show(activity.supportFragmentManager, "Rate")
            } else {
                then()
            }
        } else {
            then()
        }
    }

    private fun handleRatingResult(then: () -> Unit, result: RatingResult) {
        // Only NotNow continues with then; Review and Feedback open an external page without
        // calling it.
        when (result) {
            RatingResult.Review -> {
                val activity = MainActivity.instance
                activity.getSharedPreferences("ixbevik.condition", Context.MODE_PRIVATE).edit().putBoolean("rated", true).apply()

                Bundle().apply {
                    putString("From", "Rate")
                }.also {
                    AnalyticsDispatcher.logEvent(eventName = "GetReview", bundle = it)
                }
                val channel = activity.getSharedPreferences("SparkApp", Context.MODE_PRIVATE).getString("HW_CHANNEL", "NONE")
                val source = if (Channel.valueOf(channel ?: "NONE") == Channel.AMAZON) {
                    activity.openAmazonRatingPage()
                    "Amazon"
                } else {
                    activity.rateApp()
                    "AppStore"
                }

                Bundle().apply {
                    putString("Channel", source)
                }.also {
                    AnalyticsDispatcher.logEvent(eventName = "GetRating", bundle = it)
                }
            }

            RatingResult.Feedback -> {
                // 45 days in milliseconds is 3,888,000,000; the 1000L keeps the product in Long
                // range.
                MainActivity.instance.getSharedPreferences("ixbevik.condition", Context.MODE_PRIVATE).edit().putLong("nextRateDate", Date().time + 1000L * 60 * 60 * 24 * 45).apply()

                Bundle().apply {
                    putString("From", "Ticket")
                }.also {
                    AnalyticsDispatcher.logEvent(eventName = "GetReview", bundle = it)
                }
                MainActivity.instance.openUrl(PGWebConfig.Feedback.value())
            }
            RatingResult.NotNow -> {
                MainActivity.instance.getSharedPreferences("ixbevik.condition", Context.MODE_PRIVATE).edit().putLong("nextRateDate", Date().time + 1000L * 60 * 60 * 24 * 30).apply()
                then()
            }
        }
    }

    open fun recordPlayTime(duration: Float) {
        Log.i("[RATE]", "play time: $duration")
        if (duration > threshold) {
            val currentDate = Date()
            val dates = mutableListOf<Date>()

            playRange.forEach {
                dates.add(getPlayDate(it))
            }

            // keep the most recent dates, dropping the oldest one
            val updated = (dates + currentDate).sortedWith(DateComparator()).toMutableList().apply {
                removeAt(0)
            }
            Log.i("[RATE]", "updated: $updated")
            updated.forEachIndexed { index, date ->
                savePlayDate(index, date)
            }
        }
    }

    override fun toString(): String {
        // For playRange 0 until 3, last is 2, so this reports 3 times.
        return "[Condition:Song] playing ${playRange.last + 1} times in ${reviewDurationMillis / 1000 / 60 / 60} hours"
    }

    class DateComparator: Comparator<Date>{
        override fun compare(date1: Date, date2: Date): Int {
            return compareValues(date1.time, date2.time)
        }
    }
}
