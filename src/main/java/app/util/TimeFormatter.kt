/*
 * Formats a second count as MM:SS, or as HH:MM:SS once it reaches an hour. For example, 3725 gives
 * 01:02:05 and 125 gives 02:05.
 */
package app.util

object TimeFormatter {

    fun formatDuration(totalSeconds: Long): String {
        val seconds = totalSeconds % 60
        val minutes = (totalSeconds / 60) % 60
        val hours = totalSeconds / 3600

        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }
}
