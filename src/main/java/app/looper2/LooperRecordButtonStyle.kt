package app.looper2

import android.view.View
import com.ixbevik.spark.R

/**
 * Styles data for the looper record button.
 */
object LooperRecordButtonStyle : LooperButtonStyle {
    // View visibility values: 0 visible, 8 gone
    override val countInVisibility = View.GONE
    /**
     * Both count-in indicator and label are hidden, so only the icon shows.
     */
    override val labelVisibility = View.GONE
    override val icon = R.drawable.btn_looper_record
    override val color = "red"
    override val deleteIcon = R.drawable.ic_delete_remove_grey
    /**
     * Zero is never a valid Android resource id, so these mark no background, text color or label.
     */
    override val background = 0
    override val textColor = 0
    override val label = 0
}
