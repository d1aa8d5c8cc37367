/*
 * A ConstraintLayout that inflates its own layout holding an icon image and a red-dot image, sets
 * the icon from an XML attribute when attributes are given, and lets callers change the icon or
 * show or hide the dot afterwards.
 */
package com.ixbevik.spark.architecture.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ixbevik.spark.R
import com.ixbevik.spark.architecture.extension.setVisibleOrInvisible

class RedDotStateButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * These are nullable because they are assigned from findViewById in init, so each setter below
     * does nothing if its view was not found.
     */
    private var iconImage: AppCompatImageView? = null
    private var redDotImage: AppCompatImageView? = null

    init {
        inflate(context, R.layout.r5, this)
        iconImage = findViewById(R.id.z9)
        redDotImage = findViewById(R.id.ze)

        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.o, 0, 0).run {
                // When the attribute is absent, the default resource id 0 is passed on to
                // setImageResource.
                val resId = getResourceId(R.styleable.o_p, 0)
                iconImage?.setImageResource(resId)
            }
        }
    }

    fun setIconImage(@DrawableRes iconRes: Int) {
        iconImage?.setImageResource(iconRes)
    }

    fun setRedDotVisible(visible: Boolean) {
        redDotImage?.setVisibleOrInvisible(visible)
    }
}
