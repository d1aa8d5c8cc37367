/*
 * Shows the presets of one local category of a preset library in a RecyclerView and handles the
 * adapter's select, remove and edit actions. newInstance stores the arguments, and onCreate reads
 * them back. onCreateView then uses categoryIndex to pick the category and build the adapter,
 * where -1 leaves no single category chosen. Selecting a preset hands it to MainActivity and then
 * uploads it to a connected device, while selecting the current one closes the enclosing dialog
 * fragment. Saving the edit dialog may rename the preset and move it to another category. The
 * fragment keeps the edit-mode flag and copies it onto the adapter whenever the flag changes or
 * the fragment resumes.
 */
package com.ixbevik.spark.preset

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.showGeneralToast
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDevice
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.OriginInfo
import com.ixbevik.spark.utilities.bindAdditionalButton
import com.ixbevik.spark.utilities.bindCancel
import com.ixbevik.spark.utilities.bindSave
import com.ixbevik.spark.utilities.setupCategoryPicker
import com.ixbevik.spark.utilities.setupPresetDialog
import injection.FragmentInjector
import javax.inject.Inject
import app.preset.deletePreset
import app.preset.PresetFragmentCallback
import app.render.renderPresetBitmap

class LocalPresetFragment : Fragment(),
    LocalPresetRecyclerViewAdapter.OnPresetActionListener, PresetFragmentCallback {

    /**
     * newInstance writes these keys and onCreate reads them back, so both sides must use the same
     * constants.
     */
    companion object {
        private const val ARG_CATEGORY_INDEX = "categoryIndex-index"
        private const val ARG_EDIT_MODE = "edit-mode"
        private const val ARG_CURRENT_INPUT = "arg_current_input"

        /**
         * The values travel in the arguments Bundle, which the framework keeps when it recreates
         * the fragment, rather than in fields.
         */
        fun newInstance(categoryIndex: Int, editMode: Boolean, currentInput: Int): LocalPresetFragment {
            val fragment = LocalPresetFragment()
            val args = Bundle()
            args.putInt(ARG_CATEGORY_INDEX, categoryIndex)
            args.putBoolean(ARG_EDIT_MODE, editMode)
            args.putInt(ARG_CURRENT_INPUT, currentInput)
            fragment.arguments = args
            return fragment
        }
    }

    @Inject
    lateinit var deviceFinder: JamUpDeviceFinder

    @Inject
    lateinit var savedDeviceRepository: SavedDeviceRepository

    /**
     * Resolved again on every read from the PresetManager2 singleton, with currentInput as the
     * index into its sources; requireContext throws if the fragment is detached.
     */
    private val currentLibrary: PresetLibrary
        get() = PresetManager2.getInstance(requireContext()).sources[currentInput]
    /**
     * Filters by whether a Spark Edge device has been saved, then keeps only LocalCategory
     * entries; the list is rebuilt on each read, so an index into it holds only while the library
     * and saved devices stay unchanged.
     */
    private val categories: List<LocalCategory>
        get() = currentLibrary.getFilteredCategories(savedDeviceRepository.hasDeviceOfType(JamUpConst.SparkType.SPARK_EDGE)).filterIsInstance<LocalCategory>()

    private var currentInput = 0
    private var editMode = false
    private var adapter: LocalPresetRecyclerViewAdapter? = null
    private var category: LocalCategory? = null
    /**
     * The setter pushes the flag into the adapter and redraws every row; before onCreateView the
     * adapter is null, so only the field changes.
     */
    override var isEditMode: Boolean
        get() = editMode
        set(editMode) {
            this.editMode = editMode
            adapter?.editing = editMode
            adapter?.notifyDataSetChanged()
        }

    /**
     * Lets setUserVisibleHint refresh the list only once onCreateView has run.
     */
    private var viewCreated = false

    private var spanCount = 1
    /**
     * -1 means no category was chosen; onCreateView then leaves category null.
     */
    private var categoryIndex = -1

    /**
     * Tapping the preset that is already current closes the dialog; otherwise applyPreset is
     * passed as the callback, so the upload happens only when MainActivity invokes it.
     */
    override fun onSelect(preset: Preset) {
        val main = MainActivity.instance
        if (main.currentPreset == preset) {
            dismiss()
        } else {
            main.selectPreset(
                preset
            ) { applyPreset(preset) }
        }
    }

    override fun onRemoveRequested(
        preset: Preset,
        afterRemove: (Boolean) -> Unit
    ) {
        // The outcome goes back through afterRemove: true after the delete, false on the negative
        // button.
        val alert = AlertDialog.Builder(context)
            .setMessage(R.string.w)
            .setPositiveButton(
                R.string.T0
            ) { dialog, target ->
                MainActivity.instance.deletePreset(preset)
                afterRemove(true)

                // The analytics event is logged only for a confirmed delete, after afterRemove has
                // run.
                val category = EventCategory.nameOf(EventCategory.Effect)
                val eventName = "Delete"
                val eventParams = Bundle()
                eventParams.putString("From", "Preset Menu")
                AnalyticsDispatcher.logEvent(category, eventName, eventParams)
            }
            .setNegativeButton(
                R.string.J
            ) { dialog, target -> afterRemove(false) }
            .create()
        alert.show()
    }

    override fun onEdit(preset: Preset) {
        // A detached fragment has no context, so no dialog is shown.
        val context = context ?: return
        val dialog = Dialog(context)
            .setupPresetDialog(preset)
            .bindSave { holder -> applyPresetChange(preset, context, holder) }
            .bindCancel {}
        // The category-picker button is added only when the current category holds more than one
        // preset; a non-null parent that is not a LocalCategory throws ClassCastException here.
        val category = preset.parent as LocalCategory?
        if (category != null && category.presetCount > 1) {
            dialog.bindAdditionalButton { holder -> showCategoryPicker(context, holder) }
        }
        dialog.show()
    }

    /*
     * Fragment
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come first, because categories reads savedDeviceRepository in
        // onCreateView.
        FragmentInjector.inject(this)

        val arguments = arguments
        if (arguments != null) {
            categoryIndex = arguments.getInt(ARG_CATEGORY_INDEX)
            // The adapter is still null here, so the setter only stores the flag; onCreateView
            // copies it on later.
            this.isEditMode = arguments.getBoolean(ARG_EDIT_MODE)
            currentInput = arguments.getInt(ARG_CURRENT_INPUT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This runs before category is assigned below, so the first pass prints null.
        Log.i("EDIT", "on create view: " + category?.name)
        val view = inflater.inflate(R.layout.f2, container, false)
        val context = context ?: return null
        val appContext = context.applicationContext ?: return null

        // Only a RecyclerView root gets a layout manager and adapter; any other root is returned
        // without them.
        if (view is RecyclerView) {
            with(view) {
                // spanCount is never reassigned in this class, so the linear branch is always
                // taken.
                layoutManager = when {
                    spanCount <= 1 -> LinearLayoutManager(appContext)
                    else -> GridLayoutManager(
                        appContext,
                        spanCount
                    )
                }
                // An index past the end of the filtered list throws IndexOutOfBoundsException.
                category =
                    if (categoryIndex != -1) categories[categoryIndex] else null
                this@LocalPresetFragment.adapter =
                    LocalPresetRecyclerViewAdapter(
                        categories,
                        categoryIndex
                    ).apply { this.listener = this@LocalPresetFragment }
                this@LocalPresetFragment.adapter?.editing = isEditMode
                // Inside with(view), a bare adapter means RecyclerView.adapter, so the fragment's
                // field needs the qualified name.
                this.adapter = this@LocalPresetFragment.adapter
            }
        }

        viewCreated = true
        return view
    }

    override fun onResume() {
        Log.i("EDIT", "on resume: " + category?.name)
        super.onResume()
        // This only re-syncs the flag and does not trigger a redraw.
        adapter?.editing = isEditMode
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists there is nothing to redraw.
        if (viewCreated) {
            adapter?.notifyDataSetChanged()
        }
    }

    // region PresetFragmentCallback
    override fun refresh() {
        adapter?.notifyDataSetChanged()
    }
    // endregion PresetFragmentCallback

    fun Fragment.findDialogFragment(): DialogFragment? {
        val parentFragment = this.parentFragment ?: return null
        if (parentFragment is DialogFragment) {
            return parentFragment
        }

        return parentFragment.findDialogFragment()
    }

    private fun dismiss() {
        val dialog = this.findDialogFragment()
        dialog?.dismiss()
    }

    private fun showCategoryPicker(context: Context, dialog: OriginInfo) {
        // The picker starts at the holder's current parent, where indexOf gives -1 if that parent
        // is not in the list. A choice writes the category into holder.parent, and
        // applyPresetChange reads it back on save.
        val picker = Dialog(context).setupCategoryPicker(
            categories.map { it.name },
            categories.indexOf((dialog.parent.get() as LocalCategory))
        ) { dialog.parent.set(categories[it]) }
        picker.show()
    }

    private fun applyPreset(preset: Preset) {
        val main = MainActivity.instance
        // The upload runs only with a device present, an amp connected and a JamUpDevice as the
        // current device. The preset is uploaded to slot 127 and then switched to, so the device
        // plays what was just written.
        if (main.hasJamUpDevice() && main.isAmpConnected()) {
            (main.deviceFinder.currentJamUpDevice as? JamUpDevice)?.let { device ->
                var type = JamUpConst.PresetType.ofIndex(this.currentInput)
                device.uploadPreset(type, 127, preset.toJsonString())
                device.switchPreset(type, 127)
            }
        }
    }

    private fun applyPresetChange(
        preset: Preset,
        context: Context,
        dialog: OriginInfo
    ) {
        val name = dialog.name.get()
        var nameUpdated = false
        // Blank names and unchanged names are ignored.
        if ((!name.isNullOrBlank() && name != preset.name)) {
            preset.name = name
            val main = MainActivity.instance
            // For the live preset, the store takes the new name first. The preset then copies the
            // store's JSON and a freshly rendered thumbnail, so save() writes the current state.
            if (preset == main.currentPreset) {
                main.presetStore.name.set(name)
                preset.applyContent(main.presetStore.toPresetJson())
                preset.thumbnail =
                    main.presetStore.renderPresetBitmap(context)
            }
            preset.save()
            nameUpdated = true
        }
        val previousCategory = preset.parent as? LocalCategory
        var categoryUpdated = false
        if (previousCategory != null) {
            val currentCategory = dialog.parent.get() as? LocalCategory
            if (currentCategory != null) {
                categoryUpdated = previousCategory != currentCategory
                if (categoryUpdated) {
                    // The preset is moved only when both the old and new parents are LocalCategory
                    // and differ. It leaves the old category by index and is appended at the end
                    // of the new one.
                    previousCategory.removePreset(previousCategory.indexOfPreset(preset))
                    currentCategory.insertPreset(preset, currentCategory.presetCount)
                }
            }
        }
        adapter?.notifyDataSetChanged()
        // The move message wins over the rename message when both happen; it names whatever
        // preset.parent holds at this point.
        if (categoryUpdated) {
            activity?.showGeneralToast("${preset.name} has been moved to ${preset.parent?.name}")
        } else if (nameUpdated) {
            activity?.showGeneralToast("${preset.name} saved")
        }
    }
}
