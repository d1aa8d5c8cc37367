/*
 * Shows an error screen. The companion factory puts the message into the arguments bundle,
 * onCreate reads it back, and onCreateView shows it under the brand icon, which Glide loads.
 */
package com.ixbevik.spark.ble

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.ixbevik.spark.R
import com.ixbevik.spark.config.SparkAppConfig

class ErrorFragment : Fragment() {
    private var errorMessage: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            errorMessage = it.getString("error message")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_error, container, false)
        Glide.with(this)
            .load(
                SparkAppConfig.brandIcon)
            .into(view.findViewById<ImageView>(R.id.logo))
        // errorMessage stays null when the fragment has no arguments, so the text view is left
        // empty.
        view.findViewById<TextView>(R.id.error_message).text = errorMessage
        return view
    }


    companion object {
        /**
         * The key "error message" must match the one read in onCreate; arguments set here are kept
         * when the system recreates the fragment.
         */
        fun create(msg: String): ErrorFragment = ErrorFragment().apply {
            arguments = Bundle().apply {
                putString("error message", msg)
            }
        }
    }
}
