/*
 * Fragment whose whole view is one inflated layout; SongSearch shows it as its empty pane.
 */
package com.ixbevik.spark

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

// Lightweight fragment that just inflates a layout.
class LayoutFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.b6, container, false)
    }
}
