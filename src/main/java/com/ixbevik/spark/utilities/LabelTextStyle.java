/*
 * Body text style with its color replaced after the 14sp size is set.
 */
package com.ixbevik.spark.utilities;

import com.ixbevik.spark.R;

public class LabelTextStyle extends BodyTextStyle {
    public LabelTextStyle() {
        setColor(R.color.x);
    }
}
