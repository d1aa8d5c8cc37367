/*
 * Full-screen dialog that shows the cloud presets for one tag, titles them with the tag as a
 * hashtag, and reports a confirm to the parent fragment. show wires the parent as listener when it
 * implements FragmentResultListener. onCreate reads the tag from the arguments before onCreateView
 * builds the embedded preset list.
 */
package com.ixbevik.spark.cloud

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment
import app.splash.FullscreenDialogFragment
import app.ui.binding.CloudItemBindingBase
import com.ixbevik.spark.R
import result.FragmentResultListener

class TagResultDialog : FullscreenDialogFragment() {

    companion object {
        private const val TagMin = 600
        /**
         * 601, one above TagMin; confirm passes both values to the listener.
         */
        private const val TagMax = TagMin + 1

        fun getTagMin() = TagMin

        fun getTagMax() = TagMax

        //region Helper Methods

        fun newInstance(tag: String): TagResultDialog {
            val dialog = TagResultDialog()
            // The tag travels in the arguments so onCreate can read it back.
            dialog.arguments = Bundle().apply { putString("tag", tag) }
            return dialog
        }

        /**
         * Shown on the parent's child fragment manager, so the dialog belongs to that parent
         * fragment.
         */
        fun show(tag: String, parent: Fragment) {
            val dialog = newInstance(tag)
            if (parent is FragmentResultListener) {
                dialog.listener = parent
            }
            dialog.show(parent.childFragmentManager, "TagResult")
        }

        //endregion
    }

    private lateinit var binding: CloudItemBindingBase
    private var listener: FragmentResultListener? = null
    private var tag: String? = null
    val hashTag = ObservableField<String>("#")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            updateTag(it.getString("tag"))
        }
        isCancelable = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.N0, container, false)
        binding.setCloudItem(this)

        // Create Cloud Preset
        childFragmentManager.beginTransaction().replace(
            R.id.Gi,
            CloudPresetFragment.newInstance(
                R.string.T,
                R.string.S,
                "Tags",
                tag = tag
            )
        ).commit()

        return binding.root
    }

    private fun updateTag(value: String?) {
        // Updates only on change; a null tag shows a bare "#".
        if (value != tag) {
            tag = value
            hashTag.set("#" + (value ?: ""))
        }
    }

    //region Event Handler

    fun onCancelClick(@Suppress("UNUSED_PARAMETER") sender: Any) {
        dismissAllowingStateLoss()
    }

    fun onConfirmClick(@Suppress("UNUSED_PARAMETER") sender: Any) {
        // Sends nothing when show attached no listener, but the dialog is dismissed either way.
        listener?.onFragmentResult(TagMin, TagMax)
        dismissAllowingStateLoss()
    }

    //endregion
}
