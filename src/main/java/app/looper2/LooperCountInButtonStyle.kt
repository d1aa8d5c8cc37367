package app.looper2

import android.view.View
import com.ixbevik.spark.R

/**
 * Styles data for the looper countIn button.
 */
object LooperCountInButtonStyle : LooperButtonStyle {
    // View visibility values: 0 visible, 8 gone
    override val countInVisibility = View.VISIBLE
    /**
     * Count-in indicator is shown and the label hidden, the reverse of the dubbing style.
     */
    override val labelVisibility = View.GONE
    override val icon = R.drawable.icon_looper_count_in
    override val color = "red"
    override val deleteIcon = R.drawable.ic_delete_remove_grey
    /**
     * Zero is never a valid Android resource id, so these mark no text color, background or label.
     */
    override val textColor = 0
    override val background = 0
    override val label = 0
}
