/*
 * Dialog for choosing a chord with two number pickers, one for the root and one for the chord
 * type, showing a live chart preview and offering buttons that apply the choice to the current
 * part or to all parts. The starting chord arrives in the arguments and goes into
 * ChordSelectionViewModel, whose callback turns it into the picker indices. Each picker change
 * rebuilds the name, which refreshes the indices and then the preview. Applying goes through the
 * host's ChordPickerListener, which reports success through a callback. On failure
 * ChordOptionsDialog opens, and its confirm retries the apply for the current part.
 */
package com.ixbevik.spark.aijam

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import app.ui.binding.ChordPanelBindingBase
import com.ixbevik.spark.R
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import app.ui2.BaseDialogFragment
import app.ui2.TrimInfoDialog
import logging.Logger

class ChordPickerDialog : BaseDialogFragment(), ChordOptionsDialog.ActionListener {

    private val selection = ChordSelectionViewModel("C")

    private var multipleParts = false

    interface ChordPickerListener {
        fun canApplyToAll(): Boolean
        fun requestApply(chord: String, allPart: Boolean, listener: (success: Boolean) -> Unit)
    }

    /**
     * Set in onAttach from the parent fragment, or else from the host context. If neither
     * implements ChordPickerListener it stays unset, and the first use in onCreateView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDelegate: ChordPickerListener
    private lateinit var mBinding: ChordPanelBindingBase

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (parentFragment is ChordPickerListener) {
            mDelegate = parentFragment as ChordPickerListener
        } else if (context is ChordPickerListener) {
            mDelegate = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        isCancelable = true

        // Must run before onCreateView: setting the name triggers the view model callback that
        // fills majorIndex and minorIndex, which then seed the pickers.
        selection.chordName.run {
            set(arguments?.getString("chord") ?: "C")
        }

        multipleParts = arguments?.getBoolean("multiple_parts") ?: false
    }

    override fun onStart() {
        super.onStart()
        Logger.log("onStart")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.chord_picker, container, false)
        mBinding.setViewModel(selection)

        mBinding.keyPicker.apply {
            minValue = 0
            // Picker values are enum ordinals, so the range runs from 0 to the last ordinal and
            // the labels follow enum order.
            maxValue = MajorChords.values().size - 1
            displayedValues = MajorChords.values().map { it.pickerDisplayname }.toTypedArray()
            value = selection.majorIndex.get()
        }

        mBinding.typePicker.apply {
            minValue = 0
            maxValue = MinorChords.values().size - 1
            displayedValues = MinorChords.values().map { it.pickerDisplayname }.toTypedArray()
            value = selection.minorIndex.get()
        }

        mBinding.closeButton.setOnClickListener {
            onCancelClick(it)
        }

        mBinding.typePicker.setOnValueChangedListener { picker, oldVal, newVal ->
            onMinorChanged(picker, oldVal, newVal)
        }

        mBinding.keyPicker.setOnValueChangedListener { picker, oldVal, newVal ->
            onMajorChanged(picker, oldVal, newVal)
        }

        mBinding.prevButton.setOnClickListener {
            onApplyCurrentClick(it)

        }

        mBinding.nextButton.apply {
            setOnClickListener {
                onApplyAllClick(it)
            }
            // Apply-to-all is hidden when the delegate refuses it or when the dialog was opened
            // for multiple parts.
            visibility = if (!mDelegate.canApplyToAll() || multipleParts) View.GONE else View.VISIBLE
        }

        updateChordPreview()

        return mBinding.root
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCancelClick(view: View) {
        trackAction("Cancel")
        dismiss()
    }

    private fun onMajorChanged(numberPicker: NumberPicker, oldVal: Int, newVal: Int) {
        updateChordName()
    }

    private fun onMinorChanged(numberPicker: NumberPicker, oldVal: Int, newVal: Int) {
        updateChordName()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onApplyCurrentClick(view: View) {
        trackAction("Apply to the current part")
        applyChord(false)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onApplyAllClick(view: View) {
        trackAction("Apply to all part")
        applyChord(true)
    }

    private fun applyChord(applyToAll: Boolean) {
        val progress = TrimInfoDialog.createWithLayoutAndMessage(R.layout.progress_dialog, R.string.loading)
        progress.show(childFragmentManager,"Progress")
        val major = MajorChords.fromOrdinal(selection.majorIndex.get()).component
        val minor = MinorChords.fromOrdinal(selection.minorIndex.get()).component
        // The name is built from the enum component values, not from the display names used for
        // chordName.
        val chordName = "$major$minor"
        mDelegate.requestApply(chordName, applyToAll) {
            progress.dismiss()
            if (!it) {
                ChordOptionsDialog.newInstance().show(childFragmentManager, "Fail")
            } else {
                dismiss()
            }
        }
    }

    // Falls back to the "maj" variant when the plain chord name is not in the library
    private fun updateChordPreview() {
        val major = MajorChords.fromOrdinal(selection.majorIndex.get()).component
        val minor = MinorChords.fromOrdinal(selection.minorIndex.get()).component
        val chordName = "$major$minor"
        val chord = ChordLibrary.getInstance(context).getChord(chordName)
            ?: ChordLibrary.getInstance().getChord("${chordName}maj")

        mBinding.chordChart.chord = chord
    }

    private fun updateChordName() {
        // Setting chordName runs the view model callback synchronously, so the indices match the
        // pickers before updateChordPreview reads them.
        selection.chordName.set(
            "${MajorChords.fromOrdinal(mBinding.keyPicker.value).displayname}${
                MinorChords.fromOrdinal(
                    mBinding.typePicker.value
                ).displayname
            }"
        )
        updateChordPreview()
    }

    private fun trackAction(action: String) {
        // Every action is logged under the SmartJam category with the event name "PatternEditor"
        // and the action text stored as "Function".
        AnalyticsDispatcher.logEvent(EventCategory.toName(EventCategory.SmartJam), "PatternEditor",
            Bundle().apply {
                putString("Function",action)
            })
    }

    /**
     * A confirm from ChordOptionsDialog after a failed apply retries on the current part only.
     */
    override fun onConfirm() {
        applyChord(false)
    }

    companion object {
        fun showChordPicker(
            fragmentManager: FragmentManager, withChord: String, multipleParts: Boolean) {
            ChordPickerDialog().apply {
                // These keys must match the ones read in onCreate.
                arguments = Bundle().apply {
                    putString("chord", withChord)
                    putBoolean("multiple_parts", multipleParts)
                }
            }.show(fragmentManager, "ChordPicker")
        }
    }
}
