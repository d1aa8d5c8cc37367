/*
 * Shows a scrolling landing list whose rows come from a fragment-scoped view model, and routes row
 * taps to timeline, gear or song-video screens. Dependencies are injected in onCreate, then
 * onViewCreated attaches the lazily built adapter, observes the view model's action state and asks
 * for a refresh. Success states replace the adapter's items; any other state opens a retry dialog,
 * but only when the device reports no internet capability. Opening a song video first checks that
 * a device is connected and that its firmware is compatible with the pack's DSP ids, and raises a
 * connect prompt or a firmware popup if either check fails. The popup's button actions share a Ref
 * holder, which is filled in after the dialog is built, so that they can dismiss it.
 */
package com.ixbevik.spark.architecture.view.fragment.song

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import products.ProductIds
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.song.JheGear
import com.ixbevik.spark.architecture.model.data.song.JheTimeline
import com.ixbevik.spark.architecture.view.widget.firmwareUrlFor
import com.ixbevik.spark.architecture.view.widget.iconResFor
import com.ixbevik.spark.architecture.viewmodel.song.JheLandingViewModelImpl
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.model.FxCompatibility
import com.ixbevik.spark.song.SongDetailFragment
import com.ixbevik.spark.song.VideoInfo
import com.ixbevik.spark.song.VideoRichInfo
import com.ixbevik.spark.utilities.ActionDialogFragment
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.NetworkChecker
import com.ixbevik.spark.utilities.addFragment
import com.ixbevik.spark.utilities.openUrl
import com.ixbevik.spark.view.Popup2BtnsAndIconFragment
import app.di.ViewModelFactory
import injection.FragmentInjector
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import app.multitype.DiffItem
import app.multitype.MultiTypeAdapter
import app.repository.BillingRepository
import app.timeline.GearLandingItem
import app.timeline.TimelineItemDelegate2
import app.timeline.TitleDescriptionItemDelegate
import app.timeline.VideoHeaderItem
import app.timeline.VideoItem
import app.ui.BaseListItemType
import app.looper2.ActionViewModel

