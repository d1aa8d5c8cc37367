package app.looper2

import android.view.View
import com.ixbevik.spark.R

/**
 * The count-in before an overdub: the count-in value shows.
 */
object StateCountIn : LooperButtonStyle {
    // View visibility values: 0 visible, 8 gone
    override val countInVisibility = View.VISIBLE
    override val labelVisibility = View.GONE
    override val icon = R.drawable.icon_looper_count_in
    override val color = "orange"
    override val deleteIcon = R.drawable.ic_delete_remove_grey
    // No label is shown, so no label, background or text color.
    override val background = 0
    override val textColor = 0
    override val label = 0
}
