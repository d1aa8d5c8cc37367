/*
 * Binds a GearList model to a row holding two horizontal lists, amps and effects, plus a fixed
 * background image. The binder reports its model class and layout, and creates holders that carry
 * the two click callbacks. Each bind builds new GearAdapters over the model's lists, with amps in
 * compact rows and effects in full rows. Unbind drops both adapters and clears the background's
 * Glide load.
 */
package app.timeline

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.bumptech.glide.Glide
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.song.JheGear

class GearLandingItem(private val onAmpClicked: (JheGear) -> Unit,
                      private val onEffectClicked: (JheGear) -> Unit,
                      private val layoutRes: Int = R.layout.item_gear_landing,
                      private val itemClass: Class<*> = GearList::class.java) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View): GearLandingItemHolder {
        return GearLandingItemHolder(onAmpClicked, onEffectClicked, itemView)
    }

    class GearLandingItemHolder(private val onAmpClicked: (JheGear) -> Unit,
                                private val onEffectClicked: (JheGear) -> Unit,
                                itemView: View) : MultiTypeViewHolder<Any>(itemView) {

        private val ampList : RecyclerView?
        private val effectList : RecyclerView?
        private val backgroundImage : AppCompatImageView?

        init {
            //// Initialize views
            ampList = itemView.findViewById(R.id.amp_list)
            effectList = itemView.findViewById(R.id.effect_list)
            backgroundImage = itemView.findViewById(R.id.background_image)
        }

        override fun bindItem(item: Any) {
            bindGear(item as GearList)
        }
        
        override fun unbind() {
            // Setting the adapters to null detaches the previous GearAdapters before the holder is
            // reused.
            ampList?.adapter = null
            effectList?.adapter = null

            backgroundImage?.let {
                Glide.with(itemView.context).clear(it)
            }
        }

        fun bindGear(item: GearList) {
            // Set amp recycler view
            ampList?.let {
                // A new horizontal LinearLayoutManager is set on every bind, replacing any earlier
                // one.
                it.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
                // true selects the compact row layout for amps; the effect list below passes false
                // for the full layout.
                it.adapter = GearAdapter(true, item.ampList, onAmpClicked)
            }

            // Set effect recycler view
            effectList?.let {
                it.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
                it.adapter = GearAdapter(false, item.effectList, onEffectClicked)
            }

            // Set background image
            backgroundImage?.let {
                Glide.with(itemView.context)
                        .load(R.drawable.bg_jhe_landing_gears)
                        .into(it)
            }
        }
    }
}
