/*
 * Shows imported music tracks in a RecyclerView and lets the user preview a track from its saved
 * start point, remove tracks, clear the list, import new audio through a system picker, or pass a
 * track to the shared recorder view model. The list comes from ImportMusicViewModel's LiveData and
 * is wrapped with an import row, a title and a clear-all row before it reaches the
 * MultiTypeAdapter. Playback state is held in one MediaPlayer, a Ticker and currentMusicUuid,
 * which are reset together on pause and on removal. The isPlaying and isSelected flags on each row
 * are rewritten by mapping over the adapter's current items. A picked file goes to the trim
 * destination through onActivityResult.
 */
package com.ixbevik.spark.videorecording.music

import android.app.Activity
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.ixbevik.spark.R
import com.ixbevik.spark.utilities.Ticker
import com.ixbevik.spark.videorecording.VideoRecorderViewModel
import com.ixbevik.spark.videorecording.music.repository.MusicRepository
import com.ixbevik.spark.videorecording.music.view.ClearAllViewData
import com.ixbevik.spark.videorecording.music.view.EmptyViewData
import com.ixbevik.spark.videorecording.music.view.ImportMusicViewData
import com.ixbevik.spark.videorecording.music.view.TitleTextViewData
import com.ixbevik.spark.videorecording.music.view.VRMusicData
import app.ui.binding.RecyclerFrameBinding
import app.music.delegates.ClearAllDelegate
import app.music.delegates.ImportButtonDelegate
import app.music.delegates.ImportMusicDelegate
import app.music.delegates.TitleTextDelegate
import app.music.delegates.VrMusicDelegate
import app.multitype.Diffable
import app.multitype.MultiTypeAdapter
import app.picker.ItemPickerSheet
import viewmodel.ImportMusicViewModel
import java.util.UUID

class ImportMusicFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views once its
     * view is destroyed.
     */
    private var binding: RecyclerFrameBinding? = null
    private val recorderViewModel: VideoRecorderViewModel by activityViewModels()
    private val navController: NavController by lazy { createNavController() }
    /**
     * Built through MusicViewModelFactory so that the view model receives a repository.
     */
    private val importViewModel: ImportMusicViewModel by viewModels { createViewModelFactory() }
    /**
     * One player is reused for every track and released only in onDestroy.
     */
    private val mediaPlayer: MediaPlayer by lazy {
        MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build()
            )
        }
    }
    /**
     * Holds the UUID of the track last started. A fresh random UUID stands for "none", so no row
     * matches it and the next click starts playback from scratch.
     */
    private var currentMusicUuid = UUID.randomUUID()
    private val ticker by lazy { Ticker() }
    private val adapter: MultiTypeAdapter by lazy { createAdapter() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecyclerFrameBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerView?.adapter = adapter
        observeMusicListChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Stops playback and clears both flags on every music row, so the list shows nothing playing
     * when the user returns. Rows that are not VRMusicData are kept unchanged.
     */
    override fun onPause() {
        super.onPause()
        mediaPlayer.stop()
        ticker.stop()
        currentMusicUuid = UUID.randomUUID()
        adapter.updateItems(adapter.items.map { item ->
            (item as? VRMusicData)?.copy(isPlaying = false, isSelected = false) ?: item as Diffable<*>
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer.release()
        ticker.stop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code must match the one passed in launchMusicPicker. Only a successful
        // result with a non-null URI navigates, and the URI is carried to the trim action.
        if (requestCode == 2000) {
            if (resultCode == Activity.RESULT_OK) {
                data?.data?.also { fileUri ->
                    // 使用 Safe Args 导航到 ImportMusicDestination
                    val action =
                        MusicContainerDirections.toTrimAction(fileUri)
                    navController.navigate(action)
                }
            }
        }
    }

    private fun observeMusicListChanged() {
        // --- 使用 viewLifecycleOwner 作为生命周期观察者 ---
        importViewModel.musicList.observe(viewLifecycleOwner) { newList ->
            applyMusicList(newList)
        }
    }

    /**
     * An empty list shows only EmptyViewData. Otherwise the order is import button, title, tracks,
     * clear-all, so three tracks become six adapter items.
     */
    private fun applyMusicList(list: List<VRMusicData>) {
        if (list.isEmpty()) {
            adapter.updateItems(listOf(EmptyViewData))
        } else {
            val titleData = TitleTextViewData(R.string.music_list_title)
            // 将导入按钮、标题和新列表组合到一起
            val newItems = listOf(ImportMusicViewData, titleData) + list + listOf(ClearAllViewData)
            adapter.updateItems(newItems)
        }
    }

    /**
     * Checks whether the player is playing and stops it if so, then resets it so that
     * setDataSource is allowed on the reused player. prepare() blocks until the track is ready,
     * and seekTo jumps to the saved start in milliseconds.
     */
    private fun playMusic(vrMusicData: VRMusicData) {
        if (mediaPlayer.isPlaying) mediaPlayer.stop()
        mediaPlayer.reset()
        mediaPlayer.setDataSource(requireContext(), vrMusicData.fileUri)
        mediaPlayer.prepare()
        mediaPlayer.seekTo(vrMusicData.historyMusic.start.toInt())
        mediaPlayer.start()
        // The ticker receives start and end divided by 1000. For example, start 15000 and end
        // 45000 pass 15 and 45. On completion, playback is reset.
        ticker.startRepeating(
            totalTicks = vrMusicData.historyMusic.start / 1_000, // 将毫秒转换为秒
            repeatTicks = vrMusicData.historyMusic.end / 1_000, // 将毫秒转换为秒
            onComplete = { resetPlaybackState(mediaPlayer) }
        )
        currentMusicUuid = vrMusicData.uuid
    }

    /**
     * Stops the ticker and the player and clears isPlaying but keeps isSelected, so the row stays
     * highlighted after the ticker finishes.
     */
    private fun resetPlaybackState(mediaPlayer: MediaPlayer) {
        ticker.stop()
        mediaPlayer.stop()
        adapter.updateItems(adapter.items.map { item ->
            (item as? VRMusicData)?.copy(isPlaying = false) ?: item as Diffable<*>
        })
    }

    private fun createViewModelFactory() = MusicViewModelFactory(this@ImportMusicFragment)

    private fun createAdapter(): MultiTypeAdapter {
        return MultiTypeAdapter(
            layoutInflater,
            TitleTextDelegate(),
            VrMusicDelegate(
                onItemClicked = ::onItemClicked,
                onUseClicked = ::onHistorySelected,
                onLongClicked = ::showRemoveDialog
            ),
            ImportButtonDelegate(onImportClicked = ::onAddClicked),
            ClearAllDelegate(onClearAllClicked = ::onClearAllClicked),
            ImportMusicDelegate(onImportMusicClicked = ::onEmptyAddClicked),
        )
    }

    /**
     * The sheet offers a single "remove" option, and the chosen position is passed on.
     */
    private fun showRemoveDialog(data: VRMusicData) {
        ItemPickerSheet.newInstance(arrayListOf(getString(R.string.remove)), onItemClicked = { position ->
            onRemoveConfirmed(data, position)
        })
            .showIn(childFragmentManager)

    }

    /**
     * Only position 0, the sole option, acts. Playback stops and the current UUID is forgotten
     * before removal. The list then refreshes through the LiveData observer.
     */
    private fun onRemoveConfirmed(data: VRMusicData, position: Int) {
        if (position == 0) {
            mediaPlayer.stop()
            ticker.stop()
            currentMusicUuid = UUID.randomUUID()
            importViewModel.removeMusic(data) // ViewModel处理移除逻辑
        }
    }

    private fun onAddClicked() {
        launchMusicPicker()
    }

    /**
     * Stops only the player; the ticker and currentMusicUuid are left as they are.
     */
    private fun onClearAllClicked() {
        mediaPlayer.stop()
        importViewModel.clearAll()
    }

    private fun onEmptyAddClicked() {
        launchMusicPicker()
    }

    /**
     * Clicking the current track pauses it, resumes it, or restarts it through playMusic when the
     * ticker has completed. Clicking any other track starts that track.
     */
    private fun onItemClicked(clickedItem: VRMusicData) {
        if (clickedItem.uuid == currentMusicUuid) {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
                ticker.pause()
            } else {
                if (ticker.isCompleted) {
                    playMusic(clickedItem)
                } else {
                    mediaPlayer.start()
                    ticker.resume()
                }
            }
        } else {
            playMusic(clickedItem)
        }

        // Every music row is rebuilt: selected means it is the clicked row, and playing means it
        // is clicked and the player is actually playing. After a pause, the row therefore stays
        // selected but not playing.
        adapter.updateItems(adapter.items.map { item ->
            (item as? VRMusicData)?.let {
                // isSelected 只取决于是否是被点击的条目
                // isPlaying 同时要检查 mediaPlayer 是否真的在播放
                val isThisItemSelected = it.uuid == clickedItem.uuid

                it.copy(
                    isPlaying = isThisItemSelected && mediaPlayer.isPlaying,
                    isSelected = isThisItemSelected
                )
            } ?: item as Diffable<*>
        })
    }

    /**
     * Hands the track's history entry to the activity-scoped recorder view model and returns to
     * the previous screen.
     */
    private fun onHistorySelected(vrMusicData: VRMusicData) {
        recorderViewModel.selectMusic(vrMusicData.historyMusic)
        navController.navigateUp()
    }

    private fun launchMusicPicker() {
        // The action set last, ACTION_GET_CONTENT, is the one sent, and the type limits results to
        // audio.
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            type = "audio/*"
            action = Intent.ACTION_GET_CONTENT
        }
        // The request code 2000 must match the check in onActivityResult.
        startActivityForResult(
            Intent.createChooser(intent, "Music"),
            2000
        )
    }

    /**
     * Looked up on the activity by view id R.id.b8. The lookup is lazy, so requireActivity runs
     * only on first use.
     */
    private fun createNavController(): NavController {
        return Navigation.findNavController(requireActivity(), R.id.b8)
    }

    // --- 自定义 ViewModelFactory ---
    private class MusicViewModelFactory(
        private val fragment: Fragment
    ) : ViewModelProvider.Factory {
        /**
         * Gets the MUSIC repository from MusicRepositoryProvider using the fragment's context.
         * modelClass is ignored, and the factory returns an ImportMusicViewModel through an
         * unchecked cast.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // 通过 fragment 获取 requireContext()
            val repository = MusicRepositoryProvider.getInstance(fragment.requireContext())
                .getRepository(MusicRepository.Type.MUSIC)
            @Suppress("UNCHECKED_CAST")
            return ImportMusicViewModel(repository) as T
        }
    }

    companion object {
        /**
         * Creates the fragment without arguments; its player, ticker, adapter and navigation are
         * all built lazily on first use.
         */
        fun newInstance(): ImportMusicFragment {
            return ImportMusicFragment()
        }
    }
}
