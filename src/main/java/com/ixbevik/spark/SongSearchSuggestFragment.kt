/*
 * Shows keyword suggestions for a query as a vertical list of plain text rows. updateKeyword asks
 * SongDataAPI.suggest for matches, and onKeywordsLoaded puts the returned list into the adapter on
 * the main thread. The suggest callback carries only the keyword list, with no error value.
 * Tapping a row passes its text to suggestionListener. The adapter is created in onViewCreated, so
 * suggestions must load after the view exists.
 */
package com.ixbevik.spark

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecyclerBinding2
import com.ixbevik.spark.song.SongDataAPI
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class SongSearchSuggestFragment : Fragment() {

    private var binding: RecyclerBinding2? = null
    private lateinit var suggestionAdapter: SuggestionAdapter

    var suggestionListener: TextCallback? = null

    /**
     * Each call sends its own request, and every response is passed to onKeywordsLoaded in the
     * order it arrives.
     */
    fun updateKeyword(keyword: String) {
        SongDataAPI.suggest(keyword) { keywords: List<String> ->
            this.onKeywordsLoaded(keywords)
        }
    }

    private fun onKeywordsLoaded(keywords: List<String>) {
        // Dispatchers.Main makes sure the adapter is changed only on the main thread.
        MainScope().launch {
            // An empty result list clears all the rows.
            suggestionAdapter.items = keywords
            suggestionAdapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecyclerBinding2.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view be freed; the adapter field is replaced on
        // the next onViewCreated.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        suggestionAdapter = SuggestionAdapter(requireContext())
        binding?.recyclerView?.let {
            it.layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            it.adapter = suggestionAdapter
        }
    }

    inner class SuggestionAdapter(private val context: Context) :
        RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder>() {
        var items: List<String> = ArrayList()

        override fun getItemCount(): Int {
            return items.size
        }


        inner class SuggestionViewHolder(val root: View, private val context: Context) :
            RecyclerView.ViewHolder(root) {

            val title: TextView =
                itemView.findViewById<TextView>(R.id.ki)
        }

        private fun onItemClick(suggestion: String, v: View) {
            suggestionListener?.onText(suggestion)
        }

        private fun bindSuggestion(holder: SuggestionViewHolder, position: Int) {
            // The list is indexed directly, so items must not change between getItemCount and
            // binding except through onKeywordsLoaded.
            val suggestion = items[position]

            // The click listener captures the suggestion bound at this position and is replaced on
            // each rebind.
            holder.root.setOnClickListener { v ->
                onItemClick(suggestion, v)
            }

            holder.title.text = suggestion
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): SuggestionViewHolder {
            val layoutInflater = LayoutInflater.from(context)
            val root = layoutInflater.inflate(R.layout.i6, parent, false)
            return SuggestionViewHolder(root, context)
        }

        override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
            bindSuggestion(holder, position)
        }
    }

}
