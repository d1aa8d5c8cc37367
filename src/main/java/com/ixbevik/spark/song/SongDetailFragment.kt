/*
 * Handles song detail navigation. gotoSongDetail lets SongCondition.maybeShowRating run first and
 * opens the song through the global player controller only from its callback. Activity results for
 * request 201 are relayed to the main activity.
 */
package com.ixbevik.spark.song

import android.content.Intent
import androidx.fragment.app.Fragment
import com.ixbevik.spark.GlobalPlayerController
import com.ixbevik.spark.MainActivity
import app.rating.SongCondition
import host.SongDetailHost

open class SongDetailFragment : Fragment(), SongDetailHost {
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results of request 201 are passed on to the main activity
        if (requestCode == 201) {
            when (resultCode) {
                // Result 101 tags the returned intent as coming from Smart Tone before forwarding;
                // a null intent is forwarded unchanged.
                101 -> {
                    data?.putExtra("From", "Smart Tone")
                }
            }
            MainActivity.instance.onActivityResult2(requestCode, resultCode, data)
        }
    }

    protected fun gotoSongDetail(
        videoRich: VideoRichInfo,
        analyticsFromSource: String,
        shouldShowVelvaNix: Boolean = false
    ) {
        SongCondition.maybeShowRating("YouTube") {
            playVideo(videoRich, analyticsFromSource, shouldShowVelvaNix)
        }
    }

    private fun playVideo(
        videoRich: VideoRichInfo,
        analyticsFromSource: String,
        shouldShowVelvaNix: Boolean
    ) {
        GlobalPlayerController.getInstance()
            .showSongDetail(videoRich, analyticsFromSource, shouldShowVelvaNix)
    }
}
