package com.ixbevik.spark.utilities;

import units.TextUnits;

public class HeadlineLargeTextStyle extends HeadlineTextStyle {
    public HeadlineLargeTextStyle() {
        super();
        // Runs after super(), so this size is applied after all the parent setup.
        setFontSize(TextUnits.sp(18));
    }


}
