/*
 * Dialog for editing a chord progression passed in as one space-separated string. The chords fill
 * a four-column grid with one item selected at a time, and two number pickers (root and suffix)
 * rewrite the selected chord. Every edit publishes a new copy of the adapter's list. The arrows,
 * picker values, apply-button state and final string are all read back from that list. Applying
 * sends the joined string to an activity-scoped view model, whose progress LiveData then closes
 * the dialog or shows a loading dialog, while the playback levels stay scaled down from onCreate
 * until onDestroy.
 */
package com.ixbevik.spark.architecture.view.fragment.song

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import app.chords.ui.ChordItemFactory
import app.chords.ui.EditChordProgression
import app.di.ViewModelFactory
import app.looper2.PlaybackViewModel
import app.multitype.MultiTypeAdapter
import app.ui.binding.ListPanelBinding3
import app.ui2.BaseDialogFragment
import app.ui2.TrimInfoDialog
import injection.FragmentInjector
import logging.Logger
import com.ixbevik.spark.R
import com.ixbevik.spark.aijam.getRootName
import com.ixbevik.spark.aijam.getSuffix
import com.ixbevik.spark.aijam.MajorChords
import com.ixbevik.spark.aijam.MinorChords
import com.ixbevik.spark.architecture.viewmodel.song.LiveJamViewModelImpl
import com.ixbevik.spark.event.EventCategory
import com.ixbevik.spark.utilities.AnalyticsDispatcher
import com.ixbevik.spark.utilities.DimensionUtils
import com.ixbevik.spark.utilities.GridSpacingDecoration
import javax.inject.Inject

class ChordEditFragment : BaseDialogFragment() {

    //main components
    private val viewModel: PlaybackViewModel by lazy { createViewModel() }
    /**
     * Built on first access; grid item taps report their position back through
     * selectChordPosition.
     */
    private val chordAdapter: MultiTypeAdapter by lazy { createAdapter() }
    private var binding: ListPanelBinding3? = null

    /**
     * Position of the item marked selected; picker changes rewrite the chord at this index.
     */
    private var currentIndex: Int = ITEM_INDEX_FIRST
    /**
     * Kept so the progress observer can close the loading dialog it showed earlier.
     */
    private var loadingDialog: TrimInfoDialog? = null

    // levels saved on open and restored on destroy
    private val baseLevel: Float by lazy { readBaseLevel() }
    /**
     * Both levels are lazy, so each is captured once at its first read in onCreate and reused
     * unchanged in onDestroy.
     */
    private val restLevel: Float by lazy { readRestLevel() }

    // init
    private val initialChords: List<String> by lazy { loadInitialChords() }

    //region =========== System Event ===========
    override fun onCreate( savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the lazy viewModel is first touched below, because
        // createViewModel needs viewModelFactory.
        FragmentInjector.inject(this)
        isCancelable = true
        // Scales both captured levels to a fifth while the dialog is open, e.g. a captured 1.0
        // becomes 0.2.
        viewModel.setVolume(baseLevel * 0.2f)
        viewModel.setSpeed(restLevel * 0.2f)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val newBinding = ListPanelBinding3.inflate(inflater, container, false)
        this.binding = newBinding
        return newBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Writes the unscaled captured levels back through the same setters used in onCreate.
        viewModel.setVolume(baseLevel)
        viewModel.setSpeed(restLevel)
        // Every UI helper goes through binding?, so they all do nothing once this is cleared.
        this.binding = null
    }
    override fun onViewCreated( view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {
            // 20dp converted to pixels for the grid item decoration.
            val spacing = DimensionUtils.dpToPx(20f, requireContext()).toInt()
            val decoration = GridSpacingDecoration(SPAN_COUNT, 0, true, 0, spacing, 0)
            itemList.run {
                layoutManager = GridLayoutManager(context, SPAN_COUNT)
                adapter = chordAdapter
                addItemDecoration(decoration)
            }

            // The title acts as the apply button; updateButtons decides whether it responds to
            // clicks.
            titleView.setOnClickListener { applyChords() }
            // Cancel path: logs the event and closes without sending anything to the view model.
            subtitleView.setOnClickListener {
                AnalyticsDispatcher.logEvent(EventCategory.nameOf(EventCategory.SmartJam), "JarvisChordEditCancel", null)
                dismissAllowingStateLoss()
            }
            leftIcon.setOnClickListener { selectPrevious() }
            rightIcon.setOnClickListener { selectNext() }
            // The first item starts selected, so the left arrow starts disabled.
            updateArrows(ITEM_INDEX_FIRST)
            leftPicker.run {
                minValue = 0
                // Picker values are enum ordinals, so the range runs from 0 to the entry count
                // minus one.
                maxValue = MajorChords.values().size - 1
                displayedValues = MajorChords.values().map { it.pickerDisplayname }.toTypedArray()
                // The new chord name is the major entry's displayname followed by the minor
                // entry's, using the other picker's current value; e.g. left at ordinal 2 and
                // right at 0 gives MajorChords entry 2's name then MinorChords entry 0's.
                setOnValueChangedListener { picker, oldVal, newVal ->
                    val majorChord = MajorChords.fromOrdinal(newVal).displayname
                    val minorChord = MinorChords.fromOrdinal(rightPicker.value).displayname
                    val displayname = "$majorChord$minorChord"

                    updateChordAt(displayname, currentIndex)
                    showChordName(displayname)
                    updateButtons()
                }
            }
            rightPicker.run {
                minValue = 0
                maxValue = MinorChords.values().size - 1
                displayedValues = MinorChords.values().map { it.pickerDisplayname }.toTypedArray()
                // Same as the left listener with the two pickers' roles swapped.
                setOnValueChangedListener { picker, oldVal, newVal ->
                    val majorChord = MajorChords.fromOrdinal(leftPicker.value).displayname
                    val minorChord = MinorChords.fromOrdinal(newVal).displayname
                    val displayname = "$majorChord$minorChord"

                    updateChordAt(displayname, currentIndex)
                    showChordName(displayname)
                    updateButtons()
                }
            }
        }

        // Fills the grid from the argument, then syncs the label, pickers and apply state to item
        // 0; with no chords the label is empty.
        chordAdapter.updateItems(buildChordItems())
        showChordName(buildChordItems().getOrNull(ITEM_INDEX_FIRST)?.chord ?: "")
        updatePickers(buildChordItems().getOrNull(ITEM_INDEX_FIRST)?.chord ?: "")
        updateButtons()
        // The observer is tied to viewLifecycleOwner, so it stops with the view.
        observeDismiss()
    }

