/*
 * Shows a dialog listing four jam-track slots and uploads the current MIDI song into the slot the
 * user taps, asking for confirmation before replacing a filled slot. The activity-scoped exporter
 * view model supplies the slot list to handleTracks and upload results to handleUploadResult. A
 * success result closes the dialog; an error result shows a toast. For the drummer "Jarvis" the
 * upload runs in two phases: exportLastPattern runs first, then the boolean observer on
 * aiJamViewModel.getPosition() calls exporter.uploadTrack with pendingInfo. drummerName is read
 * from the arguments in onCreate, and uploadTrack stops early when it is null.
 */
package app.jam

import injection.FragmentInjector
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.di.ViewModelFactory
import app.menu.JamSavedSongInfo
import app.menu.PlaceholderItemBinder
import app.menu.SwitchItemComparator
import app.multitype.DiffItem
import app.multitype.MultiTypeAdapter
import app.ui.binding.ListLoadingBinding
import app.ui2.BaseDialogFragment
import app.ui2.TrimInfoDialog
import com.google.gson.Gson
import com.ixbevik.spark.R
import com.ixbevik.spark.aijam.MidiProject
import com.ixbevik.spark.architecture.extension.fadeTo
import com.ixbevik.spark.architecture.extension.setGone
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.song.JamTrack
import com.ixbevik.spark.architecture.model.data.song.emptyJamSlotInfo
import com.ixbevik.spark.architecture.model.data.song.toSongInfo
import com.ixbevik.spark.architecture.view.widget.menu.JamSavedSongBinder
import com.ixbevik.spark.architecture.viewmodel.menu.JamTrackViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.LiveJamViewModelImpl
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import logging.AppLogger
import javax.inject.Inject
import list.GeneralErrorViewData
import list.IconTitleItemDelegate

/**
 * A DialogFragment for overwriting a saved song on Jam-Tracks.
 */
class JamSavedSongOverwriteFragment : BaseDialogFragment() {
    companion object {
        /**
         * Get the tag for this fragment
         *
         * @return The tag for this fragment
         */
        val tag: String
            get() = TAG
        /**
         * Built from the class's simple name and exposed through tag, so the same string can be
         * used when adding or finding the fragment.
         */
        private val TAG = JamSavedSongOverwriteFragment::class.java.simpleName
        private const val KEY_DRUMMER_NAME = "key_drummer_name"

        /**
         * Create a new instance of [JamSavedSongOverwriteFragment]
         *
         * @return The new instance of [JamSavedSongOverwriteFragment]
         */
        fun newInstance(drummerName: String): JamSavedSongOverwriteFragment {
            val fragment = JamSavedSongOverwriteFragment()
            // The drummer name goes into the arguments bundle rather than a field, so it survives
            // recreation of the fragment; onCreate reads it back.
            val args = Bundle()
            args.putString(KEY_DRUMMER_NAME, drummerName)
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Scoped to the activity, so this dialog shares the instance with other fragments of that
     * activity. It is lazy because requireActivity and viewModelFactory are only usable after
     * attach and injection.
     */
    private val exporter by lazy { ViewModelProvider(requireActivity(), viewModelFactory)[JamTrackViewModelImpl::class.java] }

    private val aiJamViewModel by lazy { ViewModelProvider(requireActivity(), viewModelFactory)[LiveJamViewModelImpl::class.java] }
    private var binding: ListLoadingBinding? = null
    private var infoDialog: ActionDialogFragment? = null
    private var progressDialog: TrimInfoDialog? = null
    /**
     * The slot chosen for the current upload. uploadTrack sets it, and the getPosition observer
     * reads it for the deferred "Jarvis" upload.
     */
    private var pendingInfo: JamSavedSongInfo? = null
    private var drummerName : String? = null

    /**
     * Each tap on a slot row goes to handleSaveRequest; the Boolean from the binder is ignored.
     */
    private val adapter by lazy {
        MultiTypeAdapter(
            layoutInflater,
            PlaceholderItemBinder(),
            JamSavedSongBinder(
                onItemClicked = { info: JamSavedSongInfo, _: Boolean ->
                    handleSaveRequest(info)
                },
                lifecycleScope = lifecycleScope
            ),
            IconTitleItemDelegate(backgroundColor = android.R.color.transparent)
        )
    }

    private val logger =
        AppLogger.getInstance().withTagPrefix(JamSavedSongOverwriteFragment::class.java.simpleName)

    private val gson = Gson()
    private val defaultName by lazy { getString(R.string.X4) }
    /**
     * Evaluated lazily, only when the "Jarvis" path in uploadTrack first needs an export target
     * under the cache directory.
     */
    private val jamTrackCachePath : String by lazy { "${context?.cacheDir?.absolutePath}/jamtrack" }
    private val aiJamManager : MidiProject by lazy { MidiProject.getInstance(context) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before anything touches viewModelFactory, which exporter and
        // aiJamViewModel use on first access.
        FragmentInjector.inject(this)

        drummerName = arguments?.getString(KEY_DRUMMER_NAME)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.attributes?.windowAnimations = R.style.b
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ListLoadingBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The binding is cleared so the fragment does not keep the old view hierarchy; every later
        // use goes through binding?.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            imageView.setOnClickListener {
                dismissAllowingStateLoss()
            }
        }
        // A null emission is ignored. true means the pattern export finished, so the real upload
        // starts for pendingInfo using the meta.json under midiRoot. false dismisses the progress
        // dialog and shows the error toast.
        aiJamViewModel.getPosition().observe(viewLifecycleOwner) {
            it ?: return@observe
            logger.logDebug("[JamSavedSongOverwriteFragment][onViewCreated] isExported = $it")
            if (it) {
                // If no slot has been chosen yet, a true emission does nothing.
                pendingInfo?.let { info ->
                    exporter.uploadTrack(
                        info.slot,
                        drummerName ?: "",
                        drummerName ?: "",
                        "${aiJamManager.midiRoot}/meta.json",
                        aiJamViewModel.getArtist(),
                        aiJamViewModel.getSubtitle()
                    )
                }
            }
            else {
                progressDialog?.dismissAllowingStateLoss()

                activity?.apply {
                    showGeneralToast(getString(R.string.ea))
                }
            }
        }
        // Both observers are registered before reloadTracks, so the Loading state and the first
        // result reach handleTracks and handleUploadResult.
        exporter.trackUpdates.observe(viewLifecycleOwner) { view -> handleTracks(view ?: return@observe) }
        exporter.trackList.observe(viewLifecycleOwner) { state -> handleUploadResult(state ?: return@observe) }
        exporter.reloadTracks()
    }