class JheLandingFragment : SongDetailFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var billingRepository: BillingRepository

    @Inject
    lateinit var deviceFinder: JamUpDeviceFinder

    private var backButton: View? = null
    private var recyclerView: RecyclerView? = null
    private var errorDialog: ActionDialogFragment? = null

    /**
     * Built on first access and scoped to this fragment, so it must not be touched before
     * injection has set viewModelFactory in onCreate.
     */
    private val actionViewModel: ActionViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(JheLandingViewModelImpl::class.java)
    }

    /**
     * Created once per fragment instance and kept across view recreation, so the same adapter and
     * its items are reattached to each new RecyclerView.
     */
    private val adapter by lazy { createAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, which is the first place actionViewModel and the injected
        // fields are read.
        FragmentInjector.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.F1, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        backButton?.setOnClickListener(null)
        // The adapter outlives the view, so detaching it keeps the destroyed RecyclerView from
        // staying reachable through it.
        recyclerView?.adapter = null
        recyclerView = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        backButton = view.findViewById<View>(R.id.t0)?.apply {
            setOnClickListener {
                activity?.supportFragmentManager?.popBackStack()
            }
        }
        recyclerView = view.findViewById<RecyclerView>(R.id.xe)?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@JheLandingFragment.adapter
        }
        val vm = actionViewModel
        // Tied to the view lifecycle so that a recreated view does not add a second live observer;
        // null states are ignored.
        vm.actionState.observe(viewLifecycleOwner) { state ->
            state?.let { handleSongsState(it) }
        }
        // Called on every view creation, including when the user returns from a fragment pushed on
        // top of this one.
        vm.refresh()
    }

    /**
     * Discards every result delivered here instead of forwarding it to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /**
     * Each delegate renders one row type; the method references bind row taps to this fragment,
     * and GearLandingItem receives openGear for both of its callbacks.
     */
    private fun createAdapter(): MultiTypeAdapter {
        val inflater = layoutInflater
        return MultiTypeAdapter(
            inflater,
            *arrayOf(
                VideoHeaderItem(),
                TimelineItemDelegate2(::openTimeline),
                GearLandingItem(::openGear, ::openGear),
                TitleDescriptionItemDelegate(),
                VideoItem(::openSongVideo),
                BaseListItemType(layoutRes = R.layout.H3)
            )
        )
    }

    /**
     * Pushes the next screen into the song container of the host activity; nothing happens if the
     * fragment is detached.
     */
    private fun openTimeline(timeline: JheTimeline) {
        activity?.let { fa ->
            fa.addFragment(
                SongHostFragment.getSongFragmentId(),
                this,
                TimelineSongsFragment.newInstance(timeline)
            )
        }
    }

    private fun openGear(gear: JheGear) {
        activity?.let { fa ->
            fa.addFragment(
                SongHostFragment.getSongFragmentId(),
                this,
                JheGearFragment.createFragment(gear)
            )
        }
    }

    /**
     * The analytics event is logged before any check, so it is recorded even when the product
     * lookup returns null and the method exits early. With no device connected the user sees the
     * connect dialog; with a connected but incompatible device the firmware popup appears; only
     * when both checks pass does the song detail open.
     */
    private fun openSongVideo(videoInfo: VideoInfo) {
        val category = EventCategory.Companion.label(EventCategory.VelvaNix)
        val data = Bundle().apply { putString("From", "LandingPage") }
        AnalyticsDispatcher.logEvent(category, "Songs", data)

        val product = billingRepository.getProductById(ProductIds.jhePackId()) ?: return
        val dspIds = product.dspIds
        when {
            !MainActivity.instance.hasJamUpDevice() -> MainActivity.instance.showConnectDialog("VelvaNix")
            !FxCompatibility.isCompatibleWithFirmware(deviceFinder.currentJamUpDevice, dspIds) -> {
                // The same sparkType value picks both the popup icon and the firmware URL, so the
                // two stay consistent for the connected model.
                val index = deviceFinder.sparkType
                val description = R.string.J1
                activity?.let { hostActivity ->
                    // Shared with the callbacks so they can dismiss the dialog once it is built
                    val ref = Ref.ObjectRef<Popup2BtnsAndIconFragment>()
                    val dialog = Popup2BtnsAndIconFragment.Builder()
                        .setIconRes(iconResFor(index))
                        .setTitle(hostActivity.resources.getString(R.string.K1))
                        .setDescription(hostActivity.resources.getString(description))
                        .setDefaultAction(
                            hostActivity.resources.getString(R.string.L1),
                            OpenDetailAction(
                                ref = ref,
                                skipOpen = false,
                                updateAvailable = false,
                                activity = hostActivity,
                                url = firmwareUrlFor(index, deviceFinder.isVaiConnected())
                            )
                        )
                        .setOtherAction(
                            hostActivity.resources.getString(R.string.I1),
                            CancelDeviceAction(
                                ref = ref,
                                disconnectDevice = false,
                                deviceFinder = deviceFinder
                            )
                        )
                        .build()
                    // The Ref is set after build but before show, so any button tap, which can
                    // only happen once the dialog is shown, finds the dialog to dismiss.
                    ref.element = dialog
                    dialog.show(childFragmentManager, null)
                }
            }
            else -> gotoSongDetail(VideoRichInfo(videoInfo), "", true)
        }
    }

    /**
     * The success payload is cast without a check and must hold diff items. For other states, a
     * missing context ends handling silently, and a connected device shows nothing.
     */
    private fun handleSongsState(state: State<*>) {
        when (state) {
            is State.Success -> adapter.updateItems(state.data as List<DiffItem<*>>)
            else -> {
                val hasInternet = context?.let { ctx ->
                    NetworkChecker.getInstance(ctx).hasInternetCapability()
                } ?: return
                if (!hasInternet) {
                    showRetryDialog()
                }
            }
        }
    }

    private fun showRetryDialog() {
        // Dismisses any earlier error dialog so that repeated failures do not stack dialogs.
        errorDialog?.dismissAllowingStateLoss()
        ActionDialogFragment.builder()
            .setLayoutRes(R.layout.U5)
            .setTitleRes(R.string.y1)
            .setDescriptionRes(R.string.w1)
            .setActionTitle(R.string.x1) {
                // The retry outcome arrives through the actionState observer, which can open this
                // dialog again if the device is still offline.
                errorDialog?.dismissAllowingStateLoss()
                actionViewModel.refresh()
            }
            .setNegativeTitle(R.string.v1)
            .build()
            .also { errorDialog = it }
            ?.show(childFragmentManager, null)
    }

    /**
     * A callable button action that always dismisses the shared dialog and logs a cancel event. It
     * disconnects the current device only when disconnectDevice is true; the popup built in this
     * fragment passes false.
     */
    class CancelDeviceAction(private val ref: Ref.ObjectRef<Popup2BtnsAndIconFragment>,
                             private val disconnectDevice: Boolean,
                             private val deviceFinder: JamUpDeviceFinder
    ) : () -> Unit {
        override fun invoke() {
            ref.element?.dismissAllowingStateLoss()
            AnalyticsDispatcher.logFirmwareUpdate("Cancel", false)
            if (disconnectDevice) {
                deviceFinder.currentJamUpDevice?.disconnect()
            }
        }
    }

    /**
     * A callable button action that always dismisses the shared dialog. When skipOpen is false it
     * also logs a detail event with updateAvailable and opens url in the given activity; the popup
     * built in this fragment passes false for both flags.
     */
    class OpenDetailAction(private val ref: Ref.ObjectRef<Popup2BtnsAndIconFragment>,
                           private val skipOpen: Boolean,
                           private val updateAvailable: Boolean,
                           private val activity: Activity,
                           private val url: String
    ) : () -> Unit {
        override fun invoke() {
            ref.element?.dismissAllowingStateLoss()
            if (!skipOpen) {
                AnalyticsDispatcher.logFirmwareUpdate("Detail", updateAvailable)
                activity.openUrl(url)
            }
        }
    }

    companion object {
        /**
         * Takes no arguments, because the screen loads its content from the view model rather than
         * from a bundle.
         */
        fun newInstance() = JheLandingFragment()
    }
}
