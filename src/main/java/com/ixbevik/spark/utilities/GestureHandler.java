package com.ixbevik.spark.utilities;

import ca.i_2;

public interface GestureHandler {
    /**
     * Derives a result range from the old range and the gesture's begin and end.
     */
    i_2 compute(i_2 oldRange, i_2 begin, i_2 end);

    boolean canMerge(i_2 r1, i_2 r2);

    void onBegin(i_2 begin);

    void onEnd(i_2 old, i_2 end);
}
