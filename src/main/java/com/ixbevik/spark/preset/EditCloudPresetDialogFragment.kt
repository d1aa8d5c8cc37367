/*
 * Shows a dialog for editing a cloud preset and reports the server's edited copy back. newInstance
 * puts the preset into the arguments and sets the listener directly; onCreate reads the preset
 * back, and onViewCreated fills the name field, category button, image and tag list from it. The
 * category picker and the tag picker change only what is on screen, and the upload reads the name
 * field, the category button text and the adapter's tags at click time. Results are handled on the
 * main thread: success notifies the listener and closes both dialogs, and failure closes the
 * progress dialog and shows a message.
 */
package com.ixbevik.spark.preset

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.evretia.dto.CloudPreset
import com.ixbevik.spark.evretia.network.EvreTiaApiService
import com.ixbevik.spark.utilities.MessageDialogFragment
import com.ixbevik.spark.utilities.setupCategoryPicker
import app.device.TagAdapter
import app.device.TagPickerDialog
import app.model.DordaZoTypes
import app.ui.binding.EditListBinding
import app.ui2.BaseDialogFragment
import app.ui2.TrimInfoDialog
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import injection.FragmentInjector
import result.FragmentResultListener
import result.ApiResult

/**
 * Edits a cloud preset's name, category and tags, then sends the update through
 * EvreTiaApiService.
 */
class EditCloudPresetDialogFragment() : BaseDialogFragment(), FragmentResultListener {

    interface EditCloudPresetListener {
        fun onPresetEdited(cloudPreset: CloudPreset?)
    }

    companion object {
        /**
         * The listener is kept in a plain field, not in the arguments, so a fragment the system
         * recreates through the no-argument constructor has no listener, and the safe call then
         * skips onPresetEdited.
         */
        fun newInstance(cloudPreset: CloudPreset, editCloudPresetListener: EditCloudPresetListener): EditCloudPresetDialogFragment {
            val args = Bundle()
            args.putParcelable("arg_cloud_preset", cloudPreset)
            val result = EditCloudPresetDialogFragment()
            result.arguments = args
            result.listener = editCloudPresetListener
            return result
        }
    }

    @Inject
    lateinit var evreTiaApiService: EvreTiaApiService

    @Inject
    lateinit var savedDeviceRepository: SavedDeviceRepository

