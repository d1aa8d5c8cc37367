package com.ixbevik.spark.architecture.model.source;

import reactive.ResultStream;

/**
 * Level, enabled and mode each have a setter and an observer, but volume can only be observed.
 */
public interface LooperEnableSource {
  ResultStream observeLevel();
  
  ResultStream observeEnabled();
  
  ResultStream observeMode();
  
  ResultStream observeVolume();
  
  void setLevel(float level);
  
  void setEnabled(boolean enabled);
  
  void setMode(int mode);
}
