/*
 * Shows a dialog that lists preference settings from its arguments, optionally followed by a
 * divider and a description, and keeps the tapped setting as the only toggled one. The getters
 * read the arguments written by newInstance again on each access. onCreate must inject
 * viewModelFactory before a click first uses the lazy view model. The chosen position goes to a
 * view model scoped to the activity, so other screens in that activity can read it, and the
 * binding exists only between onCreateView and onDestroyView.
 */
package com.ixbevik.spark.architecture.view.fragment.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.architecture.extension.expandTouchArea
import com.ixbevik.spark.architecture.view.widget.DividerItem
import com.ixbevik.spark.architecture.view.widget.common.PreferenceSettingInfo
import app.ui.binding.FragmentListBinding
import description.DescriptionBinder
import description.DescriptionItem
import app.di.ViewModelFactory
import app.ui.DividerItemType
import injection.FragmentInjector
import app.multitype.Diffable
import app.multitype.MultiTypeAdapter
import preference.PreferenceInfoBinder
import viewmodel.PreferenceSettingActions
import selection.SelectionViewModelImpl

/**
 * Dialog that lists preference settings, optionally followed by a description,
 * and reports the index of the selected setting to the activity's view model.
 */
class PreferenceSettingFragment : BaseDialogFragment() {
  lateinit var viewModelFactory: ViewModelFactory
  private var binding: FragmentListBinding? = null

  /**
   * Scoped to the activity, not this dialog, so the selection outlives it; touching it before
   * FragmentInjector.inject has run would throw, since viewModelFactory is lateinit.
   */
  private val viewModel: PreferenceSettingActions by lazy {
    ViewModelProvider(requireActivity(), viewModelFactory).get(SelectionViewModelImpl::class.java)
  }

  private val title: String
    get() = arguments?.getString(ARG_TITLE).orEmpty()

  /**
   * Falls back to an empty list when no arguments or no list were stored, which yields a dialog
   * with no setting rows.
   */
  private val items: ArrayList<PreferenceSettingInfo>
    get() = arguments?.getParcelableArrayList(ARG_ITEMS) ?: arrayListOf()

  /**
   * Null when newInstance got no description, because the key is then never written to the Bundle.
   */
  private val description: String?
    get() = arguments?.getString(ARG_DESCRIPTION)

  private val preferenceAdapter by lazy {
    MultiTypeAdapter(
      layoutInflater,
      *arrayOf(
        PreferenceInfoBinder { info -> handlePreferenceClicked(info) },
        DescriptionBinder(),
        DividerItemType()
      )
    )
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
    binding = FragmentListBinding.inflate(inflater, container, false)
    return binding!!.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding?.run {
      includedDetail.labelText.setText(title)
      includedDetail.iconView.setOnClickListener { onCloseClicked(it) }
      recyclerView.layoutManager = LinearLayoutManager(requireContext())
      recyclerView.adapter = preferenceAdapter
      view.expandTouchArea(includedDetail.iconView)
    }

    // Settings come first, then the divider and description as a pair; with a null description
    // only the settings are shown.
    val list = mutableListOf<Diffable<*>>()
    list.addAll(items)
    description?.let {
      list.add(DividerItem)
      list.add(DescriptionItem(it))
    }
    preferenceAdapter.updateItems(list)
  }

  private fun handlePreferenceClicked(info: PreferenceSettingInfo) {
    // Clears every flag before setting one so exactly one setting ends up toggled; the full
    // refresh then redraws all rows, since any of them may have changed.
    items.forEach { it.isToggle = false }
    info.isToggle = true
    preferenceAdapter.notifyDataSetChanged()
    // indexOf matches by equality against the arguments list, so it gives -1 when the tapped item
    // is not found there.
    val selectedIndex = items.indexOf(info)
    viewModel.setSelectedIndex(selectedIndex)
  }

  private fun onCloseClicked(view: View) {
    // Allows dismissal even after the activity state is saved, where plain dismiss would throw.
    this@PreferenceSettingFragment.dismissAllowingStateLoss()
  }

  companion object {
    private const val ARG_TITLE = "bundle_key_title"
    private const val ARG_ITEMS = "bundle_key_items"
    private const val ARG_DESCRIPTION = "bundle_key_description"

    fun newInstance(
      title: String,
      items: ArrayList<PreferenceSettingInfo>,
      description: String? = null
    ): PreferenceSettingFragment {
      return PreferenceSettingFragment().apply {
        arguments = Bundle().apply {
          putString(ARG_TITLE, title)
          putParcelableArrayList(ARG_ITEMS, items)
          description?.let { putString(ARG_DESCRIPTION, it) }
        }
      }
    }
  }
}
