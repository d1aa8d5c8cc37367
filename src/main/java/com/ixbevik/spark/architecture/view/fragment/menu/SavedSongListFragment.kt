/*
 * Shows the user's saved songs as a paged list and reacts to taps on the rows and prompts in it.
 * onViewCreated sets up the RecyclerView, observes the view model's song state and calls reload.
 * Each state is drawn by applyState, which switches between the progress bar and the list and
 * replaces the adapter's items. When scrolling stops on the last row, ScrollPagingListener adds a
 * footer and asks the view model for the next page. Injection in onCreate must run before the lazy
 * viewModel is first read in onViewCreated.
 */
package com.ixbevik.spark.architecture.view.fragment.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.ui.binding.ProgressRecyclerBinding
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.exception.UnauthorizedException
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.dto.profile.SavedSong
import com.ixbevik.spark.architecture.model.dto.profile.toVideo
import com.ixbevik.spark.architecture.viewmodel.menu.SavedSongViewModelImpl
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.song.SongDetailFragment
import com.ixbevik.spark.song.VideoRichInfo
import com.ixbevik.spark.utilities.ActionTypeResolver
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.PopupActions
import com.ixbevik.spark.utilities.addFragment
import app.di.ViewModelFactory
import app.ui2.BaseDialogFragment
import app.helpers.addFooterIfAbsent
import injection.FragmentInjector
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import list.GeneralErrorViewData
import list.IconTitleItemDelegate
import app.multitype.MultiTypeAdapter
import app.menu.MigrationPromptBinder
import app.menu.SavedSongDelegate
import app.menu.SavedSongItem
import app.ui.BaseListItemType
import app.ui.ItemType
import app.menu2.SavedSongView

/**
 * Extends SongDetailFragment, whose gotoSongDetail opens a tapped track.
 */
class SavedSongListFragment : SongDetailFragment() {

    companion object {
        /**
         * Takes no arguments, so the fragment carries no Bundle state.
         */
        fun create(): SavedSongListFragment = SavedSongListFragment()
    }

    /**
     * Filled by FragmentInjector in onCreate; the lazy viewModel reads it, so the view model
     * cannot be touched before onCreate.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Typed as SavedSongView but obtained as SavedSongViewModelImpl from the factory and scoped to
     * this fragment, so it outlives configuration changes.
     */
    private val viewModel: SavedSongView by lazy {
        ViewModelProvider(this, viewModelFactory).get(
            SavedSongViewModelImpl::class.java
        )
    }
    /**
     * Assigned in onCreateView; applyState, onViewCreated and onDestroyView all assume inflation
     * has already happened.
     */
    private lateinit var savedSongListBinding: ProgressRecyclerBinding
    /**
     * Created on first access and held by the fragment, not the view, so a recreated view reuses
     * the same adapter and its items.
     */
    private val adapter: MultiTypeAdapter by lazy { createAdapter() }
    private var moreDialog: BaseDialogFragment? = null

