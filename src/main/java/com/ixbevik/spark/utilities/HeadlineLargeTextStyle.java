package com.ixbevik.spark.utilities;

public class HeadlineLargeTextStyle extends HeadlineTextStyle {
    public HeadlineLargeTextStyle() {
        super();
        // Runs after super(), so this color is applied after all the parent setup.
        setColor(c1.v_2.f(18));
    }


}
