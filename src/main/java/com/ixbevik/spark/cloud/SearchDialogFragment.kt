/*
 * A cancelable search dialog with a text field, a search-history list and a tabbed pager of result
 * pages. Submitting from the keyboard and tapping a history entry both end in performSearch, which
 * records the text in the history, hides the keyboard and refreshes each page. The first preset
 * page filters by keyword and the second by tag; a third user page, present only when
 * FeatureFlags.isEnabled() is false, receives the keyword. searchText and searchFocused are
 * exposed to the layout through setProfile(this), and each change to searchText becomes the
 * history adapter's query.
 */
package com.ixbevik.spark.cloud

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import ui.presets.TitledFragmentPagerAdapter
import app.ui.binding.CloudScreenBinding
import app.ui2.BaseDialogFragment
import flags.FeatureFlags
import logging.Logger
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.view.fragment.cloud.SearchUserFollowFragment
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.utilities.AnalyticsDispatcher as Analytics
import com.ixbevik.spark.utilities.HistoryAdapter
import com.ixbevik.spark.utilities.SearchHistory

class SearchDialogFragment : BaseDialogFragment(), HistoryAdapter.HistoryListener {

    /**
     * Set in onCreateView; a handler that touches it earlier throws because it is lateinit.
     */
    private lateinit var binding: CloudScreenBinding
    private lateinit var adapter: TitledFragmentPagerAdapter
    /**
     * Starts true because onCreateView requests focus on the search field.
     */
    val searchFocused = ObservableBoolean(true)
    val searchText = ObservableField("")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setCancelable(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.cloud_screen, container, false)
        binding.setProfile(this)
        // The lambda returns onEditorAction's result, so only the search action is consumed.
        binding.searchField.setOnEditorActionListener { view, actionId, event ->
            return@setOnEditorActionListener onEditorAction(view, actionId, event)
        }
        binding.searchField.setOnFocusChangeListener { view, hasFocus ->
            onFocusChanged(view, hasFocus)
        }

        val titles = resources.getStringArray(R.array.search_tabs)
        // The order must match the titles array and the positions used in performSearch and
        // PageChangeListener: 0 searches by keyword, 1 by tag, 2 is the user page.
        var fragments =
            arrayOf<Fragment>(CloudPresetFragment.newInstance(
                R.string.search_empty_title, R.string.search_empty_message,
                "Search Title"
            ),
                CloudPresetFragment.newInstance(
                    R.string.search_empty_title, R.string.search_empty_message,
                    "Tags"
                ),
            )
        if (!FeatureFlags.isEnabled()) {
            fragments += SearchUserFollowFragment.newInstance()
        }
        adapter = TitledFragmentPagerAdapter(titles, fragments, childFragmentManager)
        binding.pager.adapter = adapter;
        // With the limit equal to the page count, no page is torn down when the user swipes away
        // from it.
        binding.pager.offscreenPageLimit = fragments.size
        binding.tabs.setupWithViewPager(binding.pager)
        binding.pager.addOnPageChangeListener(PageChangeListener())

        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        binding.searchField.requestFocus()

        val activity = MainActivity.instance
        val history = SearchHistory(activity, "search")
        binding.list.adapter = HistoryAdapter(history, this)
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        // The button is hidden when the adapter is not a HistoryAdapter (the chain yields null,
        // and null != false) or when the history is empty; it is shown only for a non-empty
        // history.
        binding.saveButton.visibility =
            if ((binding.list.adapter as? HistoryAdapter)?.history?.history?.isEmpty() != false) View.INVISIBLE else View.VISIBLE
        // A null text is sent to the adapter as an empty query.
        searchText.addOnPropertyChangedCallback(object :
            Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                (binding.list.adapter as? HistoryAdapter)?.setQuery(searchText.get() ?: "")
            }
        })

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        Logger.logFactory.log("onStart")
    }

    /**
     * Runs the same visibility rule as onCreateView each time the adapter reports a change.
     */
    override fun onHistoryChanged(history: SearchHistory) {
        binding.saveButton.visibility =
            if (binding.list.adapter !is HistoryAdapter || history.history.isEmpty()) View.INVISIBLE else View.VISIBLE
    }

    override fun onItemClicked(text: CharSequence) {
        performSearch(text.toString())
    }

    /**
     * Does nothing if the list's adapter is not a HistoryAdapter.
     */
    fun onClearClicked(sender: Any) {
        (binding.list.adapter as? HistoryAdapter)?.clearHistory()
    }

    fun onCloseClicked(sender: Any) {
        dismiss()
    }

    private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return when (actionId) {
            // Other editor actions return false, so the field's default handling runs for them.
            EditorInfo.IME_ACTION_SEARCH -> {
                performSearch(binding.searchField.text.toString())

                // The event is logged after the search has started.
                Analytics.logEvent(
                    EventCategory.categoryName(EventCategory.EvreTia),
                    "Search",
                    Bundle().apply { putString("With", "First Search") })

                true
            }
            else -> false
        }
    }

    /**
     * Losing focus does nothing here. The keyboard call runs 200 ms later, and showKeyboard checks
     * focus again at that point, so if focus was lost in between the keyboard is hidden.
     */
    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            searchFocused.set(true)
            binding.searchField.postDelayed({ postShowKeyboard(view) }, 200)
        }
    }

    private fun postShowKeyboard(view: View) {
        showKeyboard(view)
    }

    /**
     * Shows the keyboard if the view has focus at call time and hides it otherwise; with no
     * context attached nothing happens.
     */
    private fun showKeyboard(view: View) {
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let {
            if (!view.hasFocus()) it.hideSoftInputFromWindow(
                view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS
            )
            else it.showSoftInput(
                view, InputMethodManager.SHOW_IMPLICIT
            )
        }
    }

    /**
     * Focus is cleared before showKeyboard, so that call hides the keyboard.
     */
    fun performSearch(text: String) {
        binding.searchField.clearFocus()
        searchFocused.set(false)
        showKeyboard(binding.searchField)

        binding.searchField.setText(text)
        (binding.list.adapter as? HistoryAdapter)?.addHistoryEntry(text, true)

        // instantiateItem gives the fragment at each position; the safe casts turn a page of
        // another type into a no-op.
        val titlePresets =
            adapter.instantiateItem(binding.pager, 0) as? CloudPresetFragment
        val tagPresets =
            adapter.instantiateItem(binding.pager, 1) as? CloudPresetFragment
        // Old results are cleared before each fetch, and overwrite is true, so one page shows only
        // the new search.
        titlePresets?.clearPresets()
        titlePresets?.fetchPresets(keyword = text, overwrite = true)
        tagPresets?.clearPresets()
        tagPresets?.fetchPresets(tag = text, overwrite = true)
        // Position 2 exists only in this flag state, matching the check in onCreateView.
        if (!FeatureFlags.isEnabled()) {
            (adapter.instantiateItem(binding.pager, 2) as? SearchUserFollowFragment)
                ?.setKeyword(text)
        }
    }

    class PageChangeListener : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // Any position above 1 is reported as "User".
            val tab = when (position) {
                0 -> "Title"
                1 -> "Tags"
                else -> "User"
            }
            Analytics.logEvent(
                EventCategory.categoryName(EventCategory.EvreTia),
                "Search",
                Bundle().apply { putString("With", tab) })
        }
    }
}
