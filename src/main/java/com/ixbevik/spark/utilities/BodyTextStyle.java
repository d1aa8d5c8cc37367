package com.ixbevik.spark.utilities;

public class BodyTextStyle extends SubtitleTextStyle {
    public BodyTextStyle() {
        // Runs after SubtitleTextStyle's constructor, so this color is applied over the earlier
        // settings.
        setColor(c1.v_2.f(14));
    }


}
