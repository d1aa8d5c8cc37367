/*
 * Single-method callback through which an AiJamEvent result is delivered.
 */
package com.ixbevik.spark.aijam;

public interface AiJamCallback {
  void onResult(AiJamEvent event);
}
