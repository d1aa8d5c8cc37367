/*
 * Shows the device icon for one SparkType. It reuses the same preset item layout as the logo page,
 * but hides the logo and fills the icon view.
 */
package com.ixbevik.spark.ble

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.ixbevik.spark.R

class SparkTypeFragment : Fragment() {
    companion object {
        fun newInstance(sparkType: JamUpConst.SparkType): SparkTypeFragment {
            val fragment = SparkTypeFragment()
            val args = Bundle()
            // The enum is stored as a Serializable, and onCreateView reads it back with
            // getSerializable under the same key.
            args.putSerializable("ARG_SPARK_TYPE", sparkType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_a7_preset_item, container, false)

        view.findViewById<ImageView>(R.id.iv_logo).visibility = View.GONE

        // A missing argument, or a value that is not a SparkType, falls back to SPARK_40, so a
        // page always shows some device icon.
        val sparkType = arguments?.getSerializable("ARG_SPARK_TYPE") as? JamUpConst.SparkType ?: JamUpConst.SparkType.SPARK_40

        val iconRes: Int = sparkType.getDeviceIconRes()

        val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)
        ivIcon.setImageResource(iconRes)

        return view
    }
}
