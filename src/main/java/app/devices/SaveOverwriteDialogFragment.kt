/*
 * Shows a dialog that lists four saved-song slots and uploads the current jam into the slot the
 * user picks. onViewCreated observes three LiveData streams and then calls refresh: the track list
 * feeds handleTracks, the export result and the upload result drive the upload. A tap on a slot
 * reaches saveOverwrite. An empty slot starts the upload at once, while a filled slot first asks
 * for confirmation. When drummerName is "Jarvis", the MIDI is exported through liveJamViewModel,
 * and the upload only starts once exportResult reports true, using the slot kept in pendingInfo. A
 * successful upload shows a toast and closes the dialog.
 */
package app.devices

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
import com.google.gson.Gson
import com.ixbevik.spark.R
import com.ixbevik.spark.aijam.SongRepository
import com.ixbevik.spark.architecture.extension.hide
import com.ixbevik.spark.architecture.extension.show
import com.ixbevik.spark.architecture.extension.showToast
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.song.emptyJamSlotInfo
import com.ixbevik.spark.architecture.model.data.song.toSongInfo
import com.ixbevik.spark.architecture.view.widget.menu.JamSavedSongBinder
import com.ixbevik.spark.architecture.viewmodel.menu.JamTrackViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.LiveJamViewModelImpl
import com.ixbevik.spark.event.EventCategory
import logging.AppLogger
import com.ixbevik.spark.utilities.AnalyticsDispatcher as Analytics
import com.ixbevik.spark.utilities.PopupDialogBuilder
import app.databinding.FragmentSaveOverwriteBinding
import app.devicelist.EmptyItemType
import app.devicelist.HeaderItem
import app.devicelist.SavedSongInfo
import app.di.ViewModelFactory
import app.ui2.BaseDialogFragment
import app.dialog.LoadingDialogFragment
import injection.FragmentInjector
import app.jamtrack.JamTrackViewModel
import app.listitems.ErrorItem
import app.listitems.PlaceholderItemType
import app.livejam.LiveJamViewModel
import app.multitype.MultiTypeAdapter
import app.multitype.DiffItem
import javax.inject.Inject

/**
 * 以目前的音源檔案做為上傳來覆蓋儲存的 Dialog
 */
class SaveOverwriteDialogFragment : BaseDialogFragment() {

