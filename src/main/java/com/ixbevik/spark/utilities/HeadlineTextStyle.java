package com.ixbevik.spark.utilities;

import fonts.FontFamilies;

import textstyle.TextAlignment;

import com.ixbevik.spark.R;

public abstract class HeadlineTextStyle extends BaseTextStyle {
    public HeadlineTextStyle() {
        // Passes color R.color.r and font R.font.e; HeadlineLargeTextStyle applies its own size
        // afterwards.
        super(R.color.r, 0L, null, null, null, FontFamilies.create(androidx.compose.ui.text.font.h_2.b(R.font.e, null, 0, 0, 14, null)), null, 0L, null, null, null, 0L, null, null, null, TextAlignment.Companion.getDefaultAlignment(), 0, 0L, null, null, null, 0, 0, null, 16744414, null);
    }


}
