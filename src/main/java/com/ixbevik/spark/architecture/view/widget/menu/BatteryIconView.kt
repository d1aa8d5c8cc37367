package com.ixbevik.spark.architecture.view.widget.menu

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class BatteryIconView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : AppCompatImageView(context, attrs, defStyle) {

    /** The battery level in percent; the drawable's level follows it. */
    var percentage: Int = 0
        set(value) {
            field = value
            setImageLevel(value)
        }
}
