/*
 * Shows the user's cloud presets in a dialog and lets them assign one to the current song's video
 * id. onViewCreated shows the progress bar, observes the activity-scoped view model and asks it to
 * load presets for the current chain type. Scrolling to the last item adds a footer and asks
 * again. Tapping a preset opens a confirmation dialog whose action runs the assignment request on
 * the IO dispatcher. The result then goes back to the main thread to toast, notify the listener
 * given to newInstance, and dismiss the dialogs.
 */
package com.ixbevik.spark.songdetail

import app.multitype.MultiTypeAdapter
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import result.ApiResult
import app.ui2.BaseDialogFragment
import app.ui.binding.RecyclerBindingBase
import com.google.gson.Gson
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.setGone
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.common.PresetItemData
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.network.dto.safeCall
import com.ixbevik.spark.song.VideoRichInfo
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.evretia.dto.CloudPreset
import com.ixbevik.spark.evretia.dto.DordaZoType
import com.ixbevik.spark.evretia.dto.EvreTiaError
import com.ixbevik.spark.evretia.dto.EvreTiaErrorCode
import com.ixbevik.spark.evretia.network.EvreTiaApiService
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.ConfirmDialogFragment
import app.di.ViewModelFactory
import app.helpers.addFooterIfAbsent
import injection.FragmentInjector
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui.ItemType

class MyPresetsDialogFragment : BaseDialogFragment() {
    @JvmField
    @Inject
    var pgEvreTia: PGEvreTia? = null

    @JvmField
    @Inject
    var presetsSource: MyPresetActions? = null

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var myPresetsBinding: RecyclerBindingBase

    /**
     * Set only by newInstance and not restored from arguments. When null, a successful assignment
     * still toasts and dismisses but notifies no one.
     */
    private var songPresetListener: SongPresetListener? = null
    /**
     * Lazy and built with requireActivity, so the first access must come after attach. In this
     * code that first access is in onViewCreated.
     */
    private val profileViewModel: SongDetailView by lazy {
        createProfileViewModel()
    }

    @Inject
    internal lateinit var gson: Gson

    @Inject
    internal lateinit var evreTiaApiService: EvreTiaApiService

