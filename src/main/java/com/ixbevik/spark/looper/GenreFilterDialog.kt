package com.ixbevik.spark.looper

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui2.BaseDialogFragment
import app.ui.binding.ControlPanelBinding4

/**
 * Dialog to filter drum patterns by genre (Rock, Pop, Blues, Funk)
 * Also stores global genre selection state
 */
class GenreFilterDialog : BaseDialogFragment() {

    // Local view binding
    private var binding: ControlPanelBinding4? = null

    // Local (temp) states
    private var rockChecked = rockSelected
    private var popChecked = popSelected
    private var bluesChecked = bluesSelected
    private var funkChecked = funkSelected

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = ControlPanelBinding4.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            iconView.setOnClickListener { onCloseClicked(it) }
            // Buttons map to genres by position: save is rock, redo is pop, record is blues, undo
            // is funk.
            saveButton.isSelected = rockChecked
            redoButton.isSelected = popChecked
            recordButton.isSelected = bluesChecked
            undoButton.isSelected = funkChecked

            saveButton.setOnClickListener {
                rockChecked = !rockChecked
                saveButton.isSelected = rockChecked
            }
            redoButton.setOnClickListener {
                popChecked = !popChecked
                redoButton.isSelected = popChecked
            }
            recordButton.setOnClickListener {
                bluesChecked = !bluesChecked
                recordButton.isSelected = bluesChecked
            }
            undoButton.setOnClickListener {
                funkChecked = !funkChecked
                undoButton.isSelected = funkChecked
            }
            playButton.setOnClickListener { onApplyClicked(it) }
        }
    }

    private fun onCloseClicked(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onApplyClicked(view: View) {
        // Store selections globally
        rockSelected = rockChecked
        popSelected = popChecked
        bluesSelected = bluesChecked
        funkSelected = funkChecked

        // Refresh patterns in the parent fragment
        (parentFragment as? LooperFragment)?.reloadPatterns()

        dismissAllowingStateLoss()
    }

    companion object GenreFilterHelper {
        /**
         * Returns the names of the currently selected genres.
         * It iterates through the supported genre labels and includes the ones
         * whose corresponding global selection flag is set to true.
         *
         * @return A list of strings containing the names of all currently selected genres.
         */
        fun getSelectedGenres(): List<String> {
            // The order is always rock, pop, blues, funk. The contains checks always pass. The
            // list is empty when every flag is off.
            val allGenres = listOf("rock", "pop", "blues", "funk")
            val selected = mutableListOf<String>()
            if (allGenres.contains("rock") && rockSelected) selected.add("rock")
            if (allGenres.contains("pop") && popSelected) selected.add("pop")
            if (allGenres.contains("blues") && bluesSelected) selected.add("blues")
            if (allGenres.contains("funk") && funkSelected) selected.add("funk")
            return selected
        }

        // Global selection flags
        private var rockSelected: Boolean = true

        private var popSelected: Boolean = true

        private var bluesSelected: Boolean = true

        private var funkSelected: Boolean = true
    }
}
