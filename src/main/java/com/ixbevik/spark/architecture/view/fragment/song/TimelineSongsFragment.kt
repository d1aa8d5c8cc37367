/*
 * Shows one timeline article followed by its related songs in a single RecyclerView, and logs
 * analytics about the visit. The timeline comes in through the fragment arguments. onViewCreated
 * turns its article parts into display items and asks the view model for songs by the timeline id.
 * Each state the view model emits updates songs and hasData, and refreshItems then rebuilds the
 * whole list and hands it to the adapter. Tapping read-more or retrying from the offline dialog
 * runs the same path again, and time on screen is logged in buckets when the view is destroyed or
 * hidden.
 */
package com.ixbevik.spark.architecture.view.fragment.song

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.ViewModelFactory
import injection.FragmentInjector
import app.looper2.TimelineSongsViewModel
import app.multitype.DiffItem
import app.multitype.MultiTypeAdapter
import app.timeline.BasicItemDelegate
import app.timeline.CardItemDelegate
import app.timeline.DropCapTextInfo
import app.timeline.EndItem
import app.timeline.LabelItemDelegate
import app.timeline.PictureItemDelegate
import app.timeline.PictureWrapItemDelegate
import app.timeline.ReadMoreItem
import app.timeline.SpacerData
import app.timeline.SpacerItem
import app.timeline.TextItemDelegate
import app.timeline.TextPairItemDelegate
import app.timeline.TimelineHeaderInfo
import app.timeline.TitleDescriptionInfo
import app.timeline.TitleDescriptionItemDelegate
import app.timeline.VideoItem
import app.ui.BaseListItemType
import app.ui.ItemDiffCallback
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.data.song.ArticleType
import com.ixbevik.spark.architecture.model.data.song.JheTimeline
import com.ixbevik.spark.architecture.model.data.song.toDivider
import com.ixbevik.spark.architecture.model.data.song.toDropCapTextInfo
import com.ixbevik.spark.architecture.model.data.song.toPictureFillWidthInfo
import com.ixbevik.spark.architecture.model.data.song.toPictureWrapContentInfo
import com.ixbevik.spark.architecture.model.data.song.toQuoteInfo
import com.ixbevik.spark.architecture.model.data.song.toSubtitleInfo
import com.ixbevik.spark.architecture.model.data.song.toTextInfo
import com.ixbevik.spark.architecture.viewmodel.song.TimelineSongsViewModelImpl
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.song.SongDetailFragment
import com.ixbevik.spark.song.VideoInfo
import com.ixbevik.spark.song.VideoRichInfo
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.ConfirmDialogFragment
import com.ixbevik.spark.utilities.NetworkChecker
import javax.inject.Inject

