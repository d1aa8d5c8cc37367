/*
 * Shows a list of cloud presets whose filters come either from arguments packed by newInstance or
 * from later fetchPresets calls, each passed on to cloudPresetsViewModel. newInstance stores only
 * non-null values under fixed bundle keys. onViewCreated reads those keys back, starts observing
 * presetState and asks for loading. fetchPresets and clearPresets run the base class behaviour
 * first and then update the view model, so a caller can re-filter a fragment that is already
 * shown.
 */
package com.ixbevik.spark.cloud

import android.os.Bundle
import android.view.View
import com.ixbevik.spark.architecture.model.data.State
import logging.Logger

/**
 * The tag goes to the base class; the no-argument constructor passes an empty tag, and a fragment
 * re-created by the system keeps its bundle arguments but not this tag.
 */
class CloudPresetFragment(
    tag: String
) : CloudPresetBaseFragment(tag) {

    constructor() : this("")

    companion object {
        // Null values are left out of the bundle, so onViewCreated reads null for them; for
        // example, the search dialog passes two string IDs and a tag, so only the two empty-text
        // keys are set.
        fun newInstance(
            emptyTitle: Int? =  /* empty title res ID */null,
            emptyMessage: Int? =  /* empty message res ID */null,
            analytisTag: String,
            category: String? = null,
            sorting: String? = null,
            keyword: String? = null,
            tag: String? = null
        ): CloudPresetFragment {
            val fragment = CloudPresetFragment(analytisTag)
            val bundle = Bundle()
            emptyTitle?.let { bundle.putInt("arg_empty_title", it) }
            emptyMessage?.let { bundle.putInt("arg_empty_message", it) }
            category?.let { bundle.putString("arg_category", it) }
            sorting?.let { bundle.putString("arg_sorting", it) }
            keyword?.let { bundle.putString("arg_keyword", it) }
            tag?.let { bundle.putString("arg_cloud_tag", it) }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun clearPresets() {
        super.clearPresets()
        cloudPresetsViewModel.clearAll()
    }

    override fun fetchPresets(
        category: String?,
        keyword: String?,
        sorting: String?,
        tag: String?,
        overwrite: Boolean
    ) {
        super.fetchPresets(category, keyword, sorting, tag, overwrite)
        Logger.logFactory.log("[CloudPresetFragment][fetchPresets] $category, $keyword, $sorting, $tag")

        val model = cloudPresetsViewModel
        // Each filter is applied only when non-null, so a call with only keyword leaves the other
        // view model values as they were.
        category?.let { model.deletePreset(it) }
        keyword?.let { model.setPresetName(it) }
        sorting?.let {
            setSearchTag(it)
            model.renamePreset(it)
        }
        tag?.let { model.selectPreset(it) }
        // Loading is requested last, after every given filter has been set.
        cloudPresetsViewModel.setPresetLoading(overwrite)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observing with viewLifecycleOwner stops updates once the view is destroyed; values that
        // are not a State are ignored.
        cloudPresetsViewModel.presetState.observe(viewLifecycleOwner) {
            (it as? State<*>)?.let { state -> renderState(state) }
        }
        val model = cloudPresetsViewModel
        // Unlike fetchPresets, these calls pass nulls through, so a missing argument still reaches
        // the view model.
        model.setPresetName(arguments?.getString("arg_keyword"))
        model.deletePreset(arguments?.getString("arg_category"))

        val filterName = arguments?.getString("arg_sorting")
        setSearchTag(filterName)
        model.renamePreset(filterName)

        val tagArgument = arguments?.getString("arg_cloud_tag")
        model.selectPreset(tagArgument)
        model.setPresetLoading(true)
    }
}
