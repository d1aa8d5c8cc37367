/*
 * Binds metronome dots to the frame_image layout. The delegate reports the model class and layout
 * the multi-type adapter matches on, and it creates a view binding for each inflated item view.
 * The holder shows the dot's drawable and marks the image selected while that dot is on beat.
 */
package app.metronome

import android.view.View
import app.multitype.ItemViewBinder
import app.multitype.MultiTypeViewHolder
import com.ixbevik.spark.R
import app.ui.binding.FrameImageBinding

class MetronomeDotDelegate(
    private val itemClass: Class<*> = MetronomeDot::class.java,
    private val layoutRes: Int = R.layout.frame_image
) : ItemViewBinder() {

    override fun getModelType(): Class<*> = itemClass

    override fun getLayoutId(): Int = layoutRes

    override fun createViewHolder(itemView: View): DotViewHolder {
        val binding = FrameImageBinding.bind(itemView)

        return DotViewHolder(binding)
    }

    inner class DotViewHolder(private val binding: FrameImageBinding) : MultiTypeViewHolder<MetronomeDot>(binding.root) {

        override fun bindItem(item: MetronomeDot) {
            binding.imageView.setImageDrawable(item.drawable)
            // The selected state lets state-based styling of the image show the highlight without
            // swapping drawables.
            binding.imageView.isSelected = item.onBeat
        }

    }

}
