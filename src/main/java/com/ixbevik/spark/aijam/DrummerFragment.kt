/*
 * Shows one drummer's poster, description and name, with a button that runs an action passed in by
 * the caller; for Jarvis it also loops a raw video with ExoPlayer. The drummer travels in the
 * fragment arguments, while the action lives only in memory, set through newInstance. The player
 * is created in onViewCreated, played in onResume, paused in onPause and released in
 * onDestroyView. Each player call is guarded to Jarvis, since no other drummer creates a player.
 */
package com.ixbevik.spark.aijam

import android.content.ContentResolver
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.binding.VideoPlayerBinding
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.ixbevik.spark.R

class DrummerFragment : Fragment() {
    /**
     * Dave is the fallback whenever the arguments hold no Drummer.
     */
    private var drummer: Drummer = Drummer.Dave

    private var binding: VideoPlayerBinding? = null

    private var player: SimpleExoPlayer? = null

    /**
     * Set only by newInstance and not kept in arguments, so a fragment created any other way
     * leaves the button doing nothing.
     */
    private var action: (() -> Unit)? = null

    /**
     * The video view fades only for Jarvis. onResume resets the player view to 1 for Jarvis and
     * the image to 1 for the others.
     */
    fun setContentAlpha(alpha: Float) {
        if (drummer == Drummer.Jarvis) binding?.player?.alpha = alpha
        binding?.image?.alpha = alpha
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        drummer = arguments?.getSerializable(BUNDLE_KEY_DRUMMER) as? Drummer ?: Drummer.Dave
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VideoPlayerBinding.inflate(inflater, container, false)
        return binding?.root!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (drummer == Drummer.Jarvis) {
            player?.stop()
            player?.release()
            player = null
        }
        // Clearing binding turns later setContentAlpha calls into no-ops through the safe calls.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        if (drummer == Drummer.Jarvis) player?.pause()
    }

    override fun onResume() {
        super.onResume()
        if (drummer == Drummer.Jarvis) {
            player?.play()
            binding?.player?.alpha = 1f
        } else {
            binding?.image?.alpha = 1f
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shadows the field with a fresh read of the same argument and the same fallback.
        val drummer = (arguments?.getSerializable(BUNDLE_KEY_DRUMMER) as? Drummer) ?: Drummer.Dave
        binding?.apply {
            image.setImageResource(drummer.poster)
            title.text = drummer.description(requireContext())
            subtitle.text = drummer.name
            button.setOnClickListener { action?.invoke() }
        }
        if (drummer == Drummer.Jarvis) startVideo()
    }

    private fun startVideo() {
        val videoResource: Int = R.raw.a
        binding?.player?.apply {
            setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
            visibility = View.VISIBLE
            // Builds an android.resource URI from the raw resource's package, type and entry names
            // so ExoPlayer can open it.
            val uri = Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(this@DrummerFragment.resources.getResourcePackageName(videoResource))
                .appendPath(this@DrummerFragment.resources.getResourceTypeName(videoResource))
                .appendPath(this@DrummerFragment.resources.getResourceEntryName(videoResource))
                .build()
            SimpleExoPlayer.Builder(requireContext()).build().also { player ->
                this@apply.player = player
                player.playWhenReady = true
                player.repeatMode = Player.REPEAT_MODE_ONE
                player.setMediaItem(MediaItem.fromUri(uri))
                player.prepare()
                this@DrummerFragment.player = player
            }
        }
    }

    companion object {
        private const val BUNDLE_KEY_DRUMMER = "bundle_key_drummer"

        fun newInstance(drummer: Drummer, action: () -> Unit) = DrummerFragment().apply {
            arguments = Bundle().apply { putSerializable(BUNDLE_KEY_DRUMMER, drummer) }
            setAction(action)
        }

        /**
         * A private extension in the companion lets newInstance write the private action field.
         */
        private fun DrummerFragment.setAction(action: () -> Unit) {
            this.action = action
        }
    }
}