    //region =========== Support ===========
    private fun selectPrevious() {
        currentIndex--
        updateArrows(currentIndex)
        selectChord(currentIndex)
    }

    private fun selectNext() {
        // Stops at the last item; if the items are not an EditChordProgression list the size
        // counts as 0 and nothing moves.
        if (currentIndex + 1 >= ((chordAdapter.items as? List<EditChordProgression>)?.size ?: 0)) return
        currentIndex++
        updateArrows(currentIndex)
        selectChord(currentIndex)
    }

    private fun selectChord(selectedIndex: Int) {
        // Works on a copy of the adapter list; an empty list or an index at or past its end
        // changes nothing.
        val items = (chordAdapter.items as? List<EditChordProgression>)?.toMutableList()
        if (!items.isNullOrEmpty() && selectedIndex < items.size) {
            currentIndex = selectedIndex
            items[selectedIndex].run {
                // Rewrites the item with its own chord only to move the selected flag onto it and
                // clear it everywhere else.
                updateChordAt(chord, selectedIndex)
                showChordName(chord)
                updateArrows(selectedIndex)
                // Moves both pickers to this chord so the next picker change starts from it.
                updatePickers(chord)
            }
        }
    }

    private fun observeDismiss() {
        viewModel.getProgress().observe(viewLifecycleOwner) { loading ->
            loading?.let {
                // true closes any loading dialog and then this dialog, false shows a loading
                // dialog in the child fragment manager, and null is ignored.
                if (it) {
                    loadingDialog?.dismissAllowingStateLoss()
                    dismiss()
                } else {
                    // Each false value creates a new dialog and overwrites the earlier reference.
                    loadingDialog = TrimInfoDialog.Factory.createWithLayoutAndMessage(
                            R.layout.K1,
                            R.string.l
                    )
                    loadingDialog?.show(childFragmentManager, null)
                }
            }
        }
    }

    private fun createViewModel(): LiveJamViewModelImpl {
        // Scoped to the activity, so this dialog shares one LiveJamViewModelImpl instance and its
        // state with everything else in that activity that asks for it.
        return ViewModelProvider(requireActivity(), viewModelFactory).get(LiveJamViewModelImpl::class.java)
    }

    private fun createAdapter(): MultiTypeAdapter {
        return MultiTypeAdapter(layoutInflater, ChordItemFactory(::selectChordPosition))
    }

    private fun selectChordPosition(position: Int) {
        selectChord(position)
    }

    //endregion


    //region =========== UI ===========
    private fun disableView(view: View) {
        view.run {
            isClickable = false
            // Disabled arrows fade to 30% alpha over 300 ms; enableView brings them to 70%.
            animate().alpha(0.3f).setDuration(300L)
        }
    }

