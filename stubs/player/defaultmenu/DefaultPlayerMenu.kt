/*
 * Stand-in for the YouTube player custom-UI library's default menu (the library is not served here):
 * a popup menu at the anchor; the app adds no items to it.
 */
package player.defaultmenu

import android.content.Context
import android.view.View
import android.widget.PopupMenu
import player.menu.PlayerMenu

class DefaultPlayerMenu(private val context: Context) : PlayerMenu {
    override fun show(anchorView: View) {
        PopupMenu(context, anchorView).show()
    }
}
