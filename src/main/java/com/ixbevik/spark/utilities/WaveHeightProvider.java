/*
 * Supplies a float wave height for the given PGWaver.
 */
package com.ixbevik.spark.utilities;

public interface WaveHeightProvider {
    float getWaveHeight(PGWaver pGWaver);
}
