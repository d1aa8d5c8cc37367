/*
 * Body style resized to 14 sp; AccentTextStyle and SecondaryTextStyle build on it.
 */
package com.ixbevik.spark.utilities;

import units.TextUnits;

public class SmallTextStyle extends BodyTextStyle {
    public SmallTextStyle() {
        setFontSize(TextUnits.sp(14));
    }
}
