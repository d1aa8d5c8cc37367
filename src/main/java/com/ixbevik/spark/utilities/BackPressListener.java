package com.ixbevik.spark.utilities;

/**
 * Callback letting an implementer react to a back press.
 */
public interface BackPressListener {
    void onBackPressed();
}