    /**
     * Created on first use in onViewCreated, so it inflates rows with this fragment's
     * layoutInflater.
     */
    private val presetsAdapter: MultiTypeAdapter by lazy {
        createPresetsAdapter()
    }
    /**
     * Not reassigned anywhere in this class, so every load request passes Chain1.
     */
    private var dordaZoType = DordaZoType.Chain1
    /**
     * Read from arguments in onCreate and may be null. In that case assignments send an empty song
     * id.
     */
    private var videoInfo: VideoRichInfo? = null
    /**
     * Kept so the assignment result can dismiss the confirmation dialog that started it.
     */
    private var presetDialog: ConfirmDialogFragment? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields are set before any later
        // callback reads them.
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCancelable(true)
        // The key must match the one written in newInstance.
        videoInfo = arguments?.getParcelable("bundle_key_video_info")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The window can be null here, in which case no animation style is set.
            window?.attributes?.windowAnimations = R.style.b
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        myPresetsBinding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.X1,
            container, false
        )

        return myPresetsBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        myPresetsBinding.recyclerView?.apply {
            adapter = presetsAdapter
            // Requests more presets once scrolling rests on the last item
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // This acts when scrolling comes to rest. A reload is only triggered once the
                    // last item is visible.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        when (val manager = layoutManager) {
                            is LinearLayoutManager -> {
                                // With 10 items, a last visible position of 9 goes on to load
                                // more, while 8 returns without doing anything.
                                if (manager.findLastVisibleItemPosition() != manager.itemCount - 1)
                                    return
                            }
                            is StaggeredGridLayoutManager -> {
                                // Each span reports its own last visible position, and the largest
                                // one counts. For example, positions [8, 9] with 10 items trigger
                                // a load.
                                val arr = IntArray(manager.spanCount)
                                manager.findLastVisibleItemPositions(arr)
                                if (arr.maxOrNull() != manager.itemCount - 1)
                                    return
                            }
                            else -> {
                                // Only linear and staggered-grid managers are supported. Any other
                                // manager throws once scrolling stops.
                                throw IllegalStateException("unsupported LayoutManager type")
                            }
                        }
                        // The footer is added before the same chain type is requested again. The
                        // response comes back through handlePresetsResult.
                        presetsAdapter.addFooterIfAbsent()
                        profileViewModel.onChainTypeChanged(dordaZoType)
                    }
                }
            })
        }

        // Tapping the empty placeholder closes the whole dialog.
        myPresetsBinding.emptyView?.setOnClickListener {
            onCloseClicked(it)
        }

        // Stays visible until the first state arrives, because handlePresetsResult hides it for
        // every state.
        myPresetsBinding.progressBar?.visibility = View.VISIBLE
        // Bound to the view lifecycle, so observation stops when the view is destroyed even though
        // the view model lives on with the activity.
        profileViewModel.result.observe(viewLifecycleOwner, Observer(this::handlePresetsResult))
        profileViewModel.onChainTypeChanged(dordaZoType)
    }

    private fun assignSongIdToPreset(cloudPreset: CloudPreset, songId: String) {
        // lifecycleScope cancels this work when the fragment is destroyed. The network call runs
        // on the IO dispatcher.
        lifecycleScope.launch(Dispatchers.IO) {
            safeCall<Unit> {
                when (val apiResult = evreTiaApiService.assignSongIdToPreset(cloudPreset.id, songId)) {
                    is ApiResult.Success ->{
                        AnalyticsDispatcher.logEvent(
                                EventCategory.nameOf(EventCategory.BackingTrack),
                                "SmartTone",
                                Bundle().apply {
                                    putString("Upload", "My EvreTia")
                                })
                        // UI updates switch back to Main. Dismissing with state loss allowed lets
                        // the call finish even if the result arrives after state was saved.
                        withContext(Dispatchers.Main) {
                            activity?.showGeneralToast(getString(R.string.a0, cloudPreset.name))
                            songPresetListener?.onPresetSelected(cloudPreset)
                            presetDialog?.dismissAllowingStateLoss()
                            // On success both the confirmation dialog and this list close.
                            dismissAllowingStateLoss()
                        }
                    }

                    is ApiResult.Failure ->{
                        // The failure's exception message is parsed as a JSON EvreTiaError. Its
                        // error code decides between the duplicate-mapping message and the generic
                        // one.
                        val error = runCatching {
                            // A null message becomes an empty string. Gson returns null for that,
                            // and runCatching turns bad JSON into null as well, so both cases fall
                            // back to the generic message.
                            gson.fromJson(apiResult.exception.message ?: "", EvreTiaError::class.java)
                        }.getOrNull()

                        withContext(Dispatchers.Main) {
                            val message = getString(
                                    if (error?.errorCode == EvreTiaErrorCode.ASSIGN_DUPLICATED_MAPPING_DATA)
                                        R.string.Ha
                                    else
                                        R.string.Z
                            )
                            activity?.showGeneralToast(message)
                            // On failure only the confirmation closes, leaving the list open for
                            // another choice.
                            presetDialog?.dismissAllowingStateLoss()
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns each view-model state into adapter items. Empty and Error both show the single empty
     * placeholder.
     */
    private fun handlePresetsResult(state: State<*>) {
        myPresetsBinding.progressBar?.setGone()
        when (state) {
            is State.Success<*> -> presetsAdapter.updateItems(
                    (state.data as Iterable<PresetItemData>).map {
                        MyPresetViewData(it.presetInfo)
                    }
            )
            is State.Empty -> presetsAdapter.updateItems(
                    listOf(MyPresetEmptyViewData)
            )
            is State.Error -> presetsAdapter.updateItems(
                    listOf(MyPresetEmptyViewData)
            )
            // Loading keeps the current items, though the progress bar has already been hidden
            // above.
            State.Loading -> Unit
        }
    }

    private fun showPresetConfirmDialog(presetInfo: CloudPreset) {
        // The preset name goes into the title, and the action button hands the same preset to
        // onConfirmClicked.
        presetDialog = ConfirmDialogFragment.builder()
                .setLayoutRes(R.layout.U5)
                .setTitleString(getString(R.string.Ga, presetInfo.name))
                .setDescriptionRes(R.string.Ea)
                .setActionTitle(R.string.Fa) {
                    onConfirmClicked(presetInfo, it)
                }
                .build()
        // Shown through childFragmentManager, so it belongs to this dialog rather than to the
        // host.
        presetDialog?.show(childFragmentManager, ConfirmDialogFragment::class.java.simpleName)
    }

    private fun onConfirmClicked(presetInfo: CloudPreset, view: View) {
        // The video id is the song id sent to the service, and it falls back to an empty string
        // when no video info was passed.
        assignSongIdToPreset(presetInfo, videoInfo?.videoInfo?.vid ?: "")
    }

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun createPresetsAdapter(): MultiTypeAdapter {
        // Preset rows send clicks to onPresetClicked, which opens the confirmation for that row's
        // preset.
        return MultiTypeAdapter(
                layoutInflater,
                MyPresetDelegate(this@MyPresetsDialogFragment::onPresetClicked),
                MyPresetEmptyDelegate(),
                ItemType()
        )
    }

    private fun onPresetClicked(presetViewData: MyPresetViewData) {
        showPresetConfirmDialog(presetViewData.cloudPreset)
    }

    private fun createProfileViewModel(): ProfilePresetViewModelImpl {
        // Scoped to the activity, so this dialog shares the instance with other users of the same
        // activity and factory.
        return ViewModelProvider(requireActivity(), viewModelFactory).get(ProfilePresetViewModelImpl::class.java)
    }

    /**
     * Lets the host react after the service accepts an assignment. It is called on the main thread
     * with the chosen preset.
     */
    interface SongPresetListener{
        fun onPresetSelected(cloudPreset: CloudPreset)
    }

    companion object {
        /**
         * Only the video info goes into arguments. The listener is stored directly on the
         * instance.
         */
        fun newInstance(videoInfo: VideoRichInfo?, listener: SongPresetListener): MyPresetsDialogFragment {
            val fragment = MyPresetsDialogFragment()
            val args = Bundle()
            args.putParcelable("bundle_key_video_info", videoInfo)
            fragment.arguments = args
            fragment.songPresetListener = listener
            return fragment
        }
    }
}
