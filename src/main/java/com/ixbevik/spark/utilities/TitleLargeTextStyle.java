package com.ixbevik.spark.utilities;

import units.TextUnits;

public class TitleLargeTextStyle extends TitleTextStyle {
    public TitleLargeTextStyle() {
        // Runs after TitleTextStyle's constructor, so this size is applied last.
        setFontSize(TextUnits.sp(14));
    }
}