    private fun handleSaveRequest(info: JamSavedSongInfo) {
        AnalyticsDispatcher.logEvent(EventCategory.categoryName(EventCategory.SmartJam),
            "SaveSongOverwrite", null)
        // An empty slot is uploaded straight away. An occupied slot first asks for confirmation
        // through showOverwriteDialog.
        if (info.isEmpty) {
            showProgressDialog()
            uploadTrack(info)
        } else {
            showOverwriteDialog(info)
        }

    }

    /**
     * Loading shows the spinner and hides the list. Error replaces the list with a single error
     * row. Empty and Success both build a header row followed by exactly four slot rows.
     */
    private fun handleTracks(state: State<List<JamTrack>>) {
        when (state) {
            is State.Loading -> {
                binding?.apply {
                    progress.fadeTo()
                    recyclerView.setGone()
                }
            }

            is State.Error -> {
                val error = GeneralErrorViewData(
                    getString(R.string.k),
                    getString(R.string.j),
                    R.drawable.ic_disconnect
                )
                adapter.updateItems(listOf(error))
                logger.logDebug("[JamSavedSongOverwriteFragment][handleTracks] error: ${state.throwable.message}")
                binding?.apply {
                    progress.setGone()
                    recyclerView.fadeTo()
                }
            }

            is State.Empty -> {
                // This always yields five items: the SwitchItemComparator header and empty
                // placeholders for slots 1 to 4.
                val songs = mutableListOf<DiffItem<*>>()
                songs.add(SwitchItemComparator.INSTANCE)
                (1..4).forEach { slotId ->
                    songs.add(emptyJamSlotInfo(slotId))
                }

                adapter.updateItems(songs)
                binding?.apply {
                    progress.setGone()
                    recyclerView.fadeTo()
                }
            }

            is State.Success -> {
                val songs = mutableListOf<DiffItem<*>>()
                songs.add(SwitchItemComparator.INSTANCE)
                (1..4).forEach { slotId ->
                    val temp = state.data.find { info -> info.slot == slotId }
                    if (temp == null) {
                        songs.add(emptyJamSlotInfo(slotId))
                    } else {
                        songs.add(temp.toSongInfo(slotId, gson, defaultName, false))
                    }
                }

                adapter.updateItems(songs)
                binding?.apply {
                    progress.setGone()
                    recyclerView.fadeTo()
                }
            }
        }
    }