    private fun enableView(view: View) {
        view.run {
            isClickable = true
            animate().alpha(0.7f).setDuration(300L)
        }
    }

    private fun showChordName(chord: String) {
        binding?.sectionTitle?.text = chord
    }

    private fun updatePickers(chord: String) {
        binding?.run {
            // Splits the chord into root and suffix and selects the matching enum ordinal in each
            // picker.
            leftPicker.value = MajorChords.fromDisplayName(chord.getRootName()).ordinal
            rightPicker.value = MinorChords.findByDisplayname(chord.getSuffix()).ordinal
        }
    }

    /**
     * Publishes a new list where the item at selectedIndex gets the given chord and the selected
     * flag, and all others are deselected; e.g. setting index 1 of [C, G] to Am yields [C, Am]
     * with only index 1 selected.
     */
    private fun updateChordAt(chord: String, selectedIndex: Int) {
        val items = (chordAdapter.items as? List<EditChordProgression>)?.toMutableList()
        if (!items.isNullOrEmpty() && selectedIndex < items.size) {
            items.asSequence().mapIndexed { index, any ->
                any.run {
                    if (index == selectedIndex) copy(chord, true) else copy(isSelected = false)
                }
            }.toMutableList().also {
                chordAdapter.updateItems(it)
            }

        }
    }

    /**
     * Apply is clickable only while the current chords differ from the argument's chords, so
     * changing a chord and then picking it back disables apply again; the two states also differ
     * in text color.
     */
    private fun updateButtons() {
        val chords = (chordAdapter.items as? List<EditChordProgression>)
                ?.toMutableList()
                ?.asSequence()
                ?.map { it.chord }
                ?.toList()
        binding?.run {
            when {
                initialChords == chords -> {
                    titleView.run {
                        isClickable = false
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.N))
                    }
                }
                else -> {
                    titleView.run {
                        isClickable = true
                        setTextColor(ContextCompat.getColor(requireContext(), R.color.x))
                    }
                }
            }
        }
    }

    private fun updateArrows(selectedIndex: Int) {
        // Returns early when the items are not an EditChordProgression list.
        val items = (chordAdapter.items as? List<EditChordProgression>)?.toMutableList() ?: return
        binding?.run {
            // Index 0 disables left, the last index disables right, and any index between enables
            // both.
            when (selectedIndex) {
                ITEM_INDEX_FIRST -> {
                    disableView(leftIcon)
                    enableView(rightIcon)
                }
                items.size - 1 -> {
                    enableView(leftIcon)
                    disableView(rightIcon)
                }
                else -> {
                    enableView(leftIcon)
                    enableView(rightIcon)
                }
            }
        }
    }
    //endregion

    //region =========== Data ===========
    private fun chordToText(input: EditChordProgression): CharSequence {
        return input.chord
    }

    private fun applyChords() {
        AnalyticsDispatcher.logEvent(EventCategory.nameOf(EventCategory.SmartJam), "JarvisChordEditApply", null)
        // Joins chords with single spaces, the separator loadInitialChords splits on, e.g. [C, G]
        // becomes "C G"; nothing is sent if the cast fails.
        val chordProgression = (chordAdapter.items as? List<EditChordProgression>)?.toMutableList()
                ?.joinToString(" ") { chordToText(it) } ?: return

        Logger.factory.d("applyNewChord with chordProgression:$chordProgression")

        // Nothing here closes the dialog; only the progress observer does.
        viewModel.restart(chordProgression)
    }

    //endregion


    private fun loadInitialChords(): List<String> = arguments?.getString(KEY_CHORD)?.split(" ") ?: emptyList()

    /**
     * Read once each, through the lazy level properties.
     */
    private fun readBaseLevel() = viewModel.getSpeed()

    private fun readRestLevel() = viewModel.getVolume()


    /**
     * Only the first chord starts selected, which matches the initial currentIndex.
     */
    private fun buildChordItems(): List<EditChordProgression> {
        return initialChords.mapIndexed { index, chord ->
            EditChordProgression(chord, index == ITEM_INDEX_FIRST)
        }
    }


    companion object {
        private val TAG = ChordEditFragment::class.java.simpleName
        private const val SPAN_COUNT = 4
        private const val ITEM_INDEX_FIRST = 0
        private const val KEY_CHORD = "key_chord"

        fun getTag() = TAG

        /**
         * The chord argument should hold chords separated by single spaces, because
         * loadInitialChords splits on a space.
         */
        fun newInstance(chord: String) = ChordEditFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_CHORD, chord)
            }
        }
    }

    /**
     * Set by FragmentInjector.inject in onCreate, and it must be set before viewModel is first
     * read.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

}
