package com.ixbevik.spark.utilities;

import units.TextUnits;

public class BodyTextStyle extends SubtitleTextStyle {
    public BodyTextStyle() {
        // Runs after SubtitleTextStyle's constructor, so this size is applied over the earlier
        // settings.
        setFontSize(TextUnits.sp(14));
    }


}
