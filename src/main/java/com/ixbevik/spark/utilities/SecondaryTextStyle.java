/*
 * A 14 sp SmallTextStyle recolored to R.color.m after the parent constructor.
 */
package com.ixbevik.spark.utilities;

import com.ixbevik.spark.R;

public class SecondaryTextStyle extends SmallTextStyle {
    public SecondaryTextStyle() {
        setColor(R.color.m);
    }
}
