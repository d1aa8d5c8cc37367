/*
 * Body style with its color replaced; the 14sp size from BodyTextStyle is kept.
 */
package com.ixbevik.spark.utilities;

import com.ixbevik.spark.R;

public class ButtonTextStyle extends BodyTextStyle {
    public ButtonTextStyle() {
        setColor(R.color.m);
    }
}
