/*
 * Base style with a font family from R.font.e and the default text alignment, passing 0 instead of
 * a color resource, so no color is chosen here.
 */
package com.ixbevik.spark.utilities;

import textstyle.TextAlignment;

import com.ixbevik.spark.R;

import fonts.FontFamilies;

public abstract class RegularTextStyle extends BaseTextStyle {
    public RegularTextStyle() {
        super(0, 0L, null, null, null, FontFamilies.create(androidx.compose.ui.text.font.h_2.b(R.font.e, null, 0, 0, 14, null)), null, 0L, null, null, null, 0L, null, null, null, TextAlignment.Companion.getDefaultAlignment(), 0, 0L, null, null, null, 0, 0, null, 16744415, null);
    }
}
