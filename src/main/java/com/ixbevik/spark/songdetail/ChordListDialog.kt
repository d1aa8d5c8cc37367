/*
 * Shows a cancelable dialog that lays out chord items in a two-column grid. A caller builds it
 * with newInstance, which stores the list in the arguments bundle, and onCreate reads it back
 * under the same key. onCreateView inflates the data-binding layout, and onViewCreated then sets
 * up the grid, wires the close button and feeds the adapter. Taps on items do nothing.
 */
package com.ixbevik.spark.songdetail

import android.app.Dialog
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import app.multitype.MultiTypeAdapter
import app.ui.binding.ListPanelBinding2
import app.ui2.BaseDialogFragment
import com.ixbevik.spark.R
import com.ixbevik.spark.utilities.DimensionUtils
import com.ixbevik.spark.utilities.GridSpacingDecoration

class ChordListDialog : BaseDialogFragment() {
    private lateinit var chordListBinding: ListPanelBinding2
    private var chordList: List<Parcelable>? = null

    /**
     * Created on first use in setupRecyclerView, with a single ChordItemBinder registered and
     * splitSpace set.
     */
    private val chordAdapter: MultiTypeAdapter by lazy {
        MultiTypeAdapter(
            layoutInflater,
            ChordItemBinder(onItemClicked = { /* no-op */ }, splitSpace = true)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        chordList = arguments?.getParcelableArrayList("bundle_key_chord_list")

        isCancelable = true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.attributes?.windowAnimations = R.style.b
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        chordListBinding = DataBindingUtil.inflate(layoutInflater, R.layout.K0, container, false)
        return chordListBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()

        chordListBinding.imageButton.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // Only ChordDisplayItem entries reach the adapter, so any other Parcelable in the list is
        // dropped.
        chordList?.let {
            chordAdapter.updateItems(it.filterIsInstance<ChordDisplayItem>())
        }
    }

    private fun setupRecyclerView() {
        // Converts 20 dp to pixels for the current screen density and uses it as the gap between
        // and around the two grid columns.
        val spacingPx = DimensionUtils.dpToPx(20f, requireContext()).toInt()
        val decoration = GridSpacingDecoration(
            spanCount = 2,
            spacing = spacingPx,
            includeEdge = true
        )

        chordListBinding.recyclerView.apply {
            adapter = chordAdapter
            itemAnimator = null
            layoutManager = GridLayoutManager(requireContext(), 2)
            addItemDecoration(decoration)
        }
    }

    companion object {
        fun newInstance(chordDisplayList: ArrayList<Parcelable>): ChordListDialog {
            val dialog = ChordListDialog()
            val args = Bundle()
            args.putParcelableArrayList("bundle_key_chord_list", chordDisplayList)
            dialog.arguments = args
            return dialog
        }
    }
}
