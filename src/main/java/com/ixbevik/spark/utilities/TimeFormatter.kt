/*
 * Turns durations into clock-style strings. formatDuration takes whole seconds and
 * formatHoursMinutesSeconds takes milliseconds, and both leave out the hours field when it is
 * zero.
 */
package com.ixbevik.spark.utilities

import java.util.concurrent.TimeUnit

object TimeFormatter {

    /**
     * Hours appear only when nonzero and are padded to two digits below 10, while minutes and
     * seconds always have two digits. For example, 3725 gives 5 seconds and 62 total minutes,
     * which is 1 hour and 2 minutes, so 01:02:05; 600 gives 10:00.
     */
    fun formatDuration(duration: Long): String {
        if (duration == 0L) {
            return "00:00"
        }

        var secondString: String?
        var minuteString: String?
        var hoursString: String?
        val sb = StringBuilder()
        val second = (duration % 60).toInt()
        val totalMinutes = (duration / 60).toInt()
        val minute = totalMinutes % 60
        val hours = (totalMinutes / 60)

        if (hours == 0) {
            //NA
        } else if (hours in 1..9) {
            hoursString = "0$hours"
            sb.append(hoursString)
            sb.append(":")
        } else {
            sb.append(hours)
            sb.append(":")
        }

        //minute
        if (minute == 0) {
            minuteString = "00"
            sb.append(minuteString)
        } else if (minute in 1..9) {
            minuteString = "0$minute"
            sb.append(minuteString)
        } else {
            sb.append(minute)
        }

        sb.append(":")

        //second
        if (second == 0) {
            secondString = "00"
            sb.append(secondString)
        } else if (second in 1..9) {
            secondString = "0$second"
            sb.append(secondString)
        } else {
            sb.append(second)
        }

        return sb.toString()
    }

    fun formatHoursMinutesSeconds(millis: Long): String {
        val hours = TimeUnit.MILLISECONDS.toHours(millis)
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis) % 60


        // For 59999 ms the parts are 0 h, 0 min and 59 s, which gives 00:59, because whole units
        // are truncated, not rounded.
        return if (hours != 0L) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }
}
