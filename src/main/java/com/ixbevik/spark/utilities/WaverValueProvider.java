/*
 * Supplies a float wave value for a given PGWaver instance.
 */
package com.ixbevik.spark.utilities;

public interface WaverValueProvider {

    float getWaveValue(PGWaver pgWaver);
}
