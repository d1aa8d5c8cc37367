/*
 * Registers a static placeholder row for MyPresetEmptyViewData in the multi-type list. Its holder
 * only wraps the inflated view and binds no data and no clicks.
 */
package com.ixbevik.spark.songdetail

import android.view.View
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R

class MyPresetEmptyDelegate(
    private val modelType: Class<*> = MyPresetEmptyViewData::class.java,
    private val layoutRes: Int = R.layout.q4,
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = modelType

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View): MyPresetEmptyViewHolder {
        return MyPresetEmptyViewHolder(itemView)
    }

    class MyPresetEmptyViewHolder(
        itemView: View,
    ) : MultiTypeViewHolder<Any>(itemView)
}