    /**
     * Kept so onDestroyView can remove the exact listener that onViewCreated added.
     */
    private var scrollListener: RecyclerView.OnScrollListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentInjector.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflates with the fragment's own layoutInflater; attachToRoot is false because the
        // framework attaches the returned root.
        savedSongListBinding =
            DataBindingUtil.inflate(layoutInflater, R.layout.r2, container, false)
        return savedSongListBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the paging listener, which holds references to this RecyclerView and this
        // fragment.
        scrollListener?.let { savedSongListBinding.recyclerView.removeOnScrollListener(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(savedSongListBinding.recyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@SavedSongListFragment.adapter
            addOnScrollListener(
                ScrollPagingListener(
                    this,
                    this@SavedSongListFragment
                ).also { scrollListener = it })
        }
        // The spinner stays up until the first state reaches applyState.
        savedSongListBinding.progressBar.visibility = View.VISIBLE
        lifecycleScope.launch {
            // Bound to viewLifecycleOwner, so updates stop when the view is destroyed; null states
            // are skipped.
            viewModel.songs.observe(viewLifecycleOwner) {
                it?.let { state ->
                    applyState(state)
                }
            }
        }
        // Starts the first page load; the result comes back through the observer above.
        viewModel.reload()
    }

    /**
     * The migration prompt's migrate action opens the migration screen and its dismiss action
     * opens the import dialog; a saved-song row plays on tap and opens the action popup from its
     * more button.
     */
    private fun createAdapter(): MultiTypeAdapter = MultiTypeAdapter(
        layoutInflater, MigrationPromptBinder(
            onMigrationClicked = {
                startMigration()
            }, onDismissClicked = {
                showImportDialog()
            }
        ), SavedSongDelegate(
            onItemClicked = { item ->
                playBackingTrack(item)
            },
            onMoreClicked = { item ->
                launchMoreDialog(item.savedSong)
            }),IconTitleItemDelegate(), ItemType(), BaseListItemType()
    )

    /**
     * Maps each state onto the screen; any state other than Success, Loading or Error leaves the
     * screen as it is.
     */
    private fun applyState(it: State<*>) {
        when (it) {
            is State.Success -> {
                // Success data is taken to be a List of SavedSongItem; the cast checks only that
                // the value is a List, not the type of its elements.
                @Suppress("UNCHECKED_CAST") val items =
                    it.data as List<SavedSongItem>
                savedSongListBinding.apply {
                    progressBar.isVisible = false
                    recyclerView.isVisible = true
                }
                // Replaces the whole list, so each Success carries every item shown so far, not
                // just the newest page.
                adapter.updateItems(items)
            }

            is State.Loading -> {
                savedSongListBinding.apply {
                    progressBar.isVisible = true
                    recyclerView.isVisible = false
                }
            }

            is State.Error -> {
                // An UnauthorizedException gets the R.string.kc message and any other failure gets
                // R.string.j; the list stays visible because its single error row replaces all
                // items, alongside a toast.
                val errorMessage = if (it.throwable is UnauthorizedException)
                    getString(R.string.kc)
                else
                    getString(R.string.j)
                savedSongListBinding.apply {
                    progressBar.isVisible = false
                    recyclerView.isVisible = true
                }
                activity?.showGeneralToast(getString(R.string.D1))
                adapter.updateItems(
                    listOf(
                        GeneralErrorViewData(
                            getString(R.string.k),
                            errorMessage,
                            R.drawable.ic_disconnect
                        )
                    )
                )
            }

            else -> {}
        }
    }

    private fun launchMoreDialog(savedSong: SavedSong) {
        // actions and typeArray are read as parallel resource arrays, so entry i of each describes
        // the same popup action.
        val actions = requireContext().resources.getStringArray(R.array.o).toList()
        val title = savedSong.title.orEmpty()
        val typeArray =
            requireContext().resources.getIntArray(R.array.n).map(ActionTypeResolver::actionTypeFromOrdinal)
        PopupActions.showWithHandler(this, title, actions, typeArray, object : PopupActions.ActionHandler {
            override fun onActionSelected(popup: PopupActions, action: String) {
                when (action) {
                    // The chosen action is matched by text, and only the first entry does
                    // anything: it runs saveSong on the IO dispatcher, turns any failure into a
                    // toast, and collect() makes the flow run.
                    actions[0] -> {
                        lifecycleScope.launch {
                            viewModel.saveSong(savedSong)
                                .flowOn(Dispatchers.IO)
                                .catch { activity?.showGeneralToast(getString(R.string.D1)) }
                                .collect()
                        }
                    }

                    else -> {}
                }
            }
        })
    }

    private fun showImportDialog() {
        val bundle = Bundle()
        // Records that the migration prompt was dismissed, using the same event category as
        // startMigration.
        bundle.putString("Import Songs", "Dismiss")
        AnalyticsDispatcher.logEvent(EventCategory.toName(EventCategory.Migration), "", bundle)
        // Kept in moreDialog and shown on childFragmentManager, so the dialog belongs to this
        // fragment.
        moreDialog = ImportConfirmDialog.newInstance(
            onConfirmClicked = {
                onImportConfirmed()
            }, onCancelClicked = {
                onImportDismissed()
            }
        )
        moreDialog?.show(childFragmentManager, null)
    }

    private fun onImportConfirmed() {
        // Confirming the import dialog asks the view model to delete all saved songs.
        viewModel.deleteAll()
    }

    private fun onImportDismissed() {
        // Do nothing
    }

    private fun startMigration() {
        val bundle = Bundle()
        bundle.putString("Import Songs", "Migrate")
        AnalyticsDispatcher.logEvent(EventCategory.toName(EventCategory.Migration), "", bundle)
        // After logging the migrate choice, adds the migration screen to the menu container,
        // leaving from the parent fragment and tagged with this class's simple name.
        activity?.addFragment(
            containerId = MenuListFragment.containerId(),
            // This list is a tab page of SavedSongsFragment, the screen the activity hides.
            from = parentFragment,
            to = PlaylistsMigrationFragment.create(),
            tag = SavedSongListFragment::class.java.simpleName
        )
    }

    private fun playBackingTrack(savedSongItem: SavedSongItem) {
        // Opens the song detail for the tapped song, passing an empty string as the second
        // VideoRichInfo argument and "Backing Track" as the analytics source.
        gotoSongDetail(
            videoRich = VideoRichInfo(
                savedSongItem.savedSong.toVideo(), ""
            ), analyticsFromSource = "Backing Track"
        )
    }

    // Loads the next page once scrolling comes to rest on the last item of the list
    class ScrollPagingListener(
        private val listView: RecyclerView, private val owner: SavedSongListFragment
    ) : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> Unit
                RecyclerView.SCROLL_STATE_SETTLING -> Unit
                // Checked when scrolling comes to rest, after a fling or a slow drag alike.
                RecyclerView.SCROLL_STATE_IDLE -> {
                    // Only the idle state is examined, so a fling that is still moving does not
                    // trigger a load.
                    val layoutManager = listView.layoutManager
                    when (layoutManager) {
                        is LinearLayoutManager -> {
                            // With 20 items the last index is 19: if row 19 is visible, loading
                            // goes on; if the last visible row is 18, the method returns.
                            val lastPosition = layoutManager.findLastVisibleItemPosition()
                            val lastItemPosition = layoutManager.itemCount - 1
                            if (lastPosition != lastItemPosition) return
                        }

                        is StaggeredGridLayoutManager -> {
                            // A staggered grid reports one last-visible position per span, and the
                            // largest one is compared with the last index.
                            val lastPositions = layoutManager.findLastVisibleItemPositions(
                                IntArray(layoutManager.spanCount)
                            )
                            val lastPosition = lastPositions.maxOrNull()
                            val lastItemPosition = layoutManager.itemCount - 1
                            if (lastPosition != lastItemPosition) return
                        }

                        else -> throw IllegalStateException("unsupported LayoutManager type")
                    }
                    // The footer is added before the request, and addFooterIfAbsent keeps repeated
                    // stops at the end from stacking footers.
                    owner.adapter.addFooterIfAbsent()
                    owner.viewModel.loadNext()
                }
            }
        }
    }
}
