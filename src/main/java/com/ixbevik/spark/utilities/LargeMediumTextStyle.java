/*
 * Medium style whose font size is set to 18 sp after construction.
 */
package com.ixbevik.spark.utilities;

import units.TextUnits;

public class LargeMediumTextStyle extends MediumTextStyle {
    public LargeMediumTextStyle() {
        setFontSize(TextUnits.sp(18));
    }
}