    /**
     * Set by FragmentInjector.inject in onCreate, which must run before either lazy view model
     * below is first read in onViewCreated.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Scoped to the activity rather than this dialog, so the same instance and its LiveData live
     * on after the dialog is dismissed.
     */
    private val uploadViewModel: JamTrackViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            viewModelFactory
        )[JamTrackViewModelImpl::class.java]
    }

    /**
     * Also activity-scoped. It supplies exportResult and the MIDI paths that are used after a
     * "Jarvis" export.
     */
    private val liveJamViewModel: LiveJamViewModel by lazy {
        ViewModelProvider(
            requireActivity(),
            viewModelFactory
        )[LiveJamViewModelImpl::class.java]
    }

    /**
     * Non-null only between onCreateView and onDestroyView. Every use goes through ?., so observer
     * callbacks that arrive outside that window leave the views alone.
     */
    private var binding: FragmentSaveOverwriteBinding? = null

    /**
     * Read from the arguments in onCreate. It stays null when the fragment is not built through
     * newInstance, and then uploadTrack refuses to upload.
     */
    private var drummerName: String? = null

    /**
     * Kept so that an earlier confirm dialog can be dismissed before a new one is shown.
     */
    private var confirmDialog: PopupDialogBuilder? = null

    /**
     * Opened by showLoadingDialog. It is dismissed on an export failure and on every upload
     * result.
     */
    private var progressDialog: LoadingDialogFragment? = null

    // 因為需要在 liveJamViewModel 得到結果之後，才開始上傳，
    // 所以要先暫存 info，等待，
    // 等收到通知之後，再做上傳
    private var pendingInfo: SavedSongInfo? = null

    private val logger: AppLogger =
        AppLogger.instance.forTag(SaveOverwriteDialogFragment::class.java.simpleName)

    /**
     * Lazy because layoutInflater needs an attached fragment. The binder's click callback ignores
     * its second argument and sends the tapped slot to saveOverwrite.
     */
    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(
            layoutInflater,
            EmptyItemType(),
            JamSavedSongBinder({ info, _ -> saveOverwrite(info) }, lifecycleScope),
            PlaceholderItemType(backgroundColorRes = android.R.color.transparent)
        )
    }

    private val gson = Gson()

    /**
     * Lazy because getString needs an attached context. It is passed to toSongInfo for each filled
     * slot.
     */
    private val overwriteTitle: String by lazy {
        getString(R.string.W4)
    }

    /**
     * Used only as the filePath for the "Jarvis" MIDI upload.
     */
    private val jamTrackCacheDir: String by lazy {
        context?.cacheDir?.absolutePath + "/jamtrack"
    }

    private val songRepository: SongRepository by lazy {
        SongRepository.getInstance(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentInjector.inject(this)

        // The key must match the one written in newInstance.
        drummerName = arguments?.getString("key_drummer_name")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.window
        window?.attributes?.windowAnimations = R.style.b

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Keeps the binding so that onViewCreated and the state handlers can reach the views.
        return FragmentSaveOverwriteBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the view references once the view is gone, while the fragment itself may still
        // exist.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            recyclerView.adapter = this@SaveOverwriteDialogFragment.adapter
            recyclerView.layoutManager = LinearLayoutManager(requireContext())

            closeButton.setOnClickListener {
                // Closes without saving. Allowing state loss keeps the dismiss from failing after
                // the state has been saved.
                dismissAllowingStateLoss()
            }
        }

        // Observe 從 Live Jam 匯出 JamTrack 的結果
        liveJamViewModel.exportResult.observe(viewLifecycleOwner) {
            // Null emissions are ignored.
            it?.let { isExported ->
                logger.d("[JamSavedSongOverwriteFragment][onViewCreated] isExported = $isExported")
                when (isExported) {
                    true -> {
                        // Uploads only if uploadTrack stored a slot. The MIDI paths come from
                        // liveJamViewModel here, not from the song folder.
                        pendingInfo?.let {
                            uploadViewModel.uploadFiles(
                                id = it.slot,
                                name = drummerName ?: "",
                                guitarName = drummerName ?: "",
                                meta = songRepository.getSongFolder() + "/meta.json",
                                midi = liveJamViewModel.midiPath(),
                                guitarMidi = liveJamViewModel.bassMidiPath()
                            )
                        }
                    }

                    // Export failed: the loading dialog is closed and an error toast is shown.
                    // pendingInfo is left as it was.
                    false -> {
                        progressDialog?.dismissAllowingStateLoss()
                        activity?.showToast(getString(R.string.Y9))
                    }
                }
            }
        }

        // Observe 已儲存曲目的清單
        uploadViewModel.tracks.observe(viewLifecycleOwner) {
            it?.let { handleTracks(it) }
        }

        // Observe 上傳的結果
        uploadViewModel.uploadResult.observe(viewLifecycleOwner) {
            it?.let { handleUploadResult(it) }
        }

        // Starts loading the saved tracks. The results arrive through the tracks observer above.
        uploadViewModel.refresh()
    }

    /**
     * Turns a track-list state into adapter rows. Empty and Success both give a header plus
     * exactly four slot rows, Error gives one error row, and Loading leaves the rows as they are.
     */
    private fun handleTracks(state: State) {
        var items = emptyList<DiffItem<*>>()
        when (state) {
            is State.Empty -> {
                items = items.toMutableList().apply {
                    add(HeaderItem)

                    // Maximum 4 slots
                    for (i in 1..4) {
                        add(emptyJamSlotInfo(i))
                    }
                }
                adapter.updateItems(items)

                binding?.apply {
                    progressBar.hide()
                    recyclerView.show()
                }
            }
            is State.Error -> {
                // Replaces the whole list with a single error row.
                items = listOf(
                    ErrorItem(
                        title = getString(R.string.k),
                        description = getString(R.string.j),
                        imageRes = R.drawable.ic_disconnect
                    )
                )
                adapter.updateItems(items)
                logger.d("[JamSavedSongOverwriteFragment][handleTracks] error: ${state.throwable.message}")

                binding?.apply {
                    progressBar.hide()
                    recyclerView.show()
                }
            }
            is State.Loading -> {
                // Only switches the visibility, so rows from an earlier state stay in the adapter
                // while loading.
                binding?.apply {
                    progressBar.show()
                    recyclerView.hide()
                }
            }
            is State.Success -> {
                items = items.toMutableList().apply {
                    add(HeaderItem)

                    // Maximum 4 slots
                    for (i in 1..4) {
                        // Slots are matched by number. For example, tracks in slots 2 and 4 give
                        // the rows header, empty 1, track 2, empty 3, track 4. Tracks with a slot
                        // outside 1..4 are not shown, and with duplicate slots the first match
                        // wins.
                        val track = state.data.firstOrNull { it.slot == i }
                        if (track == null) {
                            add(emptyJamSlotInfo(i))
                        } else {
                            add(track.toSongInfo(i, gson, overwriteTitle, false))
                        }
                    }
                }
                adapter.updateItems(items)

                binding?.apply {
                    progressBar.hide()
                    recyclerView.show()
                }
            }
        }
    }

    /**
     * The progress dialog is closed for every state, including Loading, before the branch is
     * chosen.
     */
    private fun handleUploadResult(state: State) {
        logger.d("[JamSavedSongOverwriteFragment][handleUploadResult] $state")
        progressDialog?.dismissAllowingStateLoss()
        when (state) {
            is State.Error -> {
                logger.d("[JamSavedSongOverwriteFragment][handleUploadResult] error: ${state.throwable.message}")
                activity?.showToast(getString(R.string.Y9))
            }
            is State.Success -> {

                Analytics.track(
                    EventCategory.categoryName(EventCategory.SmartJam), "SaveSongSuccess",
                    Bundle().apply { putString("Drummer", state.data.drummer) })

                // When the toast has no view, findViewById is skipped through ?. and the text
                // keeps its default alignment.
                val toast =
                    Toast.makeText(requireContext(), R.string.ea, Toast.LENGTH_SHORT).apply {
                        // Center the text!
                        view?.findViewById<TextView>(android.R.id.message)
                            ?.apply { gravity = Gravity.CENTER }
                    }
                toast.show()
                // The dialog is closed only on success. After an error it stays open so another
                // slot can be tried.
                dismissAllowingStateLoss()
            }
            else -> {
                logger.d("[JamSavedSongOverwriteFragment][handleUploadResult] invalid state: $state")
            }
        }
    }

    /**
     * Entry point for a slot tap. The analytics event is sent before the slot is checked, so it is
     * counted even when the user later cancels the confirmation.
     */
    private fun saveOverwrite(item: SavedSongInfo) {
        Analytics.track(EventCategory.categoryName(EventCategory.SmartJam), "SaveSongOverwrite", null)

        when (item.isEmpty) {
            true -> {
                showLoadingDialog()
                uploadTrack(item)
            }
            false -> {
                showConfirmDialog(item)
            }
        }
    }

    /**
     * Needs drummerName, otherwise it shows an error toast and returns. pendingInfo is set before
     * any work starts, so the export observer can find the slot.
     */
    private fun uploadTrack(item: SavedSongInfo) {
        if (drummerName == null) {
            activity?.showToast(getString(R.string.Y9))
            return
        }

        // 等待 liveJamViewModel 的結果
        pendingInfo = item

        // Prepare for saving to SongRepository
        songRepository.prepareUpload()

        // "Jarvis" goes through the export path and waits for exportResult. Every other name
        // uploads the song-folder files directly.
        when (drummerName) {
            "Jarvis" -> { // AI Jarvis
                logger.d("[JamSavedSongOverwriteFragment][uploadTrack] jarvis upload file name = ${songRepository.currentStructure()?.midiFile}")
                // Hands the cached MIDI to liveJamViewModel. The upload itself happens later in
                // the exportResult observer.
                songRepository.currentStructure()?.midiFile?.let {
                    liveJamViewModel.uploadMidiFile(
                        filePath = jamTrackCacheDir,
                        fileName = it
                    )
                }
            }
            else -> {

                songRepository.currentStructure()?.midiFile?.let {
                    // For example, "groove.mid" becomes "groove", which gives the midi path
                    // "<folder>/groove.mid" and the guitarMidi path "<folder>/groove_bass.mid".
                    // Every ".mid" in the name is removed, not only the suffix.
                    val noExtensionFileName = it.replace(".mid", "")

                    // 若上傳過程有更改過 midi 檔案名稱，這邊要對等修改
                    uploadViewModel.uploadFiles(
                        id = item.slot,
                        name = drummerName ?: "",
                        guitarName = drummerName ?: "",
                        meta = songRepository.getSongFolder() + "/meta.json",
                        midi = songRepository.getSongFolder() + "/$noExtensionFileName.mid",
                        guitarMidi = songRepository.getSongFolder() + "/${noExtensionFileName}_bass.mid",
                    )
                }
            }
        }
    }

    private fun showConfirmDialog(item: SavedSongInfo) {
        // Closes any confirm dialog that is still open, so two never stack.
        confirmDialog?.dismissAllowingStateLoss()

        confirmDialog =
            PopupDialogBuilder.create().setLayout(R.layout.P5).setTitle(R.string.ca)
                .setMessage(R.string.aa).setPositiveButton(R.string.ba) {
                    // Confirming closes this dialog and then follows the same path as a tap on an
                    // empty slot.
                    confirmDialog?.dismissAllowingStateLoss()

                    showLoadingDialog()
                    uploadTrack(item)
                }.setNegativeButton(R.string.Z9) {
                    confirmDialog?.dismissAllowingStateLoss()
                }.build()

        confirmDialog?.show(childFragmentManager, null)
    }

    private fun showLoadingDialog() {
        // Closes any earlier loading dialog first, so only the newest one is tracked and dismissed
        // later.
        progressDialog?.dismissAllowingStateLoss()

        progressDialog =
            LoadingDialogFragment.create(
                layoutRes = R.layout.G1,
                messageRes = R.string.da
            )
        progressDialog?.show(childFragmentManager, null)
    }

    companion object {

        private val TAG = SaveOverwriteDialogFragment::class.java.simpleName

        fun getTag(): String = TAG

        /**
         * Stores drummerName under the key that onCreate reads back.
         */
        fun newInstance(
            drummerName: String
        ) = SaveOverwriteDialogFragment().apply {
            arguments = Bundle().apply {
                putString("key_drummer_name", drummerName)
            }
        }
    }
}
