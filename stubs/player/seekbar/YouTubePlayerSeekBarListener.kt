/*
 * Stand-in for the YouTube player custom-UI library's seek bar listener (the library is not served
 * here): told where the user moved the seek bar, in seconds.
 */
package player.seekbar

interface YouTubePlayerSeekBarListener {
    fun seekTo(pos: Float)
}
