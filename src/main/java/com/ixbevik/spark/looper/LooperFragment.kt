/*
 * Shows a dialog of drum patterns for one feel, read from the fragment arguments, and hands the
 * chosen pattern to the parent page. The view model filters patterns using three inputs: the feel,
 * a flag held in the back button's selected state, and the genres from GenreFilterDialog. Its
 * filteredPatterns LiveData feeds updateList, which rebuilds the adapter under a title header. The
 * item factory routes row taps for select, favorite and preview back into this fragment. Injection
 * in onAttach must finish before the lazy view model is first read, since it needs
 * viewModelFactory.
 */
package com.ixbevik.spark.looper

import app.analytics.AnalyticsEvents
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixbevik.spark.R
import com.ixbevik.spark.utilities.AnalyticsDispatcher as Analytics
import app.ui.binding.RecyclerPanelBinding
import app.di.ViewModelFactory
import app.valdanex.ValdaNexItemFactory
import app.valdanex.ValdaNexListViewInfo
import injection.FragmentInjector
import list.CommonListHeaderInfo
import list.HeaderItemDelegate
import app.multitype.MultiTypeAdapter
import app.ui2.BaseDialogFragment
import app.looper.DrumViewModel
import app.looper.DrumPatternSelector

class LooperFragment : BaseDialogFragment() {

  /**
   * Set by FragmentInjector in onAttach; reading viewModel before that throws, as the property is
   * lateinit.
   */
  lateinit var viewModelFactory: ViewModelFactory

  private val feelType: String by
    lazy {
      readFeelType()
    }

  private val viewModel: DrumPatternSelector by
    lazy {
      // Scoped to this fragment, not to its parent or activity.
      ViewModelProvider(this, viewModelFactory).get(DrumViewModel::class.java)
    }

  private val adapter: MultiTypeAdapter by
    lazy {
      createAdapter()
    }

  private var binding: RecyclerPanelBinding? = null

  /**
   * Falls back to "Straight" when there are no arguments or the key is absent, as when the
   * fragment is built without newInstance.
   */
  private fun readFeelType() =
    arguments?.getString("arg_feel_type") ?: "Straight"

  private fun createAdapter() =
    MultiTypeAdapter(
      layoutInflater,
      *arrayOf(
        HeaderItemDelegate(),
        ValdaNexItemFactory(
          this::onSongSelected,
          this::toggleFavorite,
          this::onPreviewClicked,
        ),
      ),
    )

  private fun onSongSelected(
    info: ValdaNexListViewInfo
  ) {
    (parentFragment as? CreativeLooperPage)?.setDrumPattern(info.patternInfo)
    dismissAllowingStateLoss()
    // analytic event
    Analytics.logAnalyticEvent(AnalyticsEvents.factory.drumMenu("Select"))
    Analytics.logAnalyticEvent(
      AnalyticsEvents.factory.drumSelect(info.patternInfo.displayName)
    )
  }

  private fun toggleFavorite(
    info: ValdaNexListViewInfo
  ) {
    // Flips the flag on the row object itself before persisting it, so the redraw below shows the
    // new state.
    info.isFavorite = !info.isFavorite
    viewModel.setFavorite(info)
    adapter.notifyDataSetChanged()

    // analytic event
    if (info.isFavorite) {
      Analytics.logAnalyticEvent(
        AnalyticsEvents.factory.drumMenu("Favorite")
      )
    }
  }

  private fun onPreviewClicked(
    info: ValdaNexListViewInfo
  ) {
    viewModel.toggleSelection(info)
    adapter.notifyDataSetChanged()

    // analytic event
    if (info.isPreviewing) {
      Analytics.logAnalyticEvent(AnalyticsEvents.factory.drumMenu("Preview"))
    }
  }

  private fun dismissOnClick(
    view: View
  ) {
    dismissAllowingStateLoss()
  }

  private fun toggleSelection(
    panel: RecyclerPanelBinding,
    view: View,
  ) {
    // The back button's selected state doubles as the filter flag for filterPatterns and picks the
    // list title in updateList.
    panel.backButton.apply {
      isSelected = !isSelected
    }
    viewModel.filterPatterns(
      feelType,
      panel.backButton.isSelected,
      GenreFilterDialog.getSelectedGenres(),
    )
  }

  private fun showInfoDialog(
    view: View
  ) {
    GenreFilterDialog().show(childFragmentManager, null)
  }

  override fun onAttach(
    context: Context
  ) {
    // Runs before super.onAttach so viewModelFactory is in place before lifecycle code can reach
    // the lazy viewModel.
    FragmentInjector.inject(this)
    super.onAttach(context)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View =
    RecyclerPanelBinding.inflate(inflater, container, false).also { bind -> binding = bind }.root

  override fun onDestroyView() {
    super.onDestroyView()
    // Stops playback when the view goes away and drops the binding so no view is held after
    // onDestroyView.
    viewModel.stopLooper()
    binding = null
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)
    binding?.run {
      list.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
      list.adapter = adapter
      artwork.setOnClickListener(::dismissOnClick)
      backButton.setOnClickListener { button -> toggleSelection(this, button) }
      nextButton.setOnClickListener(::showInfoDialog)
    }
    // Tied to viewLifecycleOwner so updates stop with the view; the first filter runs with the
    // flag off.
    viewModel.filteredPatterns.observe(viewLifecycleOwner, ::updateList)
    viewModel.filterPatterns(
      feelType,
      false,
      GenreFilterDialog.getSelectedGenres(),
    )

    Analytics.logAnalyticEvent(AnalyticsEvents.factory.drumMenu("Enter"))
  }

  private fun updateList(
    list: List<ValdaNexListViewInfo>
  ) {
    // Playback stops on every refresh, so a running preview ends whenever the rows are replaced.
    viewModel.stopLooper()
    val items = ArrayList<Any>()
    // With no binding the comparison is false and the unfiltered title is used.
    val stringRes =
      if (binding?.backButton?.isSelected == true) {
        R.string.drum_list_title_filtered
      } else {
        R.string.drum_list_title_all
      }
    val string = context?.getString(stringRes) ?: ""
    // The header takes position 0, so pattern rows start at index 1.
    items.add(CommonListHeaderInfo(string))
    items.addAll(list)
    adapter.items = items
    adapter.notifyDataSetChanged()
  }

  /**
   * Re-runs the filter with the current flag and whatever genres are selected at call time.
   */
  fun reloadPatterns() {
    viewModel.filterPatterns(
      feelType,
      binding?.backButton?.isSelected == true,
      GenreFilterDialog.getSelectedGenres(),
    )
  }

  companion object {

    fun newInstance(
      feelType: String
    ) =
      LooperFragment().apply {
        // The key must match the one readFeelType reads.
        val param = Bundle()
        param.putString("arg_feel_type", feelType)
        arguments = param
      }
  }
}
