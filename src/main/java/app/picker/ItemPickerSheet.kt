/*
 * Shows a bottom sheet that lists strings passed in through its arguments and reports which row
 * was tapped. newInstance stores the list in the arguments Bundle under "item_count" and keeps the
 * click callback in a plain field; onViewCreated reads that list back and hands it to the adapter.
 * A tap in the adapter passes the row position to the callback and then dismisses the sheet.
 */
package app.picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.ItemPickerBinding
import databinding.ItemPickerItemBinding

class ItemPickerSheet : BottomSheetDialogFragment() {

    private var onItemClicked: ((Int) -> Unit)? = null

    private var binding: ItemPickerBinding? = null

    /**
     * Created lazily on first use in onViewCreated; each tap runs the optional callback before
     * dismiss, so a missing callback still closes the sheet.
     */
    private val adapter: ItemPickerSheet.ItemAdapter by lazy {
        ItemAdapter {
            onItemClicked?.invoke(it)
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ItemPickerBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone after this point, so the binding is dropped rather than kept pointing
        // at it.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.recyclerView?.adapter = adapter

        // Without the list under this key the sheet closes itself and returns early, so the
        // adapter is never filled.
        val itemCount: java.util.ArrayList<String> = arguments?.getStringArrayList("item_count")
            ?: run {
                dismiss()
                return
            }

        adapter.setItems(itemCount)
    }

    fun showIn(fragmentManager: FragmentManager) =
        show(fragmentManager, ItemPickerSheet::class.java.simpleName)

    private inner class ItemAdapter(
        private val onItemClicked: (Int) -> Unit
    ) : RecyclerView.Adapter<ItemPickerSheet.ItemViewHolder>() {
        private val items = ArrayList<String>()

        override fun getItemCount(): Int = items.size

        fun setItems(dataList: List<String>) {
            items.clear()
            items.addAll(dataList)
            // Replaces the whole list at once, so every visible row is rebound.
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ItemPickerSheet.ItemViewHolder, position: Int) {
            holder.textView.text = items[position]
            // The position is captured when the row is bound and is the value the callback
            // receives.
            holder.itemView.setOnClickListener { onItemClicked(position) }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): ItemPickerSheet.ItemViewHolder = ItemViewHolder(
            ItemPickerItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    private inner class ItemViewHolder(binding: ItemPickerItemBinding) : RecyclerView.ViewHolder(binding.root) {
        val textView: TextView = binding.ActionTextView
    }

    companion object {
        fun newInstance(
            itemCount: java.util.ArrayList<String>,
            onItemClicked: (Int) -> Unit
        ): ItemPickerSheet = ItemPickerSheet()
            .also { it.onItemClicked = onItemClicked }
            .apply {
                // This key has to match the one onViewCreated reads.
                arguments = Bundle().apply { putStringArrayList("item_count", itemCount) }
            }
    }
}
