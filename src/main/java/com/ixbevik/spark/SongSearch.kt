/*
 * Search screen that swaps child fragments inside one container: empty, history and suggestion
 * help panes, plus a results pane. Typing goes through queryListener to showHelp, while submits
 * and child callbacks go to search, which records history, shows the results pane and later passes
 * the keyword to it. Only one child is visible at a time; currentFragment tracks it, and both
 * showHelp and search hide it before showing or adding the next. The shared MenuViewModel hides
 * the menu while this screen is on top and restores it when the view is destroyed.
 */
package com.ixbevik.spark

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import base.BaseFragment
import com.ixbevik.spark.song.Video
import com.ixbevik.spark.song.VideoRichInfo
import app.ui.binding.SearchBarBinding
import app.di.ViewModelFactory
import javax.inject.Inject
import menu.viewmodel.MenuNavigator
import menu.viewmodel.MenuViewModel

class SongSearch : BaseFragment(), PlayerCallback, TextCallback, VideoCallback {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    enum class SearchHelpType {
        empty,
        history,
        suggestion
    }

    private var currentFragment: Fragment? = null
    private var binding: SearchBarBinding? = null
    /**
     * Children are created once per SongSearch and reused; showHelp and search add each to the
     * container only the first time.
     */
    private val emptyFragment = LayoutFragment()
    val suggestFragment = SongSearchSuggestFragment()
    val historyFragment = SongSearchHistoryFragment()
    private val resultFragment = SongSearchResult()
    /**
     * Lazy so the activity-scoped view model is built on first use, once the fragment is attached
     * and viewModelFactory is set; earlier access would throw.
     */
    private val viewModel: MenuNavigator by lazy { createViewModel(this) }
    /**
     * When this is non-null at start, onStart runs a search for it.
     */
    var pendingKeyword: String? = null

    private val queryListener = object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(query: String?): Boolean {
            query?.let {
                showHelp(SearchHelpType.history)
                search(it)
            }
            // Returning false lets SearchView also run its default handling.
            return false
        }

        override fun onQueryTextChange(newText: String?): Boolean {
            if (!newText.isNullOrEmpty()) {
                showHelp(SearchHelpType.suggestion)
                suggestFragment.updateKeyword(newText)
            } else {
                // Cleared text shows history, or the empty layout when there is no history.
                val type = if (historyFragment.isHistoryEmpty()) SearchHelpType.empty else SearchHelpType.history
                showHelp(type)
            }
            return false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each child reports back to this fragment through the callback interfaces it implements.
        historyFragment.setListener(this)
        suggestFragment.suggestionListener = this
        resultFragment.videoClickListener = this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = SearchBarBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Restores the menu that onResume and setUserVisibleHint hide.
        viewModel.setMenuVisible(true)
        // Dropped so the destroyed view hierarchy is not retained; later binding uses are
        // null-safe.
        binding = null
    }

    override fun onResume() {
        super.onResume()

        viewModel.setMenuVisible(false)
    }

    override fun onStart() {
        super.onStart()
        val keyword = pendingKeyword
        if (keyword != null) {
            search(keyword)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            // The clear button hides the keyboard and pops the back stack, leaving this screen.
            clearButton.setOnClickListener { hideKeyboard(it) }

            showHelp(SearchHelpType.history)
            searchView.setOnQueryTextListener(queryListener)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // The menu is hidden while this page is visible and shown when it is not.
        viewModel.setMenuVisible(!isVisibleToUser)
    }

    override fun onText(keyword: String) {
        // Detached so the query change cannot switch to suggestions; search also detaches and
        // reattaches it around setQuery.
        binding?.searchView?.setOnQueryTextListener(null)
        search(keyword)
        binding?.searchView?.setOnQueryTextListener(queryListener)
    }

    override fun onMessage(message: String) {
        search(message)
    }

    override fun onComplete() {
        showHelp(SearchHelpType.empty)
    }

    override fun onVideoSelected(video: Video) {
        val current = VideoRichInfo(video)
        GlobalPlayerController.getInstance().showSongDetail(
            current,
            fromSource = "Search"
        )
    }

    private fun applyKeyword(keyword: String) {
        resultFragment.keyword = keyword
    }

    private fun hideKeyboard(view: View) {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.apply {
            hideSoftInputFromWindow(view.windowToken, 0)
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    fun showHelp(type: SearchHelpType) {
        val fragment = when (type) {
            SearchHelpType.empty -> emptyFragment
            SearchHelpType.history -> historyFragment
            SearchHelpType.suggestion -> suggestFragment
        }

        // Hiding rather than removing keeps each child's view and state between switches.
        childFragmentManager.beginTransaction().apply {
            currentFragment?.let { currentFragment ->
                hide(currentFragment)
            }
            if (fragment.isAdded) {
                // if the fragment is already in FragmentManager, then it will be shown
                show(fragment)
            } else {
                // fragment needs to be added to FragmentManager once.
                add(R.id.t9, fragment, null)
            }
            // commit runs later, so currentFragment is set right away for the next call to hide
            // the right pane.
            commit()
            currentFragment = fragment
        }
    }

    fun search(query: String) {
        // Every search, including those from history or suggestions, is recorded first.
        historyFragment.addToHistory(query)
        childFragmentManager.beginTransaction().apply {
            currentFragment?.let { currentFragment ->
                hide(currentFragment)
            }
            if (resultFragment.isAdded) {
                show(resultFragment)
            } else {
                add(R.id.t9, resultFragment, null)
            }
            commit()
            currentFragment = resultFragment

            // Posted so the keyword is applied after the pending commit; with no view, the keyword
            // is never applied.
            view?.post(){
                applyKeyword(query)
            }
        }

        binding?.searchView?.apply {
            // Passing false means onQueryTextSubmit is not fired again, which would re-enter
            // search; detached, onQueryTextChange does not switch back to suggestions.
            setOnQueryTextListener(null)
            setQuery(query, false)
            setOnQueryTextListener(queryListener)
            // Focus leaves the field once results are showing.
            clearFocus()
        }
    }

    private fun createViewModel(activity: SongSearch) : MenuViewModel {
        // Scoped to the host activity, so fragments of the same activity share this MenuViewModel.
        return ViewModelProvider(activity.requireActivity(), activity.viewModelFactory).get(MenuViewModel::class.java)
    }
}
