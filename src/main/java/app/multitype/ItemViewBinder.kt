/*
 * Describes one item kind for the adapter: the model class it accepts, the layout to inflate and
 * how to build its holder, plus hooks the adapter forwards as views attach, detach and recycle.
 */
package app.multitype

import android.view.View
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes

abstract class ItemViewBinder {

    abstract fun getModelType(): Class<*>

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun createViewHolder(itemView: View): MultiTypeViewHolder<*>

    /**
     * 当绑定的 View 被添加到屏幕的时候触发
     */
    @CallSuper
    open fun onViewAttached(holder: MultiTypeViewHolder<*>) {

    }

    /**
     * 当绑定的 View 从屏幕移出的时候触发
     */
    @CallSuper
    open fun onViewDetached(holder: MultiTypeViewHolder<*>) {

    }

    /**
     * 当绑定的 View 复用
     */
    @CallSuper
    open fun onViewRecycled(holder: MultiTypeViewHolder<*>) {
        // Overrides must call super so the holder is unbound before it is reused.
        holder.unbind()
    }
}
