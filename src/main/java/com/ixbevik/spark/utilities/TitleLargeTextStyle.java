package com.ixbevik.spark.utilities;

public class TitleLargeTextStyle extends TitleTextStyle {
    public TitleLargeTextStyle() {
        // Runs after TitleTextStyle's constructor, so this color is applied last.
        setColor(c1.v_2.f(14));
    }
}
