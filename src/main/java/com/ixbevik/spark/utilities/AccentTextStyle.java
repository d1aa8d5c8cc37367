/*
 * A SmallTextStyle, so 14 sp, with its color replaced by R.color.x.
 */
package com.ixbevik.spark.utilities;

import com.ixbevik.spark.R;

public class AccentTextStyle extends SmallTextStyle {
    public AccentTextStyle() {
        setColor(R.color.x);
    }
}
