/*
 * Shows the device icon for a spark type and animates a divider growing from nothing to full size.
 * The factory stores the type in the arguments only when one is given, the lazy sparkType reads it
 * back, and onViewCreated falls back to deviceFinder.sparkType. Both scale animations run together
 * for 300 ms with an overshoot interpolator, so the divider briefly grows past full size before it
 * settles.
 */
package com.ixbevik.spark.ble

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import base.BaseFragment
import app.ui.binding.ImageViewBinding

class SparkScaleFragment : BaseFragment() {
    private val sparkType: JamUpConst.SparkType? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(
                "arg_spark_type",
                JamUpConst.SparkType::class.java,
            )
        } else {
            @Suppress("DEPRECATION")
            val parcelable = arguments?.getParcelable<Parcelable>("arg_spark_type")
            if (parcelable is JamUpConst.SparkType) parcelable else null
        }
    }
    /**
     * Must be set before onViewCreated when create was called without a type, because sparkType is
     * then null.
     */
    lateinit var deviceFinder: JamUpDeviceFinder

    private var binding: ImageViewBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ImageViewBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { imageViewBinding ->
            val iconRes = (sparkType ?: deviceFinder.sparkType).getDeviceIconRes()
            imageViewBinding.imageView.setBackgroundResource(iconRes)

            // Scaling from 0f to 1f on both axes makes the divider grow out of a point, starting
            // from its pivot.
            val scaleXAnimator = ObjectAnimator.ofFloat(imageViewBinding.divider, "scaleX", 0f, 1f)
                .setDuration(300)
            val scaleYAnimator = ObjectAnimator.ofFloat(imageViewBinding.divider, "scaleY", 0f, 1f)
                .setDuration(300)
            // play(...).with(...) starts both axes together, and the interpolator set on the
            // AnimatorSet applies to both child animations.
            AnimatorSet().apply {
                play(scaleXAnimator).with(scaleYAnimator)
                interpolator = OvershootInterpolator()
            }.start()
        }
    }

    companion object FACTORY {
        /**
         * With a null type no arguments bundle is attached, so the view always takes its icon from
         * deviceFinder.sparkType.
         */
        fun create(type: JamUpConst.SparkType? = null) = SparkScaleFragment()
            .apply {
                type?.let {
                    val bundle = Bundle()
                    bundle.putSerializable("arg_spark_type", type)
                    arguments = bundle
                }
            }
    }
}
