/*
 * Shows a paged list of saved songs from a view model and opens a song's detail screen when its
 * card is tapped. onViewCreated wires the adapter, a linear layout manager and an end-of-list
 * scroll listener, then observes the view model's state and asks for data and the first page.
 * handleState maps each State to a loading dialog, a list update, an error header, or leaving the
 * screen when nothing is there. The scroll listener reaches into this fragment's adapter and view
 * model to add a footer and request the next page. The help dialog's action clears all entries.
 */
package app.velvanix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.chords.ui.SongCardItem
import app.di.ViewModelFactory
import app.helpers.addFooterIfAbsent
import injection.FragmentInjector
import logging.DebugLog
import app.looper2.RecentlyPlayedViewModel
import app.multitype.Diffable
import app.multitype.MultiTypeAdapter
import app.ui.BaseListItemType
import app.ui.ItemDiffCallback
import app.ui.ItemType
import app.ui.binding.SongListBinding
import app.ui2.TrimInfoDialog
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.expandTouchArea
import com.ixbevik.spark.architecture.model.data.State
import com.ixbevik.spark.architecture.model.dto.profile.SavedSong
import com.ixbevik.spark.architecture.model.dto.profile.toVideo
import com.ixbevik.spark.architecture.viewmodel.song.RecentlyPlayedViewModelImpl
import com.ixbevik.spark.song.SongDetailFragment
import com.ixbevik.spark.song.VideoRichInfo
import com.ixbevik.spark.utilities.ActionDialogFragment
import javax.inject.Inject

