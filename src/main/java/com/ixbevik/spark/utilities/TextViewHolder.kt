/*
 * Holds a list row's text view, looked up by id. It is null if the row layout lacks that view.
 * toString appends the shown text for debugging.
 */
package com.ixbevik.spark.utilities

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ixbevik.spark.R

class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val textView: TextView? = itemView.findViewById(R.id.g)

    override fun toString(): String {
        return super.toString() + " '" + textView?.text + "'"
    }
}
