/*
 * Keeps a most-recent-first list of search strings as a JSON array in private shared preferences
 * and shows it in a RecyclerView whose last row is a clear-all button. onViewCreated creates the
 * adapter, then loadHistory fills historyList. Every later change writes the list back and
 * refreshes the adapter. Whenever the list is found or left empty, the listener gets onComplete.
 * Row clicks send the chosen text to the listener through onMessage.
 */
package com.ixbevik.spark

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecyclerBinding2 as RecyclerPanelBinding
import org.json.JSONArray

class SongSearchHistoryFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no binding while it
     * has no view.
     */
    private var binding: RecyclerPanelBinding? = null
    private val prefsName = "SongSearchHistory"
    private val historyKey = "History"
    /**
     * Assigned only by loadHistory; any method that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var historyList: MutableList<String>
    private var adapter: HistoryAdapter? = null
    private var listener: PlayerCallback? = null

    private fun loadHistory() {
        val activity = activity ?: return
        // Without an attached activity the method returns early and historyList stays unassigned.
        val prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE) ?: return
        // The "[]" default turns a missing key into an empty list.
        val json = prefs.getString(historyKey, "[]")
        historyList = JSONArray(json).toStringList().toMutableList()
        // An empty list at load time already counts as completion for the listener.
        if (historyList.size == 0) {
            listener?.onComplete()
        }
    }

    private fun saveHistory() {
        val activity = activity ?: return
        val prefs = activity.getSharedPreferences(prefsName, Context.MODE_PRIVATE) ?: return
        val json = JSONArray(historyList).toString()
        // commit writes synchronously, so the preferences hold the new list before this returns.
        prefs.edit().putString(historyKey, json).commit()
    }

    fun addToHistory(text: String) {
        // Moves a repeated entry to the front instead of duplicating it: adding "b" to [a, b, c]
        // gives [b, a, c].
        if (historyList.contains(text)) {
            historyList.remove(text)
        }
        historyList.add(0, text)
        saveHistory()
        adapter?.notifyDataSetChanged()
    }

    fun getListener(): PlayerCallback? {
        return listener
    }

    fun isHistoryEmpty(): Boolean {
        return historyList.size == 0
    }

    fun clearHistory() {
        historyList.clear()
        saveHistory()
        adapter?.notifyDataSetChanged()
        listener?.onComplete()
    }

    fun removeFromHistory(text: String) {
        if (historyList.contains(text)) {
            historyList.remove(text)
        }
        // The list is saved and refreshed even when the text was not present.
        saveHistory()
        adapter?.notifyDataSetChanged()
        if (historyList.size == 0) {
            listener?.onComplete()
        }
    }

    fun setListener(callback: PlayerCallback?) {
        listener = callback
    }

    inner class HistoryAdapter(private val context: Context) : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {
        /**
         * View-type codes: 0 for a history row and 1 for the trailing clear-all row.
         */
        private var historyItemType = 0
        private val clearAllType = 1

        inner class HistoryViewHolder(
            val root: View,
            private val context: Context
        ) : RecyclerView.ViewHolder(root)

        // One extra row at the end holds the clear-all button
        public override fun getItemCount(): Int {
            return historyList.size + 1
        }

        public override fun getItemViewType(position: Int): Int {
            // With an empty history the count is 1, so position 0 is the clear-all row.
            return if (position == getItemCount() - 1) {
                clearAllType
            } else {
                historyItemType
            }
        }

        public override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
            if (getItemViewType(position) == clearAllType) {
                // Both layouts use id s2: it is a Button in the clear-all row and an ImageButton
                // in a history row.
                holder.root.findViewById<Button>(R.id.s2).setOnClickListener { this@SongSearchHistoryFragment.clearHistory() }
                return
            }
            // Safe to index here, because the last position was handled above, so position <
            // historyList.size.
            val text = historyList[position]
            // The click handlers capture the string bound at this moment, not the position.
            holder.root.setOnClickListener { this@SongSearchHistoryFragment.getListener()?.onMessage(text) }
            val label = holder.root.findViewById<TextView>(R.id.v9)
            val removeButton = holder.root.findViewById<ImageButton>(R.id.s2)
            label.setText(text)
            removeButton.setOnClickListener { this@SongSearchHistoryFragment.removeFromHistory(text) }
        }

        public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
            return HistoryViewHolder(
                if (viewType == clearAllType) {
                    LayoutInflater.from(context).inflate(R.layout.d6, parent, false)
                } else {
                    LayoutInflater.from(context).inflate(R.layout.e6, parent, false)
                }, context
            )
        }
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: RecyclerPanelBinding = RecyclerPanelBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.getRoot()
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    public override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter exists before the list is loaded, so it must be notified after loadHistory.
        this.adapter = HistoryAdapter(requireContext())
        val binding = this.binding
        if (binding != null) {
            val recyclerView: RecyclerView? = binding.recyclerView
            if (recyclerView != null) {
                recyclerView.setLayoutManager(LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false))
                recyclerView.setAdapter(this.adapter)
            }
        }
        loadHistory()
        val adapter: HistoryAdapter? = this.adapter
        if (adapter != null) {
            adapter.notifyDataSetChanged()
        }
    }
}
