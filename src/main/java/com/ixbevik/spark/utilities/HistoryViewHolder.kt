package com.ixbevik.spark.utilities

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ToolbarBinding

/** A row of [CandidateListAdapter]: the candidate's text, on the row layout's message view. */
class HistoryViewHolder(binding: ToolbarBinding) : RecyclerView.ViewHolder(binding.root) {
    val textView: TextView = binding.messageText
}
