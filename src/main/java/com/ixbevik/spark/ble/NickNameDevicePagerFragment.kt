/*
 * Shows a swipeable list of NickNameDevices, one DeviceCardFragment per page through
 * DevicePagerAdapter, with a tab indicator tied to the pager. The device list travels in the
 * arguments bundle and is read back in onCreate, before onViewCreated builds the adapter from it.
 * Each page change tells an OnDevicePageChangeListener which device is selected and whether it is
 * the first or last one. It also replays a scale animation on the divider.
 */
package com.ixbevik.spark.ble

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ixbevik.spark.utilities.DimensionUtils
import app.ui.binding.PagerTabsBinding

class NickNameDevicePagerFragment : Fragment() {
    /**
     * Set from the arguments in onCreate, so it must not be read before that.
     */
    private lateinit var nickNameDevices: ArrayList<NickNameDevice>
    var binding: PagerTabsBinding? = null
        private set

    private var listener: OnDevicePageChangeListener? = null

    companion object {
        fun newInstance(
            nickNameDevices: ArrayList<NickNameDevice>, listener: OnDevicePageChangeListener?
        ): NickNameDevicePagerFragment {
            val fragment = NickNameDevicePagerFragment()

            // Pack device list into Bundle
            val args = Bundle()
            args.putParcelableArrayList("ARG_DEVICE_LIST", nickNameDevices)
            fragment.arguments = args

            // A plain field; after recreation onCreate recovers it from the hosting fragment or activity.
            fragment.listener = listener

            return fragment
        }
    }

    /**
     * Index 0 is used while there is no view binding. The lookup throws IndexOutOfBoundsException
     * if the list is empty.
     */
    val selectedDevice: NickNameDevice
        get() {
            val index = binding?.pager?.currentItem ?: 0
            return nickNameDevices[index]
        }

    /**
     * Grows the divider from zero to full size on both axes together over 300 ms. The overshoot
     * interpolator makes it pass full size briefly before it settles.
     */
    private fun playEntranceAnimation() {
        binding?.dividerView?.let { dividerView ->
            val scaleX =
                ObjectAnimator.ofFloat(dividerView, "scaleX", 0f, 1f).setDuration(300)
            val scaleY =
                ObjectAnimator.ofFloat(dividerView, "scaleY", 0f, 1f).setDuration(300)

            val animatorSet = AnimatorSet()
            animatorSet.play(scaleX).with(scaleY)
            animatorSet.interpolator = OvershootInterpolator()
            animatorSet.start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            nickNameDevices = it.getParcelableArrayList<NickNameDevice>("ARG_DEVICE_LIST") as ArrayList<NickNameDevice>
        }

        // A listener given to newInstance wins. Otherwise the parent fragment is tried first, then
        // the activity, and the listener stays null if neither implements the interface.
        if (listener == null) {
            listener = parentFragment as? OnDevicePageChangeListener
                ?: activity as? OnDevicePageChangeListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = PagerTabsBinding.inflate(inflater, container, false)
        return binding!!.rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the binding does not hold the destroyed views; selectedDevice then falls back
        // to index 0.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            // Setup ViewPager Adapter
            it.pager.adapter = DevicePagerAdapter(childFragmentManager, nickNameDevices)
            // A 20 dp gap between pages, converted to pixels for the current screen density.
            it.pager.pageMargin = DimensionUtils.dpToPx(20f, requireContext()).toInt()

            // Setup TabLayout with ViewPager
            it.tabLayout.setupWithViewPager(it.pager, true)

            // Set custom page change listener
            it.pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int
                ) {
                }

                // With three devices, position 2 gives isFirst false and isLast true; a single
                // device gives true for both.
                override fun onPageSelected(position: Int) {
                    val isFirst = position == 0
                    val isLast = position == nickNameDevices.lastIndex
                    listener?.onDevicePageChanged(selectedDevice, isFirst, isLast)
                    playEntranceAnimation()
                }
            })

            // Plays once at creation, so the first page shown is also animated without a swipe.
            playEntranceAnimation()
        }
    }

    interface OnDevicePageChangeListener {
        fun onDevicePageChanged(
            selectedDevice: NickNameDevice, isFirstPage: Boolean, isLastPage: Boolean
        )
    }
}
