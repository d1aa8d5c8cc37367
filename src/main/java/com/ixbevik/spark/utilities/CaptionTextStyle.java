package com.ixbevik.spark.utilities;

import b1.i_2;

import com.ixbevik.spark.R;

public abstract class CaptionTextStyle extends TextStyleSpec {
    public CaptionTextStyle() {
        // Uses font R.font.e and a color argument of 0; subclasses set their own styling
        // afterwards.
        super(0, 0L, null, null, null, U0.d_2.a(androidx.compose.ui.text.font.h_2.b(R.font.e, null, 0, 0, 14, null)), null, 0L, null, null, null, 0L, null, null, null, i_2.b.a(), 0, 0L, null, null, null, 0, 0, null, 16744415, null);
    }


}
