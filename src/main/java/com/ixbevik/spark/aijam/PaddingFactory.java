/*
 * Builds Padding values; createPadding forwards both offsets unchanged to a private helper.
 */
package com.ixbevik.spark.aijam;

public abstract class PaddingFactory {
  private static final Padding buildPadding(float offsetX, float offsetY) {
    return new Padding(offsetX, offsetY);
  }

  public static final Padding createPadding(float offsetX, float offsetY) {
    return buildPadding(offsetX, offsetY);
  }
}
