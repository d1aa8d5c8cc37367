/*
 * Shows saved jam tracks in a list, previews a track through the shared MIDI player and hands the
 * chosen track back to the recorder screen. Once the view exists, jamViewModel.result feeds the
 * MultiTypeAdapter. A tap rewrites the rows' selection and playing flags and starts playback
 * through playMusic, the use action stores the track in the activity-scoped recorderViewModel and
 * navigates up, and clear-all stops playback and empties the view model. Playback is stopped on
 * pause and on view destruction, and pausing also clears every row's flags.
 */
package com.ixbevik.spark.videorecording.music

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.ixbevik.spark.R
import com.ixbevik.spark.aijam.MidiPlayer
import com.ixbevik.spark.aijam.MidiProject
import androidx.core.net.toFile
import com.ixbevik.spark.videorecording.VideoRecorderViewModel
import com.ixbevik.spark.videorecording.music.dto.HistoryMusic
import app.music2.repository.JamMusicRepository
import com.ixbevik.spark.videorecording.music.repository.MusicRepository
import com.ixbevik.spark.videorecording.music.view.VRMusicData
import viewmodel.JamViewModel
import app.music.delegates.ClearAllDelegate
import app.music.delegates.DividerDelegate
import app.music.delegates.EmptyItemDelegate
import app.music.delegates.TitleTextDelegate
import app.music.delegates.VrMusicDelegate
import app.multitype.DiffItem
import app.multitype.MultiTypeAdapter
import app.picker.ItemPickerSheet
import app.ui.binding.RecyclerBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ApplyJamFragment : Fragment() {

    companion object {
        fun newInstance(
        ) = ApplyJamFragment()
    }

    /**
     * Holds the view only between onCreateView and onDestroyView and is null outside that span, so
     * the fragment keeps no destroyed view.
     */
    private var binding: RecyclerBinding? = null

    /**
     * Scoped to the activity, so a track stored here is still there after navigating up to the
     * recorder screen.
     */
    private val recorderViewModel: VideoRecorderViewModel by activityViewModels()

    private val navController by lazy {
        Navigation.findNavController(requireActivity(), R.id.b8)
    }

    /**
     * The factory casts the JAM repository to JamMusicRepository, so a different repository type
     * for that key fails with ClassCastException on first access.
     */
    private val jamViewModel by viewModels<JamViewModel> {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val repository = MusicRepositoryProvider.getInstance(requireContext())
                    .getRepository(MusicRepository.Type.JAM) as JamMusicRepository
                return JamViewModel(repository) as T
            }
        }
    }

    /**
     * The player is a shared instance that outlives this fragment, so it is stopped explicitly on
     * pause and when the view is destroyed. The first screen to use it creates it, with its context.
     */
    private val midiPlayer by lazy { MidiPlayer.getInstance(requireContext()) }

    /**
     * Built on first use with layoutInflater, so it needs an attached fragment. Each row callback
     * is routed to one of the handler methods below.
     */
    private val adapter by lazy {
        val onItemClicked: (VRMusicData) -> Unit = { updateSelection(it) }
        val onUseClicked: (VRMusicData) -> Unit = { openHistoryMusic(it) }
        val onLongClicked: (VRMusicData) -> Unit = { showOptionsDialog(it) }

        val vrMusicDelegate = VrMusicDelegate(onItemClicked, onUseClicked, onLongClicked)
        val emptyItemDelegate = EmptyItemDelegate()
        val titleTextDelegate = TitleTextDelegate()
        val dividerDelegate = DividerDelegate()

        val onClearAllClicked = {
            stopAndClearList()
        }
        val clearAllDelegate = ClearAllDelegate(onClearAllClicked)

        MultiTypeAdapter(
            layoutInflater,
            vrMusicDelegate,
            emptyItemDelegate,
            titleTextDelegate,
            dividerDelegate,
            clearAllDelegate
        )
    }

    private fun updateSelection(it: VRMusicData) {
        // Compares the tapped row's URI with the file URI of the player's current project root. A
        // match while playing means the tapped track is the one already sounding.
        if (midiPlayer.isPlaying() && it.fileUri == Uri.fromFile(midiPlayer.getProvider().midiRoot)) {
            // The clicked file is the one currently playing: switch play/pause here
            adapter.updateItems(
                adapter.items.map { item ->
                    if (item is VRMusicData) {
                        item.copy(
                            isPlaying = false
                        )
                    } else {
                        item as DiffItem<*>
                    }
                }
            )

            midiPlayer.apply {
                if (isPlaying())
                    stopDrumAndBass()
                else
                    startDrumAndBass(true)
            }

        } else {
            // Selects and marks playing only the rows whose uuid equals the tapped one and clears
            // the flags on all others. Two rows sharing a uuid would both be marked.
            adapter.updateItems(
                adapter.items.map { item ->
                    if (item is VRMusicData) {
                        // Toggle selection state: select the clicked item, deselect others
                        item.copy(
                            isSelected = item.uuid == it.uuid,
                            isPlaying = item.uuid == it.uuid
                        )
                    } else {
                        item as DiffItem<*>
                    }
                }
            )
            playMusic(it.historyMusic)
        }
    }

    private fun stopAndClearList() {
        midiPlayer.stopDrumAndBass()
        jamViewModel.clearAll()
    }

    private fun playMusic(music: HistoryMusic) {
        // Any current playback is stopped and reset before the new project is loaded, so two
        // tracks never play at once.
        lifecycleScope.launch(Dispatchers.Main) {
            midiPlayer.apply {
                if (isPlaying()) {
                    stopDrumAndBass()
                    resetDrumAndBass()
                }

            }

            // toFile accepts only file-scheme URIs and throws IllegalArgumentException for any
            // other scheme.
            val provider = MidiProject(music.fileUri.toFile())
            provider.reload()
            // The order matters: the provider and bpm are set and the drum is muted before
            // playback restarts from a reset position, and the bass offset is cleared and then set
            // to the track's transpose.
            midiPlayer.apply {
                setProvider(provider)
                setBpm(music.bpm)
                setDrumMuted()
                resetDrumAndBass()
                startDrumAndBass(true)
                resetBassOffset()
                setBassOffset(music.transpose)
            }
        }
    }

    private fun openHistoryMusic(it: VRMusicData) {
        // Stores the track before popping back, so the recorder screen finds the selection when it
        // resumes.
        recorderViewModel.selectMusic(it.historyMusic)
        navController.navigateUp()
    }

    private fun showOptionsDialog(item: VRMusicData) {
        val options = listOf(
            getString(R.string.T0),
        )

        // The sheet offers one option, and index 0 passes the long-pressed row to
        // refreshViewStateOf.
        ItemPickerSheet.newInstance(
            itemCount = ArrayList(options),
            onItemClicked = { index ->
                when (index) {
                    0 -> {
                        jamViewModel.refreshViewStateOf(item)
                    }
                }
            }
        ).showIn(childFragmentManager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = RecyclerBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Needed because the player outlives this view and would keep playing otherwise.
        midiPlayer.stopDrumAndBass()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        midiPlayer.stopDrumAndBass()
        // After a pause no row stays marked selected or playing, which keeps the list in line with
        // the now silent player.
        adapter.updateItems(
            adapter.items.map { item ->
                if (item is VRMusicData) {
                    item.copy(
                        isSelected = false,
                        isPlaying = false
                    )
                } else {
                    item as DiffItem<*>
                }
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is attached before observing, so the first emission fills it. Observing with
        // viewLifecycleOwner stops updates once the view is destroyed.
        binding?.recyclerView?.adapter = adapter
        jamViewModel.result.observe(viewLifecycleOwner) {
            adapter.updateItems(it)
        }
    }


}
