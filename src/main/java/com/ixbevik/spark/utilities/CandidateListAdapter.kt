/*
 * Shows a list of strings in a RecyclerView and reports the text of a tapped row to clickHandler.
 * setItems and filter share the query and allItems state, which decide whether visibleItems comes
 * from the latest items, a filtered candidate list or allCandidates.
 */
package com.ixbevik.spark.utilities

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.ui.binding.ToolbarBinding

class CandidateListAdapter(
  private val allCandidates: List<String>,
  private val clickHandler: (CharSequence) -> Unit) : RecyclerView.Adapter<HistoryViewHolder>()
{
  /**
   * Holds the last list passed to setItems. It is null until one arrives, and filter falls back to
   * it when the query is cleared.
   */
  private var allItems: List<String>? = null

  private var visibleItems = allCandidates
  private var query: String? = null

  override fun getItemCount(): Int = visibleItems.size

  private fun bindItem(holder: HistoryViewHolder, position: Int) {
    holder.textView.text = visibleItems[position]
    // The text is read when the click happens, so the handler gets whatever the holder shows at
    // that moment.
    holder.itemView.setOnClickListener {
      clickHandler(holder.textView.text)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
    val inflater = LayoutInflater.from(parent.context)

    val binding = ToolbarBinding.inflate(inflater, parent, false)

    return HistoryViewHolder(binding)
  }

  fun setItems(items: List<String>?) {
    // This uses list equality, so a new list with the same contents is skipped.
    if (items == allItems) {
      return
    }

    allItems = items
    // Passing null clears allItems but leaves the rows on screen unchanged.
    if (items == null) {
      return
    }

    // While a query is active, the new items are only stored. They appear after filter is later
    // called with an empty query.
    if (query.isNullOrEmpty()) {
      visibleItems = items
      notifyDataSetChanged()
    }
  }

  fun filter(query: String?) {
    if (query == this.query) {
      return
    }

    this.query = query
    if (query.isNullOrEmpty()) {
      visibleItems = allItems ?: allCandidates.toList()
      notifyDataSetChanged()
      return
    }

    // A non-empty query matches allCandidates without regard to case. For example, "ab" matches
    // both "Cabin" and "ABC".
    visibleItems = allCandidates.filter {
      it.contains(query, true)
    }
    notifyDataSetChanged()
  }

  override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
    bindItem(holder, position)
  }
}
