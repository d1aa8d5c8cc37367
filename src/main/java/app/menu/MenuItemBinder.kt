/*
 * Binds menu rows of two kinds: profile items and general items. Each row has a title, an icon, a
 * separator and a red dot. Profile rows change the title's line limit and the icon's size and
 * margins, and may load a remote image with Glide. General rows reset those values, so a recycled
 * holder can switch kinds safely. A tap anywhere on the row sends the bound item to the callback.
 */
package app.menu

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.bumptech.glide.Glide
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.setVisibleOrGone
import com.ixbevik.spark.architecture.view.fragment.menu.MenuItem2

class MenuItemBinder(
    private val onItemClicked: (MenuItem2) -> Unit,
    private val itemClass: Class<*> = MenuItem2::class.java,
    @LayoutRes private val layoutId: Int = R.layout.i4,
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutId

    override fun createViewHolder(itemView: View): MenuItemViewHolder {
        return MenuItemViewHolder(onItemClicked, itemView)
    }

    /**
     * MenuItemViewHolder is a [MultiTypeViewHolder] holding views to be binded
     */
    class MenuItemViewHolder(
        private val onItemClicked: (MenuItem2) -> Unit,
        itemView: View
    ) : MultiTypeViewHolder<Any>(itemView) {

        private var iconView: AppCompatImageView? = itemView.findViewById(R.id.A9)
        private var redDotView: AppCompatImageView? = itemView.findViewById(R.id.ze)
        private var titleView: TextView? = itemView.findViewById(R.id.Zi)
        private var separatorView: AppCompatImageView? = itemView.findViewById(R.id.X)
        /**
         * Stores the title's layout defaults while the holder is built. General items restore them
         * after a profile item forced one line with an end ellipsis. With no title view, the
         * defaults are Int.MAX_VALUE and null.
         */
        private val defaultTitleMaxLines: Int = titleView?.maxLines ?: Int.MAX_VALUE
        private val defaultTitleEllipsize: TextUtils.TruncateAt? = titleView?.ellipsize

        /**
         * The Glide request is cleared first, which cancels any pending profile image load into
         * this view. Without that, a late load could overwrite the resource icon. Margins and size
         * are then reset to the standard dimens, because the login branch changes them.
         */
        private fun bindIcon(item: MenuItem2) {
            iconView?.let { icon ->
                Glide.with(itemView).clear(icon)
                icon.setImageResource(item.imgResId)
                icon.applyIconMargins(R.dimen.i, R.dimen.k)
                icon.applyIconSize(R.dimen.j)
            }
        }

        /**
         * Works only when the icon's parent layout params are ConstraintLayout params; otherwise
         * the call does nothing. The horizontal margin goes on the left and right, and the
         * vertical margin on the top and bottom.
         */
        private fun AppCompatImageView.applyIconMargins(@DimenRes horizontalMarginRes: Int, @DimenRes verticalMarginRes: Int) {
            itemView.resources?.let { res ->
                (layoutParams as? ConstraintLayout.LayoutParams)?.let { layoutParams ->
                    val horizontal = res.getDimensionPixelOffset(horizontalMarginRes)
                    val vertical = res.getDimensionPixelOffset(verticalMarginRes)
                    layoutParams.setMargins(horizontal, vertical, horizontal, vertical)
                }
            }
        }

        /**
         * Width and height both get the same pixel size, so the icon is square.
         */
        private fun AppCompatImageView.applyIconSize(@DimenRes sizeRes: Int) {
            itemView.resources?.let { res ->
                (layoutParams as? ConstraintLayout.LayoutParams)?.let { layoutParams ->
                    val size = res.getDimensionPixelOffset(sizeRes)
                    layoutParams.width = size
                    layoutParams.height = size
                }
            }
        }

        override fun bindItem(item: Any) {
            bindItem(item as MenuItem2)
        }

        fun bindItem(item: MenuItem2) {
            when (item) {
                is MenuItem2.ProfileMenuItem -> {
                    titleView?.text = item.title
                    titleView?.maxLines = 1
                    titleView?.ellipsize = TextUtils.TruncateAt.END

                    iconView?.let { icon ->
                        if (item.isLogin) {
                            // A logged-in profile uses its own margins and size, and shows the
                            // image cropped to a circle. The login placeholder is shown until the
                            // image loads, and again if it fails.
                            icon.applyIconMargins(R.dimen.l, R.dimen.n)
                            icon.applyIconSize(R.dimen.m)
                            Glide.with(itemView)
                                .load(item.img)
                                .circleCrop()
                                .placeholder(R.drawable.ic_menu_item_profile_login)
                                .into(icon)
                        } else {
                            bindIcon(item)
                        }
                    }

                    // INVISIBLE hides the separator but keeps its space in the layout, unlike
                    // GONE.
                    separatorView?.visibility = View.INVISIBLE
                    redDotView?.setVisibleOrGone(false)
                }
                is MenuItem2.GeneralMenuItem -> {
                    titleView?.text = item.title
                    titleView?.maxLines = defaultTitleMaxLines
                    titleView?.ellipsize = defaultTitleEllipsize
                    bindIcon(item)
                    separatorView?.visibility = View.VISIBLE
                    redDotView?.setVisibleOrGone(item.showRedDot)
                }
            }

            // The listener is set on every bind and captures the current item, so it replaces the
            // listener from the previous item.
            itemView.setOnClickListener {
                onItemClicked(item)
            }
        }
    }
}
