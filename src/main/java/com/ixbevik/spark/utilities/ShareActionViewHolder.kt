/*
 * Holds the inflated row binding so the adapter can reach its views.
 */
package com.ixbevik.spark.utilities

import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemHeaderBinding3

class ShareActionViewHolder(val binding: ItemHeaderBinding3) : RecyclerView.ViewHolder(binding.root)
