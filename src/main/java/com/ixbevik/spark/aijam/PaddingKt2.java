/*
 * A static factory whose public createPadding forwards to a private helper that builds a new
 * Padding from the two offsets.
 */
package com.ixbevik.spark.aijam;

public abstract class PaddingKt2 {
  public static final Padding createPadding(float offsetX, float offsetY) {
    return createPaddingValue(offsetX, offsetY);
  }

  private static final Padding createPaddingValue(float offsetX, float offsetY) {
    return new Padding(offsetX, offsetY);
  }
}
