/*
 * Shows a dialog whose list, built from groupDataSource, holds sort options in group 0 and filter
 * options in group 1. Picking an item records sortLabel and sortOrder (group 0) or secondaryLabel
 * (group 1). Confirm passes those values to sortListener.onResult, Cancel calls onCancel, and both
 * then dismiss the dialog. Callers set groupDataSource, sortListener and initialSort before the
 * dialog is created, because onCreate copies initialSort into sortOrder and onViewCreated reads
 * the data source once.
 */
package app.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.RecyclerPanelBinding4
import app.ui2.BaseDialogFragment
import app.ui2.DataSource2
import app.ui2.OnSelectionChangedListener
import com.ixbevik.controls.GroupListAdapter
import com.ixbevik.spark.R

class SortDialog : BaseDialogFragment() {

    var groupDataSource: DataSource2<GroupListAdapter, Int>? = null
    var sortListener: ResultListener? = null

    /**
     * Index of the chosen item within group 0. It is reset to initialSort in onCreate and is
     * passed as order on confirm.
     */
    var sortOrder = 0
    var sortLabel: String? = null
    var secondaryLabel: String? = null
    var initialSort = 0
    private var initialFilter = 0

    private var binding: RecyclerPanelBinding4? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DialogFragment styles have to be set before the dialog is built, which is why this call
        // sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.c)
        isCancelable = true
        sortOrder = initialSort
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        val root = RecyclerPanelBinding4.inflate(inflater, container, false)
        binding = root
        return root.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment holding views after they are destroyed, and
        // every later access goes through binding?.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {
            val dataSource = groupDataSource
            val view2 = recyclerView
            // Without a data source the list stays empty, but both buttons still work.
            if (dataSource != null) {
                view2.layoutManager = LinearLayoutManager(context)
                val adapter = GroupListAdapter(dataSource, groupListener)
                view2.adapter = adapter
                adapter.selectGroupItem(initialSort, 0)
                adapter.selectGroupItem(initialFilter, 1)
            }

            secondButton.setOnClickListener {
                onCancelClick(it)
            }

            firstButton.setOnClickListener {
                onConfirmClick(it)
            }
        }
    }

    interface ResultListener {
        fun onResult(
            sortType: String?,
            filterType: String?,
            order: Int
        )

        /**
         * The default is empty, so implementers only have to supply onResult.
         */
        fun onCancel() {}
    }

    private fun onCancelClick(view: View) {
        sortListener?.onCancel()
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        // If no matching item was picked, the labels keep whatever value the caller set, which may
        // be null.
        sortListener?.onResult(sortLabel, secondaryLabel, sortOrder)
        dismiss()
    }

    private val groupListener = object : OnSelectionChangedListener {
        override fun onSelectionChanged(groupList: GroupListAdapter, pair: Pair<*, *>?) {
            // A null pair carries no selection, so it is ignored.
            if (pair == null) {
                return
            }

            val dataSource = groupDataSource ?: return
            // pair.first is the group index and pair.second is the item index within that group.
            // Both go through Number, so a non-numeric value throws ClassCastException.
            val groupIndex = (pair.first as Number).toInt()
            val item = dataSource.itemAt(groupList, Pair(groupIndex, (pair.second as Number).toInt()))

            // group 0 holds the sort options, group 1 the filter options
            if (groupIndex == 0) {
                // For example, "Sort by Name" becomes "Name", and names without that prefix are
                // kept unchanged.
                sortLabel = item.getName().removePrefix("Sort by ")
                sortOrder = (pair.second as Number).toInt()
            }

            if (groupIndex == 1) {
                secondaryLabel = item.getName()
            }
        }
    }
}