class RecentlyPlayedFragment : SongDetailFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private lateinit var binding: SongListBinding

    /**
     * Created lazily on first use in onViewCreated, after onCreate has injected viewModelFactory,
     * and kept in this fragment's ViewModelStore.
     */
    private val viewModel: RecentlyPlayedViewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(RecentlyPlayedViewModelImpl::class.java)
    }

    private val adapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(
            layoutInflater,
            SongCardItem(
                onItemClicked = { onSongClicked(it) }
            ),
            ItemType(),
            BaseListItemType()
        )
    }

    private var helpDialog: ActionDialogFragment? = null

    private var scrollListener: RecyclerView.OnScrollListener? = null

    private var loadingDialog: TrimInfoDialog? = null

    companion object {
        fun newInstance() = RecentlyPlayedFragment()
    }

    private fun onSongClicked(savedSong: SavedSong) {
        openBackingTrack(savedSong)
    }

    /**
     * Wraps the saved song as a video with a fixed localized title and hands it to the parent
     * class's gotoSongDetail with a fixed source label.
     */
    private fun openBackingTrack(savedSong: SavedSong) {
        val title = getString(R.string.g5)
        val rich = VideoRichInfo(savedSong.toVideo(), title)
        gotoSongDetail(rich, "Backing Track")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FragmentInjector.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SongListBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            iconView.setOnClickListener { onBackClick(it) }
            titleView.setOnClickListener { onHelpClick(it) }
            itemList.adapter = adapter
            itemList.layoutManager = LinearLayoutManager(requireContext())

            // Kept in a field so onDestroyView can remove this exact listener from the list.
            scrollListener = EndOfListScrollListener(itemList, this@RecentlyPlayedFragment).apply {
                itemList.addOnScrollListener(this)
            }
        }

        view.expandTouchArea(binding.iconView)

        // Bound to the view lifecycle, so the observer stops with the destroyed view and is added
        // again with the next one.
        viewModel.state.observe(viewLifecycleOwner, {
            it?.let { state -> handleState(state) }
        })
        // Both requests run on every view creation, including when the fragment comes back from
        // the back stack.
        viewModel.requestData()
        viewModel.loadNext()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches listeners from the old views; the binding field itself stays assigned until the
        // next onCreateView replaces it.
        binding.apply {
            iconView.setOnClickListener(null)
            titleView.setOnClickListener(null)
            scrollListener?.let { itemList.removeOnScrollListener(it) }
        }
    }

    private fun handleState(state: State<*>) {
        DebugLog.log(state.toString())
        when (state) {
            is State.Loading -> {
                // childFragmentManager needs an attached fragment, and any earlier loading dialog
                // is dismissed first so only one is on screen.
                if (isAdded) {
                    binding.headerBinding.rootLayout.visibility = View.GONE
                    loadingDialog?.dismiss()
                    loadingDialog = TrimInfoDialog.createWithOptionalMessage(
                        resLayout = R.layout.K1
                    )
                    loadingDialog?.show(childFragmentManager, null)
                }
            }

            is State.Success -> {
                loadingDialog?.dismiss()
                binding.headerBinding.rootLayout.visibility = View.GONE
                // The footer item is appended after the loaded songs
                val oldItems = (state.data as Collection<*>).toMutableList() as? MutableList<Diffable<*>>
                if (oldItems != null) {
                    oldItems.add(ItemDiffCallback)
                    adapter.updateItems(oldItems)
                }
            }

            is State.Error -> {
                loadingDialog?.dismiss()
                // The header is visible only in this state; Loading, Success and Empty all hide
                // it.
                binding.headerBinding.rootLayout.visibility = View.VISIBLE
            }

            is State.Empty -> {
                loadingDialog?.dismiss()
                binding.headerBinding.rootLayout.visibility = View.GONE
                // An empty result leaves the screen by popping the activity's back stack, as the
                // back button does.
                activity?.supportFragmentManager?.popBackStack()
            }
        }
    }

    private fun onBackClick(view: View) {
        activity?.supportFragmentManager?.popBackStack()
    }

    private fun onHelpClick(view: View) {
        showHelpDialog()
    }

    /**
     * A new dialog is built on each tap, and the field holds the latest one so onHelpActionClick
     * can dismiss it.
     */
    private fun showHelpDialog() {
        val fragmentManager = childFragmentManager
        helpDialog = ActionDialogFragment.builder()
            .setLayoutRes(R.layout.U5)
            .setTitleRes(R.string.k5)
            .setDescriptionRes(R.string.j5)
            .setActionTitle(R.string.i5, ::onHelpActionClick)
            .setNegativeTitle(R.string.h5)
            .build()
        helpDialog?.show(fragmentManager, null)
    }

    private fun onHelpActionClick(view: View) {
        // The cleared result reaches handleState through the state observer rather than through
        // this method.
        viewModel.removeAll()
        helpDialog?.dismiss()
    }

    /**
     * Nested so it can read the fragment's private adapter and viewModel; the fragment is passed
     * in explicitly.
     */
    class EndOfListScrollListener(
        private val itemList: RecyclerView,
        private val fragment: RecentlyPlayedFragment
    ) : RecyclerView.OnScrollListener() {

        // Loads the next page once the list comes to rest on its last item
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Checked when scrolling comes to rest, after a fling or a slow drag alike.
            if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                val layoutManager = itemList.layoutManager
                // In a staggered grid each span reports its own last visible position, so the
                // largest is used; for spans at 7 and 9 this gives 9.
                val lastItemPosition = when (layoutManager) {
                    is StaggeredGridLayoutManager -> {
                        val lastVisibleItemPositions =
                            layoutManager.findLastVisibleItemPositions(IntArray(layoutManager.spanCount))
                        lastVisibleItemPositions.maxOrNull()
                    }

                    is LinearLayoutManager ->
                        layoutManager.findLastVisibleItemPosition()

                    else -> throw IllegalStateException("unsupported LayoutManager type")
                }

                // With 10 items the target is 9, so loading goes on only when position 9 is
                // visible. An empty list reports -1 against 0 - 1 = -1, so it also loads.
                if (lastItemPosition != (layoutManager?.itemCount ?: 0) - 1) return

                // The footer goes in before loadNext and is added only when absent, so repeated
                // idle events on the last item do not stack footers.
                fragment.adapter.addFooterIfAbsent()
                fragment.viewModel.loadNext()
            }
        }
    }

}
