package app.looper2

import android.view.View
import com.ixbevik.spark.R

/**
 * Styles data for the looper dubbing button.
 */
object LooperDubbingButtonStyle : LooperButtonStyle {
    // View visibility values: 0 visible, 8 gone
    override val countInVisibility = View.GONE
    /**
     * Unlike the record and count-in styles, this one shows its label, so label, background and
     * text color all hold real resources.
     */
    override val labelVisibility = View.VISIBLE
    override val icon = R.drawable.btn_looper_dubbing
    /**
     * Must stay a real string id while labelVisibility is 0, since the label is then shown.
     */
    override val label = R.string.H4
    override val background = R.drawable.round_button_fill_white10
    override val textColor = R.color.L
    override val color = "orange"
    override val deleteIcon = R.drawable.ic_delete_remove_grey
}
