/*
 * Shows the entries of a SearchHistory that contain the current query, ignoring case. The filtered
 * list is rebuilt on every read, so the count and the bound rows reflect the history at that
 * moment. A query change only redraws the rows. Adding, clearing and removing go through
 * changed(), which also hands the history to the listener.
 */
package com.ixbevik.spark.utilities

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixbevik.spark.R

/**
 * The rows of a search history, filtered by the query being typed: a click on a row hands its text
 * to the listener, its remove button drops it from the history.
 */
class HistoryAdapter(val history: SearchHistory, private val listener: HistoryListener) :
    RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

    interface HistoryListener {
        fun onHistoryChanged(history: SearchHistory)
        fun onItemClicked(text: CharSequence)
    }

    class HistoryViewHolder(val root: View) : RecyclerView.ViewHolder(root)

    private var query = ""

    private val entries: List<String>
        get() = history.history.filter { it.contains(query, ignoreCase = true) }

    fun setQuery(query: String) {
        this.query = query
        notifyDataSetChanged()
    }

    fun addHistoryEntry(text: String, persist: Boolean) {
        history.add(text, persist)
        changed()
    }

    fun clearHistory() {
        history.clear(true)
        changed()
    }

    private fun changed() {
        notifyDataSetChanged()
        listener.onHistoryChanged(history)
    }

    override fun getItemCount(): Int = entries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder =
        HistoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.e6, parent, false))

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        // The row's text is captured at bind time, so both click handlers act on that entry rather
        // than on a position.
        val text = entries[position]
        holder.root.findViewById<TextView>(R.id.v9).text = text
        holder.root.setOnClickListener { listener.onItemClicked(text) }
        holder.root.findViewById<ImageButton>(R.id.s2).setOnClickListener {
            history.remove(text, true)
            changed()
        }
    }
}
