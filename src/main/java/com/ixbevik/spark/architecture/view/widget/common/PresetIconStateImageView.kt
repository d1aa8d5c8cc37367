/*
 * A ConstraintLayout that inflates a layout with a preset image and a state icon. The image is
 * loaded from a URL with Glide, and the icon's visibility and selected flag are driven by one of
 * three states passed to setState.
 */
package com.ixbevik.spark.architecture.view.widget.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.ixbevik.spark.R

class PresetIconStateImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Previewing and Ready both show the icon and differ only in its selected flag, while None
     * hides it.
     */
    enum class State { Previewing, Ready, None }

    private var presetImage: AppCompatImageView? = null
    private var stateIcon: AppCompatImageView? = null

    init {
        inflate(context, R.layout.p5, this)
        stateIcon = findViewById(R.id.ud)
        presetImage = findViewById(R.id.id)
    }

    /**
     * 設定 Preset 圖片。
     */
    fun setPresetImage(imageUrl: String) {
        // Glide is given the image view itself, which ties the request to the lifecycle of that
        // view's host; if the view is null, nothing is loaded.
        presetImage?.let { imageView ->
            Glide
                .with(imageView)
                .load(imageUrl)
                .into(imageView)
        }
    }

    /**
     * 設定不同的 state：
     * - Previewing: 顯示圖示，圖示變為選取狀態
     * - Ready: 顯示圖示，圖示變為未選取狀態
     * - None: 隱藏圖示
     */
    fun setState(state: State) {
        when (state) {
            State.Previewing -> {
                stateIcon?.isSelected = true
                stateIcon?.visibility = View.VISIBLE
            }
            State.Ready -> {
                stateIcon?.isSelected = false
                stateIcon?.visibility = View.VISIBLE
            }
            State.None -> {
                // Only visibility changes here, so the selected flag from an earlier state stays
                // until the next Previewing or Ready call. GONE also removes the icon's layout
                // space.
                stateIcon?.visibility = View.GONE
            }
        }
    }
}
