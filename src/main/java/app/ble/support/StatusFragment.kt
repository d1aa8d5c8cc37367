/*
 * Shows one status entry, made of an optional icon, a label and a value, taken from mutable
 * properties when the view is created.
 */
package app.ble.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixbevik.spark.R

class StatusFragment : Fragment() {

    /**
     * These properties are read only in onCreateView, so they must be set before the view exists.
     * Later changes do not update a view that is already shown.
     */
    var label: String = "Unknown"
    var value: String = "--"
    /**
     * When this is null, the image view keeps whatever the layout gives it.
     */
    var iconRes: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val fragment = inflater.inflate(R.layout.fragment_status, container, false)
        fragment.findViewById<ImageView>(R.id.image_icon).apply {
            iconRes?.let { icon -> setImageResource(icon) }
        }
        fragment.findViewById<TextView>(R.id.text_label).text = label
        fragment.findViewById<TextView>(R.id.text_value).text = value
        return fragment
    }
}
