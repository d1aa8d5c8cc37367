/*
 * Shows a list of strings in a RecyclerView and passes the text of a tapped row to the click
 * callback. A base list and a case-insensitive filter query together decide which strings are
 * visible, and each change to either one redraws the whole list.
 */
package com.ixbevik.spark.utilities

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.CandidateItemBinding

class CandidateAdapter(private val allCandidates: List<String>, private val clickHandler: (CharSequence) -> Unit) :
	RecyclerView.Adapter<CandidateViewHolder>() {

	override fun getItemCount() = visibleCandidates.size

	override fun onBindViewHolder(holder: CandidateViewHolder, position: Int) =
		bindItem(holder, position)

	fun bindItem(holder: CandidateViewHolder, position: Int) {
		holder.textView.text = visibleCandidates[position]
		// The callback gets the row's bound text, not its position.
		holder.itemView.setOnClickListener { onItemClicked(holder, it) }
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CandidateViewHolder {
		val binding = CandidateItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
		return CandidateViewHolder(binding)
	}

	private fun onItemClicked(holder: CandidateViewHolder, view: View) =
		clickHandler(holder.textView.text)

	fun setBaseList(list: List<String>?) {
		if (list != baseList) {
			baseList = list
			// While a query is active, the new list is only stored and is shown once the query is
			// cleared.
			if (list != null && filterQuery.isNullOrEmpty()) {
				visibleCandidates = list
				notifyDataSetChanged()
			}
		}
	}

	fun setFilterQuery(query: String?) {
		if (query != filterQuery) {
			filterQuery = query
			// An empty query falls back to the base list, or to all candidates if no base list is
			// set. A non-empty query always searches all candidates, so "ab" matches "CAB".
			val list = if (query.isNullOrEmpty()) baseList ?: allCandidates.toList()
			else allCandidates.filter { it.contains(query, ignoreCase = true) }
			visibleCandidates = list
			notifyDataSetChanged()
		}
	}

	private var baseList: List<String>? = null
	private var filterQuery: String? = null
	/**
	 * Starts as every candidate.
	 */
	private var visibleCandidates: List<String> = allCandidates
}