    private lateinit var editCloudPresetBinding: EditListBinding
    private var listener: EditCloudPresetListener? = null
    private var cloudPreset: CloudPreset? = null
    /**
     * The selected category name. It is set from the preset in onViewCreated and changed by the
     * picker, and it is empty when the preset has none.
     */
    private var category: String = ""

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so that the lateinit services are set before any
        // later lifecycle step uses them.
        FragmentInjector.inject(this)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            cloudPreset = args.getParcelable("arg_cloud_preset")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        editCloudPresetBinding = DataBindingUtil.inflate(layoutInflater, R.layout.edit_list, container, false)
        return editCloudPresetBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        category = cloudPreset?.category?:""
        editCloudPresetBinding.primaryButton.setOnClickListener {  this@EditCloudPresetDialogFragment.showCategoryDialog(it)  }
        editCloudPresetBinding.secondaryButton.setOnClickListener {  this@EditCloudPresetDialogFragment.onCancelClick(it)  }
        editCloudPresetBinding.tertiaryButton.setOnClickListener {  this@EditCloudPresetDialogFragment.onUploadClick(it)  }
        editCloudPresetBinding.closeButton.setOnClickListener {  this@EditCloudPresetDialogFragment.onAddTagClick(it)  }
        editCloudPresetBinding.listView.layoutManager = FlexboxLayoutManager(requireContext(), FlexDirection.ROW)
        // The tag list starts from the preset's tags, or is empty when the preset or its tags are
        // null.
        editCloudPresetBinding.listView.adapter = TagAdapter(cloudPreset?.tags?.toTypedArray()?: emptyArray(), 6, true)
        Glide.with(this).load(cloudPreset?.imageUrl).into(editCloudPresetBinding.iconImage)
        editCloudPresetBinding.inputField.setText(cloudPreset?.name?: "")
        editCloudPresetBinding.primaryButton.text = cloudPreset?.category?: ""
    }

    private fun getDordaZoIndex(): Int {
        // Falls back to index 0 when there is no preset or the preset has no dordaZoType.
        return cloudPreset?.dordaZoType?.let{ DordaZoTypes.toIndex(it) } ?: 0
    }

    private fun showCategoryDialog(view: View) {
        val presetManager = PresetManager2.getInstance(requireContext())
        val isNewJamup = savedDeviceRepository.hasDeviceOfType(JamUpConst.SparkType.SPARK_EDGE)
        val categories = presetManager.getCategories(getDordaZoIndex(), isNewJamup)
        val names = categories.map(LocalCategory::name)
        val index = presetManager.indexOfCategory(getDordaZoIndex(), category, isNewJamup)
        val view1 = Dialog(requireContext()).setupCategoryPicker(names, index) { x ->
            val categories = presetManager.getCategories(getDordaZoIndex(), isNewJamup)
            // The list is fetched again inside the callback and the picked index is checked
            // against its size. With four categories, x = 4 leaves both the category and the
            // button text unchanged.
            if (x in (0 until categories.size)) {
                category = categories[x].name
                editCloudPresetBinding.primaryButton.text = category
            }
        }
        view1.show()
    }

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onUploadClick(view: View) {
        // Does nothing when no preset came in the arguments.
        cloudPreset?.let(this::uploadPreset)
    }

    private fun onAddTagClick(view: View) {
        TagPickerDialog.create(this).show(childFragmentManager, TagPickerDialog::class.java.simpleName)
    }

    private fun uploadPreset(preset: CloudPreset) {
        val uploadDialog = TrimInfoDialog.createWithMessage(R.string.preset_updating)
        uploadDialog.show(childFragmentManager, "UPLOAD")
        // Tags are read on the main thread before the coroutine starts. If the adapter is not a
        // TagAdapter, an empty list is sent.
        val tags = (editCloudPresetBinding.listView.adapter as? TagAdapter)?.items ?: ArrayList()
        lifecycleScope.launch(Dispatchers.IO) {
            // The name and category are taken from the widgets, not from cloudPreset or the
            // category field. The description is kept from the preset, with an empty string when
            // it is null.
            val response = evreTiaApiService.updatePreset(preset.id, editCloudPresetBinding.inputField.text.toString(), editCloudPresetBinding.primaryButton.text.toString(), preset.description?:"", tags)
            when(response) {
                is ApiResult.Success -> {
                    // Listener calls and dialog changes switch back to Main because the request
                    // runs on IO.
                    withContext(Dispatchers.Main) {
                        listener?.onPresetEdited(response.data)
                        uploadDialog.dismissAllowingStateLoss()
                        this@EditCloudPresetDialogFragment.dismissAllowingStateLoss()
                    }
                }
                is ApiResult.Failure -> {
                    withContext(Dispatchers.Main) {
                        uploadDialog.dismissAllowingStateLoss()
                        // The message is built from the error's text placed into the
                        // preset_update_failed string.
                        val string = resources.getString(R.string.preset_update_failed, response.error.message)
                        MessageDialogFragment().setMessage(string).show(childFragmentManager,"UPLOAD")
                    }
                }
            }
        }
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A tag is added only for request code 500 with result code 1 and a non-null tag extra;
        // every other result is ignored.
        if ( requestCode == 500 && resultCode == 1 ) {
            val tag = data?.getStringExtra("tag")
            if (tag != null) {
                val adapter = editCloudPresetBinding.listView.adapter as? TagAdapter
                adapter?.add(tag)
            }
        }
    }
}