    private fun handleUploadResult(state: State<JamTrack>) {
        logger.logDebug("[JamSavedSongOverwriteFragment][handleUploadResult] $state")
        // The progress dialog is dismissed for every state, including ones that are neither
        // Success nor Error.
        progressDialog?.dismissAllowingStateLoss()

        if(state is State.Error) {
            logger.logDebug("[JamSavedSongOverwriteFragment][handleUploadResult] error: ${state.throwable.message}")
            activity?.let { activity ->
                activity.showGeneralToast(getString(R.string.ea))
            }
        } else if(state is State.Success) {
            AnalyticsDispatcher.logEvent(EventCategory.categoryName(EventCategory.SmartJam),
                "SaveSongSuccess", Bundle().apply {
                    putString("Drummer", state.data.drummer)
                })

            // toast.view can be null, in which case the centering step is skipped and the toast
            // shows with default text alignment.
            val toast = Toast.makeText(requireContext(), R.string.ka, Toast.LENGTH_SHORT)
            toast.view?.findViewById<TextView>(android.R.id.message)?.gravity = Gravity.CENTER
            toast.show()
            // The whole picker closes once a save succeeds.
            dismissAllowingStateLoss()
        } else {
            logger.logDebug("[JamSavedSongOverwriteFragment][handleUploadResult] invalid state: $state")
        }
    }

    private fun showOverwriteDialog(info: JamSavedSongInfo) {
        // Any earlier confirmation dialog is dismissed first, so at most one is shown at a time.
        infoDialog?.dismissAllowingStateLoss()

        infoDialog = ActionDialogFragment.builder()
            .setLayout(R.layout.U5)
            .setTitle(R.string.ia)
            .setMessage(R.string.ga)
            .setPositiveButton(R.string.ha) {
                // Confirming follows the same path as an empty slot: progress dialog, then
                // uploadTrack.
                infoDialog?.dismissAllowingStateLoss()
                showProgressDialog()
                uploadTrack(info)
            }
            .setNegativeButton(R.string.fa) {
                infoDialog?.dismissAllowingStateLoss()
            }
            .build()

        infoDialog?.show(childFragmentManager, null)
    }

    private fun showProgressDialog() {
        // Replacing the old dialog keeps a single progress indicator when uploads are retried.
        progressDialog?.dismissAllowingStateLoss()
        progressDialog = TrimInfoDialog.createWithLayoutAndMessage(R.layout.K1, R.string.ja)
        progressDialog?.show(childFragmentManager, null)
    }

    private fun uploadTrack(info: JamSavedSongInfo) {
        // Without a drummer name no upload starts and pendingInfo stays unchanged.
        if (drummerName == null) {
            activity?.apply {
                showGeneralToast(getString(R.string.ea))
            }
            return
        }

        // pendingInfo is set before any export starts, because the "Jarvis" path only finishes
        // later in the getPosition observer.
        pendingInfo = info

        // update Jam tracker meta file
        aiJamManager.saveMeta()

        // The comparison is exact and case-sensitive. If there is no current song or no midiFile,
        // the progress dialog is dismissed and nothing is exported.
        if (drummerName.equals("Jarvis")) {
            logger.logDebug("[JamSavedSongOverwriteFragment][uploadTrack] jarvis upload file name = ${aiJamManager.getCurrentSong()?.midiFile}")
            aiJamManager.getCurrentSong()?.midiFile?.also {
                aiJamViewModel.exportLastPattern(jamTrackCachePath, it)
            } ?: progressDialog?.dismissAllowingStateLoss()
            // using set playlist action and wait for its position
            // success call to make a real jam track upload
            return
        } else {
            // replace removes every ".mid" in the name, so "song.mid" becomes "song", giving
            // song.mid and song_bass.mid under midiRoot next to meta.json.
            aiJamManager.getCurrentSong()?.midiFile?.replace(".mid", "")
                ?.let { midiName ->
                    val metaPath = "${aiJamManager.midiRoot}/meta.json"
                    val midiPath = "${aiJamManager.midiRoot}/${midiName}.mid"
                    val bassMidiPath = "${aiJamManager.midiRoot}/${midiName}_bass.mid"
                    exporter.uploadTrack(info.slot, drummerName ?: "", drummerName ?: "", metaPath, midiPath, bassMidiPath, )
                    return
                }
            // Reached only when the current song or its midiFile is null, since a successful
            // upload call returns above.
            progressDialog?.dismissAllowingStateLoss()
        }
    }
}
