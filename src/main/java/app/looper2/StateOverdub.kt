package app.looper2

import android.view.View
import com.ixbevik.spark.R

/**
 * An overdub is being recorded on top of the loop.
 */
object StateOverdub : LooperButtonStyle {
    // View visibility values: 0 visible, 8 gone
    override val countInVisibility = View.GONE
    override val labelVisibility = View.GONE
    override val icon = R.drawable.btn_looper_record
    override val color = "orange"
    override val deleteIcon = R.drawable.ic_delete_remove_grey
    // No label is shown, so no label, background or text color.
    override val background = 0
    override val textColor = 0
    override val label = 0
}
