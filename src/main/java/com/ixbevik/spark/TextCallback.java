/*
 * A single-method callback that hands a String to its implementer through onText.
 */
package com.ixbevik.spark;

public interface TextCallback {
  void onText(String text);
}
