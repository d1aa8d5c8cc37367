package app.looper2

import android.view.View
import com.ixbevik.spark.R

/**
 * The recording ends at the end of the bar: the record button.
 */
object StateEnding : LooperButtonStyle {
    // View visibility values: 0 visible, 8 gone
    override val countInVisibility = View.GONE
    override val labelVisibility = View.GONE
    override val icon = R.drawable.btn_looper_record
    override val color = "red"
    override val deleteIcon = R.drawable.ic_delete_remove_grey
    // No label is shown, so no label, background or text color.
    override val background = 0
    override val textColor = 0
    override val label = 0
}
