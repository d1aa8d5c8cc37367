/*
 * Root of the caption, subtitle, body, button and label style chain. It passes only a font family
 * and the default alignment to BaseTextStyle and leaves the color argument at 0. Subclasses then
 * set the color and size in their constructors.
 */
package com.ixbevik.spark.utilities;

import fonts.FontFamilies;

import textstyle.TextAlignment;

import com.ixbevik.spark.R;

public class CaptionTextStyle extends BaseTextStyle {
    public CaptionTextStyle() {
        super(0, 0L, null, null, null, FontFamilies.create(androidx.compose.ui.text.font.h_2.b(R.font.e, null, 0, 0, 14, null)), null, 0L, null, null, null, 0L, null, null, null, TextAlignment.Companion.getDefaultAlignment(), 0, 0L, null, null, null, 0, 0, null, 16744415, null);
    }


}
