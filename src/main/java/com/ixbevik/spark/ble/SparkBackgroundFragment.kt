/*
 * Shows the device icon for a spark type as a background image. The companion factory stores the
 * type in the arguments, the lazy sparkType reads it back, and onViewCreated falls back to
 * deviceFinder.sparkType when none is found. The view binding exists only between onCreateView and
 * onDestroyView.
 */
package com.ixbevik.spark.ble

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseFragment
import app.ui.binding.ImageRowBinding

class SparkBackgroundFragment : BaseFragment() {
    /**
     * API 33+ uses the typed getParcelable; older versions check the type of the untyped result
     * and give null when it does not match.
     */
    private val sparkType: JamUpConst.SparkType? by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable(
                "arg_spark_type",
                JamUpConst.SparkType::class.java,
            )
        } else {
            @Suppress("DEPRECATION")
            val parcelable = arguments?.getParcelable<Parcelable>("arg_spark_type")
            if (parcelable is JamUpConst.SparkType) {
                parcelable
            } else {
                null
            }
        }
    }
    /**
     * Must be assigned before onViewCreated whenever sparkType is null, or the lateinit access
     * throws.
     */
    lateinit var deviceFinder: JamUpDeviceFinder

    private var binding: ImageRowBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ImageRowBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding views after its view is
        // destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { imageRowBinding ->
            val iconRes = (sparkType ?: deviceFinder.sparkType).getDeviceIconRes()
            imageRowBinding.image.setBackgroundResource(iconRes)
        }
    }

    companion object FACTORY {
        fun create(sparkType: JamUpConst.SparkType): SparkBackgroundFragment {
            return SparkBackgroundFragment()
                .apply {
                    val bundle = Bundle().apply {
                        putSerializable("arg_spark_type", sparkType)
                    }
                    arguments = bundle
                }
        }
    }
}
