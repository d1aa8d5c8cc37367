/*
 * Binds SwitchItemComparator items to a fixed layout whose holder has no fields and no bind logic,
 * so the row shows only what the inflated layout itself contains.
 */
package app.menu

import android.view.View
import androidx.annotation.LayoutRes
import com.ixbevik.spark.R
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder

class PlaceholderItemBinder(
    @LayoutRes private val layoutRes: Int = R.layout.D3,
    private val itemClass: Class<SwitchItemComparator> = SwitchItemComparator::class.java,
) : ItemViewBinder() {

    override fun getModelType(): Class<SwitchItemComparator> = itemClass

    @LayoutRes
    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View) =
        PlaceholderViewHolder(rootView = itemView,)

    /**
     * Holds the inflated view only and declares no overrides.
     */
    class PlaceholderViewHolder(rootView: View) : MultiTypeViewHolder<Any>(rootView)
}
