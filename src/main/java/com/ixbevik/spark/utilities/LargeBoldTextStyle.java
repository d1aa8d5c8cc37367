/*
 * Bold style whose font size is set to 14 sp after the bold base constructor runs.
 */
package com.ixbevik.spark.utilities;

import units.TextUnits;

public class LargeBoldTextStyle extends BoldTextStyle {
    public LargeBoldTextStyle() {
        setFontSize(TextUnits.sp(14));
    }
}
