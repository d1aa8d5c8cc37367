package app.metronome

import android.view.View
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R
import app.ui.binding.FrameImageBinding

/**
 * Binds MetronomeDot items to the frame_image layout.
 */
class MetronomeDotDelegate(
    override val itemClass: Class<*> = MetronomeDot::class.java,
    override val layoutRes: Int = R.layout.frame_image
) : ItemViewBinder() {

    override fun createViewHolder(itemView: View): DotViewHolder {
        val binding = FrameImageBinding.bind(itemView)

        return DotViewHolder(binding)
    }

    inner class DotViewHolder(private val binding: FrameImageBinding) : MultiTypeViewHolder<MetronomeDot>(binding.root) {

        override fun bind(item: MetronomeDot) {
            binding.imageView.setImageDrawable(item.drawable)
            // The on-beat dot is shown through the view's selected state, not by swapping
            // drawables.
            binding.imageView.isSelected = item.onBeat
        }

    }

}
