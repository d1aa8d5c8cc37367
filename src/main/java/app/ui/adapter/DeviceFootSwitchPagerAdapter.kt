/*
 * Shows one page per foot switch in a ViewPager, using the device list given at construction. Each
 * page view is created in instantiateItem and added to the container. That same view is returned
 * as the page key, which isViewFromObject compares by equality and destroyItem removes.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch
import com.ixbevik.spark.architecture.model.data.footswitch.SparkControlType

internal class DeviceFootSwitchPagerAdapter(
    private val deviceList: List<FootSwitch>,
) : PagerAdapter() {

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return deviceList.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The view is inflated without being attached because the pager adapter contract requires
        // adding it to the container itself.
        val itemView = LayoutInflater.from(container.context).inflate(R.layout.E4, container, false)
        val imageView = itemView.findViewById<ImageView>(R.id.X7)
        // Only the SparkControlX type gets an image, and any other type keeps whatever the layout
        // shows.
        when(deviceList[position].type) {
            SparkControlType.SparkControlX -> imageView.setImageResource(R.drawable.foot_switch_x_profile_main_image)
            else -> {}
        }

        container.addView(itemView)
        return itemView
    }

}
