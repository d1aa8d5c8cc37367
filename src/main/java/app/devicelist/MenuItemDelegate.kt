/*
 * Renders MenuItem rows in two styles chosen by subtype. Profile rows get a one-line ellipsized
 * title, an avatar or a plain icon, and no trailing icon. Standard rows restore the title's layout
 * defaults, show the divider, and show the trailing icon only if the item asks for it. Holders are
 * reused across both subtypes, so every bind sets each changeable property explicitly. Icon size
 * and margins are written straight into the icon's ConstraintLayout parameters.
 */
package app.devicelist

import callback.ItemClickListener
import android.content.res.Resources
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.setVisible
import com.ixbevik.spark.architecture.view.fragment.menu.MenuItem
import adapter.BaseViewHolder
import adapter.ItemDelegate

/**
 * Use to render MenuItem
 */
class MenuItemDelegate(
    private val onItemClicked: ItemClickListener<MenuItem>,
    override val itemClass: Class<*> = MenuItem::class.java,
    override val layoutId: Int = R.layout.d4,

) : ItemDelegate() {

    override fun createViewHolder(itemView: View) =
        MenuItemViewHolder(onItemClicked, itemView)

    class MenuItemViewHolder(
        private val onItemClicked: ItemClickListener<MenuItem>,
        itemView: View,
    ) : BaseViewHolder(itemView) {
        private val iconView: AppCompatImageView? = itemView.findViewById(R.id.q9)
        private val trailingIcon: AppCompatImageView? = itemView.findViewById(R.id.ke)
        private val titleView: TextView? = itemView.findViewById(R.id.ki)
        private val divider: AppCompatImageView? = itemView.findViewById(R.id.X)
        // Captured at construction, before any bind, so a Standard bind can undo the one-line
        // limit that an earlier Profile bind left behind. Falls back to Int.MAX_VALUE when there
        // is no title view.
        private val defaultMaxLines: Int = titleView?.maxLines ?: Int.MAX_VALUE
        // The layout's own ellipsize setting, restored for Standard items for the same reason. It
        // is null if there is no title view or the layout sets none.
        private val defaultEllipsize: TextUtils.TruncateAt? = titleView?.ellipsize

        private fun onItemClick(holder: MenuItemViewHolder, item: MenuItem, view: View) {
            holder.onItemClicked.invoke(item)
        }

        private fun bindIcon(item: MenuItem) {
            iconView?.let { iconView ->
                iconView.setImageResource(item.iconRes)
                // Resets the icon to the standard margins and size, so a holder that last showed a
                // logged-in avatar with other dimensions gets the standard ones back.
                setIconMargins(iconView, R.dimen.i, R.dimen.k)
                setIconSize(iconView, R.dimen.j)
            }
        }

        private fun setIconMargins(view: AppCompatImageView, @DimenRes startEnd: Int, @DimenRes topBottom: Int) {
            val resources: Resources? = itemView.resources
            // The as? cast yields null when the icon's parent is not a ConstraintLayout, and the
            // margins are then left unchanged.
            val params: ConstraintLayout.LayoutParams? = view.layoutParams as? ConstraintLayout.LayoutParams
            if (resources != null && params != null) {
                val horizontalOffset = resources.getDimensionPixelOffset(startEnd)
                val verticalOffset = resources.getDimensionPixelOffset(topBottom)
                // setMargins takes left, top, right, bottom, so the first dimension sets both
                // horizontal sides and the second sets both vertical sides.
                params.setMargins(
                    horizontalOffset,
                    verticalOffset,
                    horizontalOffset,
                    verticalOffset
                )
            }
        }

        private fun setIconSize(view: AppCompatImageView, @DimenRes sizeRes: Int) {
            val resources: Resources? = itemView.resources
            val params: ConstraintLayout.LayoutParams? = view.layoutParams as? ConstraintLayout.LayoutParams
            if (resources != null && params != null) {
                // Width and height come from the same resource, so the icon is square in pixels.
                params.width = resources.getDimensionPixelOffset(sizeRes)
                params.height = resources.getDimensionPixelOffset(sizeRes)
            }
        }

        override fun bind(o: Any?) {
            bindItem(o as MenuItem)
        }

        fun bindItem(item: MenuItem) {
            // Any MenuItem that is neither Profile nor Standard gets only the click listener below
            // and keeps whatever state the holder last had.
            when (item) {
                is MenuItem.Profile -> {
                    titleView?.text = item.title
                    titleView?.maxLines = 1
                    titleView?.ellipsize = TextUtils.TruncateAt.END
                    iconView?.let { iconView ->
                        when {
                            // Logged-in profiles use their own margin and size dimensions. They
                            // pass avatarUrl into a Glide request chain that also takes a profile
                            // drawable and ends in into(iconView). Other profiles take the plain
                            // icon path.
                            item.isLoggedIn -> {
                                setIconMargins(iconView, R.dimen.l, R.dimen.n)
                                setIconSize(iconView, R.dimen.m)
                                Glide.with(itemView)
                                    .v(item.avatarUrl)
                                    .e()
                                    .Z(R.drawable.ic_menu_item_profile_login)
                                    .into(iconView)
                            }
                            else -> bindIcon(item)
                        }
                    }
                    // INVISIBLE hides the divider but keeps its space in the layout, unlike GONE.
                    divider?.visibility = View.INVISIBLE
                    trailingIcon?.apply { setVisible(false) }
                }
                is MenuItem.Standard -> {
                    titleView?.text = item.title
                    titleView?.maxLines = defaultMaxLines
                    titleView?.ellipsize = defaultEllipsize
                    bindIcon(item)
                    divider?.visibility = View.VISIBLE
                    // The trailing icon is shown only for Standard items.
                    trailingIcon?.apply { setVisible(item.trailing) }
                }
            }

            // Replaced on every bind and capturing this bind's item, so a reused row reports the
            // MenuItem it currently shows.
            itemView.setOnClickListener { onItemClick(this, item, it) }
        }
    }
}
