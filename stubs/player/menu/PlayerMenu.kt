/*
 * Stand-in for the YouTube player custom-UI library's menu (the library is not served here): a menu
 * shown from an anchor view.
 */
package player.menu

import android.view.View

interface PlayerMenu {
    fun show(anchorView: View)
}
