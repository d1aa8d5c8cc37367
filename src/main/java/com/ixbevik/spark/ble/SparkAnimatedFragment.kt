/*
 * Shows a device icon that grows from zero to full size with an overshoot once the view is
 * created. The icon comes from a spark type stored in the fragment arguments by newInstance. When
 * no type was given, it falls back to the type from deviceFinder, which must be assigned before
 * onViewCreated runs.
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
import app.ui.binding.ImageViewBinding as SparkAnimatedBinding
import base.BaseFragment as ToneBaseFragment

class SparkAnimatedFragment: ToneBaseFragment() {

    lateinit var deviceFinder: JamUpDeviceFinder
    private var binding: SparkAnimatedBinding? = null
    /**
     * Resolved once, on first use. API 33 and later use the typed getParcelable, and older
     * versions check the type themselves, so a missing or wrong-typed value yields null.
     */
    private val sparkType: JamUpConst.SparkType? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(
                "arg_spark_type",
                JamUpConst.SparkType::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            val param1 = arguments?.getParcelable<Parcelable>(
                "arg_spark_type"
            )
            return@lazy if (param1 is JamUpConst.SparkType) param1 else null
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = SparkAnimatedBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view hierarchy be released while the fragment instance
        // lives on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            // A type from the arguments wins, and deviceFinder is read only when that type is
            // null.
            val iconId = (sparkType ?: deviceFinder.sparkType).getDeviceIconRes()
            imageView.setBackgroundResource(iconId)
            
            // Scale the image view up from 0 to full size.
            val scaleXAnimation = ObjectAnimator.ofFloat(imageView, "scaleX", 0.0f, 1.0f).apply {
                duration = 300
            }
            val scaleYAnimation = ObjectAnimator.ofFloat(imageView, "scaleY", 0.0f, 1.0f).apply {
                duration = 300
            }

            // Use the AnimatorSet to play two types of animations at the same time
            val animatorSet = AnimatorSet().apply {
                // Both axes start together and share one OvershootInterpolator, so the icon
                // briefly grows past full size before settling.
                play(scaleXAnimation).with(scaleYAnimation)
                interpolator = OvershootInterpolator()
            }
            animatorSet.start()
        }
    }

    companion object Factory {
        fun newInstance(type: JamUpConst.SparkType? = null) =
            SparkAnimatedFragment().apply {
                // With a null type no arguments Bundle is attached, so sparkType resolves to null
                // and the finder's type is used.
                type?.let {
                    arguments = Bundle().apply {
                        putSerializable("arg_spark_type", it)
                    }
                }
            }
    }
}
