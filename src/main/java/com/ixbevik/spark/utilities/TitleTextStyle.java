/*
 * Passes a color, a font family built from R.font.g and the remaining arguments at 0 or null to
 * BaseTextStyle. Unlike the caption and headline styles, it passes 0 rather than the default
 * alignment.
 */
package com.ixbevik.spark.utilities;

import fonts.FontFamilies;

import com.ixbevik.spark.R;

public class TitleTextStyle extends BaseTextStyle {
    public TitleTextStyle() {
        super(R.color.d, 0L, null, null, null, FontFamilies.create(androidx.compose.ui.text.font.h_2.b(R.font.g, null, 0, 0, 14, null)), null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777182, null);
    }
}
