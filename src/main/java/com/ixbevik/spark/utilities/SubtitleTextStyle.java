/*
 * Caption style with a color added on top of the caption font and alignment.
 */
package com.ixbevik.spark.utilities;

import com.ixbevik.spark.R;

public abstract class SubtitleTextStyle extends CaptionTextStyle {


    public SubtitleTextStyle() {
        setColor(R.color.D);
    }
}
