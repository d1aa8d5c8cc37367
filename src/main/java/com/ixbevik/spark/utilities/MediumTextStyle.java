/*
 * Base style passing color R.color.r, a font family from R.font.e and the default text alignment
 * to BaseTextStyle; subclasses such as LargeMediumTextStyle then set the size.
 */
package com.ixbevik.spark.utilities;

import textstyle.TextAlignment;

import com.ixbevik.spark.R;

import fonts.FontFamilies;

public abstract class MediumTextStyle extends BaseTextStyle {
    public MediumTextStyle() {
        super(R.color.r, 0L, null, null, null, FontFamilies.create(androidx.compose.ui.text.font.h_2.b(R.font.e, null, 0, 0, 14, null)), null, 0L, null, null, null, 0L, null, null, null, TextAlignment.Companion.getDefaultAlignment(), 0, 0L, null, null, null, 0, 0, null, 16744414, null);
    }
}