class TimelineSongsFragment : SongDetailFragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Lazy, so it is first built in onViewCreated, after onCreate has injected viewModelFactory.
     */
    private val viewModel by lazy { createViewModel() }
    /**
     * Lazy because building it needs layoutInflater and resources, which are only usable once the
     * fragment is attached; it outlives each view, which is why onDestroyView detaches it.
     */
    private val adapter by lazy { createAdapter() }
    /**
     * Built once from the article; it is kept apart from the final list so refreshItems can
     * re-filter it each time the collapsed flag changes.
     */
    private var articleItems: List<Any> = emptyList()
    private var songs: List<Any> = emptyList()
    /**
     * Stays null when the argument is missing, in which case refreshItems shows nothing and no
     * songs are requested.
     */
    private var timeline: JheTimeline? = null

    private var recyclerView: RecyclerView? = null
    private var backButton: View? = null
    private var dialog: ConfirmDialogFragment? = null
    /**
     * Starts true and only becomes false through expandArticles, so the article stays expanded for
     * the rest of this fragment's life.
     */
    private var collapsed: Boolean = true
    /**
     * Decides whether the section title row is placed above the songs: it is true after success or
     * any other non-empty state, and false on Empty.
     */
    private var hasData: Boolean = false

    /**
     * Start of the current timing window; trackViewDuration resets it after each log so no span is
     * counted twice.
     */
    private var viewStartMillis: Long = 0

    companion object {
        fun newInstance(timeline: JheTimeline): TimelineSongsFragment {
            return TimelineSongsFragment().apply {
                arguments = Bundle().apply {
                    // Must match the key read back in onCreate.
                    putParcelable("key_data_timeline", timeline)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before viewModelFactory is read, which first happens through the lazy
        // viewModel.
        FragmentInjector.inject(this)

        arguments?.run {
            timeline = getParcelable("key_data_timeline")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.F1, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the listener and the adapter so the long-lived adapter and the fragment don't keep
        // the destroyed views alive.
        backButton?.setOnClickListener(null)
        backButton = null
        recyclerView?.adapter = null
        recyclerView = null
        trackViewDuration()
    }

    override fun onPause() {
        super.onPause()
        // Restores free rotation when leaving, undoing the portrait lock set in onResume.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
    }

    override fun onResume() {
        super.onResume()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        backButton = view.findViewById<View>(R.id.t0)?.apply {
            setOnClickListener(::popBackStack)
        }

        recyclerView = view.findViewById<RecyclerView>(R.id.xe)?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@TimelineSongsFragment.adapter
        }

        timeline?.run {
            // mapNotNull discards any part whose conversion yields null, so articleItems can be
            // shorter than article.
            articleItems = article.mapNotNull {
                when (it.type) {
                    is ArticleType.Text -> it.toTextInfo()
                    is ArticleType.Divider -> it.toDivider()
                    is ArticleType.DropCap -> it.toDropCapTextInfo(true)
                    is ArticleType.Subtitle -> it.toSubtitleInfo()
                    is ArticleType.Quote -> it.toQuoteInfo()
                    is ArticleType.Picture -> if (it.ratio == "1:1") {
                        it.toPictureWrapContentInfo(isTablet())
                    } else {
                        it.toPictureFillWidthInfo(isTablet())
                    }
                }
            }

            // The first render shows the header and article before any songs arrive.
            refreshItems()

            Bundle().also { bundle ->
                bundle.putString("JimiHendrix", year)
                AnalyticsDispatcher.logEvent(EventCategory.nameOf(EventCategory.FamousMoment), "Article", bundle)
            }
        }

        viewModel.run {
            // Tied to the view lifecycle so the observer goes away with the view; null states are
            // ignored.
            state.observe(viewLifecycleOwner) { state ->
                state?.let(::onStateChanged)
            }
            timeline?.run {
                requestData(id)
            }
        }

        // Timing starts only after setup, so time spent building the view isn't counted.
        viewStartMillis = System.currentTimeMillis()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /**
     * When a pager hides this page, the time spent so far is logged and the window restarts.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser.not()) {
            trackViewDuration()
        }
    }

    private fun onStateChanged(state: State<List<Any>>) {
        applyState(state)
    }

    /**
     * Success and Empty set the songs directly. Any other state clears the songs but keeps hasData
     * true, so the title row still shows. It also shows the retry dialog when the device has no
     * internet capability. Without a context it returns before refreshing.
     */
    private fun applyState(state: State<List<Any>>?) {
        when (state) {
            is State.Success -> {
                songs = state.data
                hasData = true
                refreshItems()
            }
            is State.Empty -> {
                songs = emptyList()
                hasData = false
                refreshItems()
            }
            else -> {
                val context = context ?: return
                if (NetworkChecker.getInstance(context).hasInternetCapability().not()) {
                    showRetryDialog()
                }
                songs = emptyList()
                hasData = true
                refreshItems()
            }
        }
    }

    private fun createViewModel(): TimelineSongsViewModel {
        // Scoped to this fragment, so the same view model instance survives configuration changes.
        return ViewModelProvider(this, viewModelFactory).get(TimelineSongsViewModelImpl::class.java)
    }

    private fun createAdapter(): MultiTypeAdapter {
        val layoutInflater = layoutInflater
        // ReadMoreItem and VideoItem carry the only callbacks back into this fragment: expanding
        // the article and opening a video.
        return MultiTypeAdapter(
                layoutInflater,
                CardItemDelegate(),
                ReadMoreItem(::onCollapseClicked),
                TextPairItemDelegate(),
                LabelItemDelegate(),
                TextItemDelegate(),
                BasicItemDelegate(),
                PictureItemDelegate(),
                PictureWrapItemDelegate(),
                TitleDescriptionItemDelegate(layoutRes = R.layout.a4),
                VideoItem(::onVideoClicked, layoutRes = R.layout.R3),
                SpacerItem(topPadding = resources.getDimensionPixelSize(R.dimen.g)),
                BaseListItemType(layoutRes = R.layout.H3)
        )
    }

    private fun refreshItems() {
        // The list is rebuilt from scratch on every call rather than patched.
        val timeline = timeline ?: return
        val items = mutableListOf<Any>()

        val header =
                TimelineHeaderInfo(timeline.title, timeline.year, if (isTablet()) timeline.headerImageLarge else timeline.headerImage, timeline.credit)
        items.add(header)

        // Items up to the first drop cap are always shown; the rest only once the article is expanded
        var dropCapFound = false
        // Example: parts [Text, Subtitle, DropCap, Text, Picture]. While collapsed, this adds
        // Text, Subtitle, and DropCap with showReadMore=true. Once expanded, all five are added
        // and showReadMore is false. An article with no drop cap is always shown whole.
        articleItems.forEach { item ->
            if (dropCapFound.not()) {
                when (item) {
                    is DropCapTextInfo -> {
                        items.add(item.copy(showReadMore = collapsed))
                        dropCapFound = true
                    }
                    else -> items.add(item)
                }
            } else if (collapsed.not()) {
                items.add(item)
            }
        }

        // End marker between the article and the songs section.
        items.add(EndItem)

        if (hasData) {
            items.add(TitleDescriptionInfo(getString(R.string.G3), getString(R.string.F3)))
        }

        items.addAll(songs)
        items.add(SpacerData)
        items.add(ItemDiffCallback)

        // Every entry must be a DiffItem at runtime for the adapter to work; the compiler cannot
        // check this cast.
        @Suppress("UNCHECKED_CAST")
        adapter.updateItems(items as List<DiffItem<*>>)
    }

    /**
     * Expanding cannot be undone; there is no path that sets collapsed back to true.
     */
    private fun onCollapseClicked() {
        expandArticles()
    }

    private fun expandArticles() {
        collapsed = false
        refreshItems()
    }

    private fun onVideoClicked(item: VideoInfo) {
        openVideo(item)
    }

    /**
     * Logs the tap under its own category before navigating to the song detail.
     */
    private fun openVideo(item: VideoInfo) {
        Bundle().also { bundle ->
            bundle.putString("From", "FamousMoment")
            AnalyticsDispatcher.logEvent(EventCategory.nameOf(EventCategory.VelvaNix), "Songs", bundle)
        }
        gotoSongDetail(VideoRichInfo(item), "", true)
    }

    private fun isTablet(): Boolean {
        // Boolean resource that chooses the larger header image and the tablet picture layouts.
        return resources.getBoolean(R.bool.a)
    }

    /**
     * Pops the activity's fragment back stack, leaving this screen.
     */
    private fun popBackStack(view: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun trackViewDuration() {
        // Uses the first branch that matches, so 30000 ms lands in "10~30s" rather than "30~60s".
        // Examples: 5000 ms gives "<10s", 45000 ms gives "30~60s", 95000 ms gives ">90s".
        val duration = System.currentTimeMillis() - viewStartMillis

        val title = when {
            duration < 1.times(10).times(1000) -> "<10s"
            duration in (10.times(1000))..1.times(30).times(1000) -> "10~30s"
            duration in (30.times(1000))..(1.times(60).times(1000)) -> "30~60s"
            duration in (60.times(1000))..(1.times(90).times(1000)) -> "60~90s"
            else -> ">90s"
        }

        Bundle().also { bundle ->
            bundle.putString("Time", title)
            bundle.putString("Title", timeline?.title)
            AnalyticsDispatcher.logEvent(EventCategory.nameOf(EventCategory.FamousMoment), "Time", bundle)
        }
        // Restarting here means a hide followed by destroyView logs only the time between them the
        // second time.
        viewStartMillis = System.currentTimeMillis()
    }

    private fun showRetryDialog() {
        // Dismisses any earlier dialog so repeated offline states never stack dialogs.
        dialog?.dismissAllowingStateLoss()
        dialog = ConfirmDialogFragment.newBuilder()
                .setLayoutRes(R.layout.U5)
                .setTitleRes(R.string.y1)
                .setDescriptionRes(R.string.w1)
                .setActionTitle(R.string.x1) {
                    retryLoad(it)
                }
                .setNegativeTitle(R.string.v1)
                .build()
        dialog?.show(childFragmentManager, null)
    }

    private fun retryLoad(view: View) {
        dialog?.dismissAllowingStateLoss()
        // Requests the same timeline id again; the result comes back through the state observer
        // and reaches applyState.
        timeline?.id?.run(viewModel::requestData)
    }
}
