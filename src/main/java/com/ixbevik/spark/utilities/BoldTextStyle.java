/*
 * Base style that passes color R.color.d and a font family built from R.font.g to BaseTextStyle,
 * leaving the other arguments empty or zero.
 */
package com.ixbevik.spark.utilities;

import com.ixbevik.spark.R;

import fonts.FontFamilies;

public abstract class BoldTextStyle extends BaseTextStyle {
    public BoldTextStyle() {
        super(R.color.d, 0L, null, null, null, FontFamilies.create(androidx.compose.ui.text.font.h_2.b(R.font.g, null, 0, 0, 14, null)), null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777182, null);
    }
}
