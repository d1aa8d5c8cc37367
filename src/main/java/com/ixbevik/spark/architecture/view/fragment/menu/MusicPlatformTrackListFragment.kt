/*
 * Shows the tracks of one music-platform playlist passed in through the fragment arguments and
 * lets the user play or import any of them. When the view is created, the playlist and platform
 * type go to the view model's playPlaylist. Two flows are then collected on the view lifecycle.
 * The track flow fills the adapter, or shows a disconnect prompt if it fails. The song-info flow
 * opens the global song detail, or shows a toast when it emits null. The progress indicator is
 * turned on before each request and turned off whenever either flow emits.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import app.multitype.MultiTypeAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import base.BaseFragment
import com.ixbevik.spark.GlobalPlayerController
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.expandTouchArea
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.architecture.model.dto.profile.MusicPlatformPlayList
import com.ixbevik.spark.architecture.model.dto.profile.MusicPlatformTrack
import com.ixbevik.spark.architecture.viewmodel.menu.MusicPlatformViewModelImpl
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.song.VideoRichInfo
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import app.ui.binding.ListBindingBase
import app.di.ViewModelFactory
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import list.GeneralErrorViewData
import list.IconTitleItemDelegate
import app.menu.TrackItemDelegate
import app.menu2.MusicPlatformView

class MusicPlatformTrackListFragment : BaseFragment() {
    /**
     * Assigned in onCreateView, so setProgressVisible and anything else that reads it must not run
     * before the view exists.
     */
    private lateinit var musicPlatformTrackBinding: ListBindingBase

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private var playList: MusicPlatformPlayList? = null
    /**
     * Built on first use in onViewCreated; its track delegate sends clicks and imports back to
     * onTrackClicked and onTrackImported.
     */
    private val adapter: MultiTypeAdapter by lazy { createAdapter() }
    /**
     * Typed as MusicPlatformView but created as MusicPlatformViewModelImpl through the injected
     * factory. viewModelFactory must therefore be injected before the first access, which happens
     * in onViewCreated.
     */
    private val viewModel: MusicPlatformView by lazy { createViewModel() }

    // 1 is Spotify, any other value is Apple Music
    private var platformType = 1

    /**
     * Replaces whatever the list holds with a single error row. It is used both when there is no
     * playlist argument and when the track flow fails.
     */
    private fun showDisconnectPrompt() {
        adapter.updateItems(listOf(GeneralErrorViewData(getString(R.string.Y8), getString(R.string.X8), R.drawable.ic_disconnect)))
    }

    private fun setProgressVisible(shouldShow: Boolean) {
        musicPlatformTrackBinding.progress.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    private fun navigateBack(view: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun createAdapter(): MultiTypeAdapter {
        return MultiTypeAdapter(
            layoutInflater, *arrayOf(TrackItemDelegate(
                ::onTrackClicked,
                ::onTrackImported
            ), IconTitleItemDelegate())
        )
    }

    private fun onTrackClicked(track: MusicPlatformTrack) {
        setProgressVisible(true)
        viewModel.playTrack(track)
    }

    /**
     * Logs an import event carrying the track name, then starts playback exactly as a plain click
     * does.
     */
    private fun onTrackImported(track: MusicPlatformTrack) {
        setProgressVisible(true)
        val category = EventCategory.getCategoryName(EventCategory.Import)
        val bundle = Bundle().apply {
            putString("SongName", track.name)
        }
        AnalyticsDispatcher.logEvent(category, "Fetch", bundle)

        viewModel.playTrack(track)
    }

    private fun createViewModel(): MusicPlatformViewModelImpl {
        return ViewModelProvider(this, viewModelFactory)[MusicPlatformViewModelImpl::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        playList = arguments?.getParcelable("arg_music_platform_playlist")
        // Bundle.getInt returns 0 for a missing key, so the fallback of 1 applies only when
        // arguments is null. newInstance always writes this key.
        platformType = arguments?.getInt("arg_music_platform_type") ?: 1
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<ListBindingBase>(layoutInflater, R.layout.W1, container, false)
        this.musicPlatformTrackBinding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        musicPlatformTrackBinding.recycler.adapter = adapter
        musicPlatformTrackBinding.icon.setOnClickListener { navigateBack(it) }

        // Without a playlist, nothing is requested and only the prompt appears. The progress
        // indicator turned on below stays visible until one of the flows emits.
        playList?.let { playList ->
            viewModel.playPlaylist(playList, platformType)
            musicPlatformTrackBinding.emptyText.text = playList.name
        } ?: showDisconnectPrompt()
        setProgressVisible(true)
        view.expandTouchArea(musicPlatformTrackBinding.icon)

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getTracks()
                .flowOn(Dispatchers.IO)
                .catch {
                    setProgressVisible(false)
                    showDisconnectPrompt()
                }
                .collect { tracks ->
                    setProgressVisible(false)
                    adapter.updateItems(tracks)
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Every emission hides the progress indicator, including a null one, which shows a
            // toast instead of the song detail.
            viewModel.getPlaylists()
                .collect { songInfo ->
                    setProgressVisible(false)
                    songInfo?.let {
                        // This local shadows the Int field. 1 gives "Spotify" and any other value
                        // gives "Apple Music", so a 0 read from a missing key is labelled "Apple
                        // Music".
                        val platformType = if (platformType == 1) {
                            "Spotify"
                        } else {
                            "Apple Music"
                        }
                        GlobalPlayerController.getInstance().showSongDetail(
                            VideoRichInfo(songInfo),
                            fromSource = platformType
                        )
                    } ?: run {
                        activity?.showGeneralToast(getString(R.string.D1))
                    }
                }
        }
    }

    companion object {
        fun newInstance(musicPlatformPlayList: MusicPlatformPlayList, platformType: Int?) =
            MusicPlatformTrackListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("arg_music_platform_playlist", musicPlatformPlayList)
                    // A null platform type is stored as 1, so fragments built here default to the
                    // Spotify label.
                    putInt("arg_music_platform_type", platformType ?: 1)
                }
            }
    }
}
