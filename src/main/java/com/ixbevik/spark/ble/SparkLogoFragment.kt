/*
 * Shows the brand icon on its own, reusing the preset item layout with the device icon hidden and
 * the logo view filled.
 */
package com.ixbevik.spark.ble

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.ixbevik.spark.R
import com.ixbevik.spark.config.SparkAppConfig

class SparkLogoFragment : Fragment() {
    companion object {
        fun newInstance(): SparkLogoFragment {
            return SparkLogoFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_a7_preset_item, container, false)

        // Hide the icon
        view.findViewById<ImageView>(R.id.iv_icon).visibility = View.GONE

        // Set the Spark logo
        val ivLogo: ImageView = view.findViewById(R.id.iv_logo)
        // Glide loads the brandIcon resource into the logo view asynchronously, tied to this
        // fragment's lifecycle.
        Glide.with(this).load(SparkAppConfig.brandIcon).into(ivLogo)

        return view
    }
}
