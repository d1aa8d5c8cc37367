/*
 * Supplies a height value for a given Android View, computed by the implementation.
 */
package com.ixbevik.spark.utilities;

import android.view.View;

public interface ViewSizeProvider {

    int getViewHeight(View view);
}
