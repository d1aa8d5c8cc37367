/*
 * Contract for turning a begin-to-end selection gesture into a new SelectionRange, with hooks at
 * the gesture's start and end.
 */
package com.ixbevik.spark.utilities;

import range.SelectionRange;

public interface GestureHandler {
    SelectionRange compute(SelectionRange oldRange, SelectionRange begin, SelectionRange end);

    boolean canMerge(SelectionRange r1, SelectionRange r2);

    void onBegin(SelectionRange begin);

    void onEnd(SelectionRange old, SelectionRange end);
}
