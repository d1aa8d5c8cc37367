/*
 * Returns an integer position for a given view, as chosen by the implementer.
 */
package com.ixbevik.spark.utilities;

import android.view.View;

public interface ViewPositionProvider {
    int getPosition(View v);
}
