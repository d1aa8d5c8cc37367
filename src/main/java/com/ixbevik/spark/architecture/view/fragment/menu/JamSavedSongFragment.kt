/*
 * Shows four saved jam slots from the jam track view model and lets the user open, rename or
 * delete them. onViewCreated wires the RecyclerView adapter, subscribes to three LiveData streams
 * from the activity-scoped track view model and to the playback progress stream, then asks for a
 * reload. A tap goes through handleSongItemClicked, which on non-internal builds first checks an
 * on-demand asset module, then either opens an options popup or starts jamming. startJamming loads
 * the slot's MIDI project off the main thread and picks live jam or smart jam by drummer name. For
 * live jam it sets jamPending so the progress observer can dismiss the loading dialog and open the
 * player once getProgress emits true; renames come back through onFragmentResult and deletions
 * through a confirmation dialog, both sent to the track view model.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import injection.FragmentInjector
import app.menu.JamSavedSongInfo
import app.menu.PlaceholderItemBinder
import app.menu.SwitchItemComparator
import result.FragmentResultListener
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.ixbevik.spark.GlobalPlayerController
import com.ixbevik.spark.R
import com.ixbevik.spark.aijam.DrummerConfig
import com.ixbevik.spark.aijam.DrummerSettings
import com.ixbevik.spark.aijam.MidiPlayer
import com.ixbevik.spark.aijam.MidiProject
import com.ixbevik.spark.architecture.exception.UnauthorizedException
import com.ixbevik.spark.architecture.extension.fadeTo
import com.ixbevik.spark.architecture.extension.setGone
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.song.JamTrack
import com.ixbevik.spark.architecture.model.data.song.emptyJamSlotInfo
import com.ixbevik.spark.architecture.model.data.song.toSongInfo
import com.ixbevik.spark.architecture.view.widget.createPopupBuilder
import com.ixbevik.spark.architecture.view.widget.menu.JamSavedSongBinder
import com.ixbevik.spark.architecture.viewmodel.menu.JamTrackViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.odr.OdrViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.LiveJamViewModelImpl
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.event.permission.PermissionEventTracker
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.ActionTypeResolver
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.AppConfig
import logging.AppLogger
import com.ixbevik.spark.utilities.MessageDialogFragment
import com.ixbevik.spark.utilities.PopupActions
import app.menu2.JamTrackView
import odr.OdrViewModel
import app.looper2.PlaybackViewModel
import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipInputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui2.TrimInfoDialog
import app.ui.binding.ProgressListBinding
import app.di.ViewModelFactory
import app.repository.ModuleName
import list.GeneralErrorViewData
import list.IconTitleItemDelegate
import app.multitype.MultiTypeAdapter
import app.multitype.DiffItem
import androidx.databinding.DataBindingUtil

class JamSavedSongFragment : Fragment(),
        FragmentResultListener {
    /**
     * Filled by FragmentInjector in onCreate; the lazy view model properties read it, so none of
     * them may be touched before onCreate has run.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val logger = AppLogger.getInstance().withTagPrefix(JamSavedSongFragment::class.java.simpleName)

    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through a safe call, so
     * callbacks arriving after the view is gone do nothing.
     */
    private var binding: ProgressListBinding? = null

    /**
     * Holds the delete confirmation dialog so that a new one can dismiss the previous one and its
     * own buttons can dismiss it.
     */
    private var actionDialog: ActionDialogFragment? = null

    /**
     * The slot chosen for renaming; kept in a field because the new name arrives later in
     * onFragmentResult, outside the popup callback.
     */
    private var selectedInfo: JamSavedSongInfo? = null

    /**
     * Positions in the R.array.u title list; showOptionsPopup compares the picked title with the
     * entries at these indices to choose rename, delete confirmation or the third action.
     */
    private var renameOptionIndex: Int = 0
    private val secondOptionIndex = 1
    private val thirdOptionIndex = 2

    /**
     * Set true by startLiveJam before live jam starts; the progress observer clears it, so each
     * request opens the player at most once.
     */
    private var jamPending = false
    /**
     * The single tracked loading dialog; showLoadingDialog replaces it and each finishing path
     * dismisses it.
     */
    private var loadingDialog: TrimInfoDialog? = null

    /**
     * Passed to toSongInfo when JamTrack records are turned into list items.
     */
    private val gson = Gson()

    /**
     * Scoped to the activity, so fragments of the same activity share this instance; it is created
     * on first access with the injected factory.
     */
    private val jamTrackViewModel: JamTrackView by lazy {
        ViewModelProvider(
                requireActivity(),
                viewModelFactory
        ).get(JamTrackViewModelImpl::class.java)
    }

    private val liveJamViewModel: PlaybackViewModel by lazy {
        ViewModelProvider(
                requireActivity(),
                viewModelFactory
        ).get(LiveJamViewModelImpl::class.java)
    }

    private val odrViewModel: OdrViewModel by lazy {
        ViewModelProvider(
                requireActivity(),
                viewModelFactory
        ).get(OdrViewModelImpl::class.java)
    }

    /**
     * Lazy because it needs the layoutInflater and lifecycleScope of an attached fragment; item
     * clicks from JamSavedSongBinder go to handleSongItemClicked with a flag telling whether the
     * options control was hit.
     */
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(
                layoutInflater,
                PlaceholderItemBinder(),
                JamSavedSongBinder(
                        onItemClicked = { data, isOptionClicked ->
                            handleSongItemClicked(data, isOptionClicked)
                        },
                        lifecycleScope = lifecycleScope
                ),
                IconTitleItemDelegate(backgroundColor = android.R.color.transparent)
        )
    }

    /**
     * Passed to toSongInfo as savedSuffix for each filled slot.
     */
    private val defaultTitle by lazy { getString(R.string.X4) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to run before any lazy view model is read, because they all use viewModelFactory.
        FragmentInjector.inject(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return DataBindingUtil.inflate<ProgressListBinding>(inflater, R.layout.fragment_my_presets_dialog, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the fragment does not hold the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.recyclerView?.let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(requireContext())
        }

        // Observers tied to viewLifecycleOwner stop when the view is destroyed and are added again
        // if the view is recreated.
        jamTrackViewModel.trackUpdates.observe(viewLifecycleOwner, Observer {
            it?.let {
                handleTracks(it)
            }
        })
        // Values from errorState go to handleRenameTrack, which on Success writes the returned
        // track into its slot row.
        jamTrackViewModel.errorState.observe(viewLifecycleOwner, Observer {
            it?.let {
                handleRenameTrack(it)
            }
        })
        // Values from loadingState go to handleDeleteTrack, which both drives the loading dialog
        // and clears a deleted slot.
        jamTrackViewModel.loadingState.observe(viewLifecycleOwner, Observer {
            it?.let {
                handleDeleteTrack(it)
            }
        })

        // Starts the track load; results come back through trackUpdates into handleTracks.
        jamTrackViewModel.reloadTracks()

        liveJamViewModel.skipForward()
        // A true progress value opens the player only while a live jam request is pending;
        // clearing the flag first means a later true value does not open it a second time.
        liveJamViewModel.getProgress().observe(viewLifecycleOwner, Observer {
            if (it == true && jamPending) {
                jamPending = false
                loadingDialog?.dismissAllowingStateLoss()
                activity?.supportFragmentManager?.let { fm ->
                    GlobalPlayerController.getInstance().showLiveJam(
                            manager = fm
                    )
                }
            }
        })
    }

    private fun handleRenameTrack(it: State<*>) {
        when (it) {
            is State.Success -> {
                // Works on a mutable copy of the adapter items and hands it back through
                // updateItems; if the items are not a list, nothing changes.
                val data = (adapter.items as? List<DiffItem<*>>)?.toMutableList() ?: return
                val track = it.data as JamTrack
                // The slot number doubles as list index because index 0 holds the switch item, so
                // slot 3 is row 3 of [switch, 1, 2, 3, 4].
                val index = track.slot
                if (index in data.indices) {
                    // Only a JamSavedSongInfo row is replaced; any other item at that position
                    // leaves the list unchanged.
                    val info = data[index] as? JamSavedSongInfo ?: return
                    data[index] = info.copy(track = track, title = track.name)
                    adapter.updateItems(data)
                }
            }
            is State.Error -> {
                logger.logDebug("[JamSavedSongFragment][handleRenameTrack] ${it.throwable.message}")
                activity?.showGeneralToast(getString(R.string.D1))
            }
            else -> {
                logger.logInfo("[JamSavedSongFragment][handleRenameTrack]: Invalid state: $it")
            }
        }
    }

    private fun handleDeleteTrack(it: State<*>) {
        // Dismissed for every state, so the dialog opened on Loading is closed by the following
        // Success or Error; a new Loading opens a fresh one.
        loadingDialog?.dismissAllowingStateLoss()

        when (it) {
            is State.Success -> {
                val data = (adapter.items as? List<DiffItem<*>>)?.toMutableList() ?: return
                // The success payload is the deleted slot number, for example 2, which is row 2
                // and gets replaced by emptyJamSlotInfo(2).
                val index = (it.data as Number).toInt()
                if (index in data.indices) {
                    data[index] = emptyJamSlotInfo(index)
                    adapter.updateItems(data)
                }
            }
            is State.Error -> {
                logger.logDebug("[JamSavedSongFragment][handleDeleteTrack] ${it.throwable.message}")
                activity?.showGeneralToast(getString(R.string.D1))
            }
            is State.Loading -> {
                showLoadingDialog()
            }
            else -> {
                logger.logInfo("[JamSavedSongFragment][handleDeleteTrack]: Invalid state: $it")
            }
        }
    }

    private fun requestRecordAudioPermission(): Boolean {
        // Without an activity the check cannot run, so the caller is told to go on.
        val activity = this@JamSavedSongFragment.activity ?: return true

        // Returns false whenever the permission is missing, so the caller stops; the user has to
        // tap again after granting.
        if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // When a rationale should be shown, an explanation dialog comes first and only its
            // positive button issues the request; the negative button just closes it.
            if (activity.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                MessageDialogFragment().setMessage(
                        msg = activity.getString(R.string.T6)
                ).setPositiveButtonText(activity.getString(R.string.R6)) {
                    requestPermissions(
                            arrayOf(Manifest.permission.RECORD_AUDIO),
                            3000
                    )
                }.setNegativeButtonText(activity.getString(R.string.S6)) {
                }.show(activity.supportFragmentManager, "PermissionRequire")
            } else {
                requestPermissions(
                        arrayOf(Manifest.permission.RECORD_AUDIO),
                        3000
                )
            }
            return false
        }
        return true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        logger.logDebug("[JamSavedSongFragment][onRequestPermissionsResult]")
        when (requestCode) {
            3000 -> {
                // An empty result array counts as not granted, and only the first entry is read
                // since a single permission is requested; the outcome is only reported to
                // PermissionEventTracker and starts no jam.
                val isGranted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                PermissionEventTracker.trackPermission(isGranted, Manifest.permission.RECORD_AUDIO)
            }
        }
    }

    private fun handleTracks(states: State<*>) {
        logger.logDebug("[JamSavedSongFragment][handleTracks] $states")

        when (states) {
            is State.Error -> {
                states.throwable.let {
                    // An UnauthorizedException gets its own description; all other errors share
                    // one generic text.
                    val description = when (it) {
                        is UnauthorizedException -> getString(R.string.kc)
                        else -> getString(R.string.j)
                    }
                    // Replaces the whole list with one error item, which is then shown in place of
                    // the progress bar.
                    adapter.updateItems(
                            listOf(GeneralErrorViewData(
                                    title = getString(R.string.k),
                                    desc = description,
                                    imageResId = R.drawable.ic_disconnect
                            ))
                    )
                    logger.logDebug("[JamSavedSongFragment][handleTracks] error: ${it.message}")
                }
                binding?.progressBar?.setGone()
                binding?.recyclerView?.fadeTo()
            }
            is State.Loading -> {
                // Loading shows the progress bar and hides the list; the other handled states do
                // the reverse.
                binding?.progressBar?.fadeTo()
                binding?.recyclerView?.setGone()
            }
            is State.Empty -> {
                // With no saved tracks the list is the switch item followed by empty slots 1 to 4.
                val data = mutableListOf<DiffItem<*>>()
                data.add(SwitchItemComparator.INSTANCE)
                repeat(4) {
                    data.add(emptyJamSlotInfo(it + 1))
                }
                adapter.updateItems(data)
                binding?.progressBar?.setGone()
                binding?.recyclerView?.fadeTo()
            }
            is State.Success -> {
                val data = mutableListOf<DiffItem<*>>()
                data.add(SwitchItemComparator.INSTANCE)
                repeat(4) {
                    // Each slot 1 to 4 takes the first track whose slot matches, and tracks with
                    // other slot numbers are not shown; for tracks in slots 1 and 3 the list
                    // becomes [switch, track 1, empty 2, track 3, empty 4].
                    val track = (states.data as List<JamTrack>).find { jt -> jt.slot == it + 1 }
                    val songInfo = track?.toSongInfo(slot = it + 1, gson = gson, savedSuffix = defaultTitle)
                            ?: emptyJamSlotInfo(slot = it + 1)
                    data.add(songInfo)
                }
                adapter.updateItems(data)
                binding?.progressBar?.setGone()
                binding?.recyclerView?.fadeTo()
            }
        }
    }

    private fun handleSongItemClicked(data: JamSavedSongInfo, isOptionClicked: Boolean) {
        // Logged on every tap, including option taps and taps stopped by the module check below.
        AnalyticsDispatcher.logEvent(
                category = EventCategory.from(EventCategory.SmartJam),
                eventName = "SaveSongEnter",
                bundle = null
        )

        // Internal builds skip the asset module check and act on the tap at once; other builds
        // reach the same handling only when the module is available.
        if (AppConfig.isInternalBuild) {
            if (isOptionClicked) {
                showOptionsPopup(data)
            } else {
                // A tap on the body of an empty slot does nothing; only filled slots start
                // jamming.
                if (!data.isEmpty) {
                    startJamming(data)
                }
            }
        } else {
            val jamAssetPackName = ModuleName("LiveJamAssetPack")
            if (!odrViewModel.isModuleAvailable(jamAssetPackName)) {
                // An installed but unavailable module gets an informational popup whose only
                // action closes it; a missing module gets a prompt that can start the download.
                if (odrViewModel.isModuleInstalled(jamAssetPackName)) {
                    // Declared before the popup is built so the click listeners can capture it;
                    // they only run after the assignment below.
                    var dialog: ActionDialogFragment? = null
                    dialog = createPopupBuilder(true)
                            .setIconRes(R.drawable.icon_chord)
                            .setTitleRes(R.string.t5)
                            .setDescriptionRes(R.string.r5)
                            .setActionTitle(R.string.s5, View.OnClickListener {
                                dialog?.dismissAllowingStateLoss()
                            })
                            .build()
                    dialog?.show(childFragmentManager, null)
                } else {
                    var dialog: ActionDialogFragment? = null
                    val builder = createPopupBuilder(false)
                    // The secondary action only closes the prompt.
                    builder.setOtherActionTitle(R.string.n5, View.OnClickListener {
                        dialog?.dismissAllowingStateLoss()
                    })
                    dialog = builder
                            .setIconRes(R.drawable.icon_chord)
                            .setTitleRes(R.string.p5)
                            .setDescriptionRes(R.string.m5)
                            .setActionTitle(R.string.o5, View.OnClickListener {
                                dialog?.dismissAllowingStateLoss()
                                // The prompt is closed before the download request goes to
                                // odrViewModel with the fragment's context.
                                odrViewModel.downloadModule(requireContext(), jamAssetPackName)
                            })
                            .build()
                    dialog?.show(childFragmentManager, null)
                }
            } else {
                if (isOptionClicked) {
                    showOptionsPopup(data)
                } else {
                    if (!data.isEmpty) {
                        startJamming(data)
                    }
                }
            }
        }
    }

    private fun showOptionsPopup(data: JamSavedSongInfo) {
        // Titles and action types come from two resource arrays read position by position; each
        // int becomes an action type through actionTypeFromOrdinal.
        val titles = requireContext().resources.getStringArray(R.array.u).toList()
        val actionTypes = requireContext().resources.getIntArray(R.array.t).map {
            ActionTypeResolver.actionTypeFromOrdinal(it)
        }
        val actionHandler = object : PopupActions.ActionHandler {
            override fun onActionSelected(popup: PopupActions, title: String) {
                // The choice is matched by title text against entries 0, 1 and 2, not by the
                // position tapped.
                if (title == titles[renameOptionIndex]) {
                    // Remembered so onFragmentResult knows which slot to rename; this fragment is
                    // passed as the listener that receives the result.
                    selectedInfo = data
                    NameEditFragment.newInstance(
                            name = data.title,
                            listener = this@JamSavedSongFragment,
                            from = NameEditFragment.Companion.From.JamSavedSong
                    ).show(childFragmentManager, null)
                } else if (title == titles[secondOptionIndex]) {
                    // Empty slots have no track, so the delete confirmation is only offered for
                    // filled slots.
                    data.track?.let {
                        this@JamSavedSongFragment.showActionDialog(it.slot)
                    }
                } else if (title == titles[thirdOptionIndex]) {
                }
            }
        }
        PopupActions.showWithHandler(
                fragment = this,
                title = getString(R.string.V4, data.title),
                actions = titles,
                types = actionTypes,
                handler = actionHandler
        )
    }

    private fun startJamming(data: JamSavedSongInfo) {
        // The loading dialog opened here is closed later by startLiveJam or startSmartJam once
        // they run on the main thread.
        showLoadingDialog()
        // Opening and importing the zip runs on the IO dispatcher; the follow-up steps launch
        // their own coroutines on Main.
        lifecycleScope.launch(Dispatchers.IO) {
            val track = data.track ?: return@launch
            val index = track.slot

            // The project from MidiProject.getInstance gets the zip path from getTrackArtist(slot)
            // as its name, then imports that zip with the file named by getTrackTitle(slot) as the
            // second argument.
            val smartJam = MidiProject.getInstance(requireContext()).apply {
                val zipPath = jamTrackViewModel.getTrackArtist(index)
                name = zipPath
                importZipWithMeta(
                        ZipInputStream(FileInputStream(File(zipPath))),
                        File(jamTrackViewModel.getTrackTitle(index))
                )
            }

            // Runs before either branch, whichever jam mode follows.
            MidiPlayer.getInstance().silenceDrumAndBass()
            // Only the drummer "Jarvis" leads to live jam with the imported project; every other
            // drummer goes to smart jam using the track record.
            if (track.drummer == "Jarvis") {
                startLiveJam(smartJam)
            } else {
                startSmartJam(track)
            }
        }
    }

    private fun startLiveJam(smartJam: MidiProject) {
        lifecycleScope.launch(Dispatchers.Main) {
            // If the permission is missing or a request was just issued, only the loading dialog
            // is closed and nothing plays.
            if (requestRecordAudioPermission()) {
                jamPending = true
                // When progress is already true, skipForward is called before the reset.
                if (liveJamViewModel.getProgress().value == true) {
                    liveJamViewModel.skipForward()
                }
                liveJamViewModel.reset()
                // Built from the project's midiRoot and the current song's midiFile, then handed
                // to setName.
                val midiFilePath = "${smartJam.midiRoot}/${smartJam.getCurrentSong()?.midiFile}"
                logger.logDebug("[JamSavedSongFragment][handleSongItemClicked] midiFilePath = $midiFilePath")
                liveJamViewModel.setName(midiFilePath)
                // Without live jam chords the request is dropped: the flag is cleared and the
                // loading dialog closed.
                val liveCyveVexList = smartJam.getCurrentSong()?.liveJamChords ?: run {
                    jamPending = false
                    loadingDialog?.dismissAllowingStateLoss()
                    return@launch
                }
                liveJamViewModel.setShuffle(true)
                // When isRepeating is true the player opens right away with the project's bpm
                // passed to setIndex; otherwise startLiveJam runs and the observer in
                // onViewCreated opens the player once progress turns true.
                if (liveJamViewModel.isRepeating()) {
                    jamPending = false
                    loadingDialog?.dismissAllowingStateLoss()
                    // A hidden fragment closes the dialog but opens no player.
                    if (!isHidden) {

                        val fm = activity?.supportFragmentManager ?: return@launch
                        liveJamViewModel.setIndex(smartJam.bpm)
                        GlobalPlayerController.getInstance().showLiveJam(
                                manager = fm
                        )
                    }
                } else {
                    liveJamViewModel.startLiveJam(smartJam.bpm, liveCyveVexList)
                }
            } else {
                loadingDialog?.dismissAllowingStateLoss()
            }
        }
    }

    private fun startSmartJam(track: JamTrack) {
        // Style passed when DrummerConfig gives no value for the matched drummer.
        val state = "Pop"
        lifecycleScope.launch(Dispatchers.Main) {
            // Closed first, so if no DrummerSettings entry matches the track's drummer name the
            // tap simply ends without a player.
            loadingDialog?.dismissAllowingStateLoss()
            val drummer = DrummerSettings.getSettings().find { drummer ->
                drummer.drummer.name == track.drummer
            }
            drummer?.drummer?.let {
                GlobalPlayerController.getInstance()
                        .prepareAndShowMidiPlayer(
                                true,
                                DrummerConfig.fromDrummer(it)?.value() ?: state,
                                true,
                                true
                        )
            }
        }
    }

    private fun showActionDialog(index: Int) {
        // should only have one dialog instance
        actionDialog?.dismissAllowingStateLoss()
        // The confirm action logs an analytics event, closes the dialog and asks the view model to
        // delete the slot; the outcome comes back through loadingState into handleDeleteTrack.
        ActionDialogFragment.builder().setLayoutRes(R.layout.U5)
                .setTitleRes(R.string.U4)
                .setDescriptionRes(R.string.T4)
                .setActionTitle(R.string.S4, View.OnClickListener {
                    AnalyticsDispatcher.logEvent(
                            category = EventCategory.from(EventCategory.Menu),
                            eventName = "SaveSongsRename",
                            bundle = null
                    )
                    actionDialog?.dismissAllowingStateLoss()
                    jamTrackViewModel.deleteTrack(index)
                }).setNegativeTitle(R.string.R4, View.OnClickListener {
                    // The negative action only closes the dialog.
                    actionDialog?.dismissAllowingStateLoss()
                }).build().let {
                    actionDialog = it
                    it?.show(childFragmentManager, null)
                }
    }

    private fun showLoadingDialog() {
        // Any earlier loading dialog is closed first, so only one is tracked and its reference is
        // overwritten below.
        loadingDialog?.dismissAllowingStateLoss()
        TrimInfoDialog.createWithOptionalMessage(R.layout.K1)
                .also {
                    loadingDialog = it
                    it?.show(childFragmentManager, null)
                }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Acts only on RESULT_OK with request code 1200 and an intent that carries the name extra;
        // every other result is ignored.
        if (resultCode == Activity.RESULT_OK &&
                requestCode == 1200 &&
                data != null) {
            data.getStringExtra("com.ixbevik.spark.menu.NameEditFragment.name")?.let { name ->

                logger.logDebug("[onFragmentResult]: Got new name $name")

                // Uses the slot saved when the rename option was picked; with no selection or a
                // slot without a track, the new name is dropped.
                selectedInfo?.run {
                    track?.apply {
                        AnalyticsDispatcher.logEvent(
                                category = EventCategory.from(EventCategory.Menu),
                                eventName = "SaveSongsRename",
                                bundle = null
                        )
                        jamTrackViewModel.setTrackTitle(slot, name)
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Plain factory with no arguments; the fragment needs no state passed in.
         */
        fun newInstance(): JamSavedSongFragment = JamSavedSongFragment()
    }
}
