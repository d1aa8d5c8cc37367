/*
 * Observes level, enabled state, mode and volume as Flows; setters exist for level, enabled and
 * mode only.
 */
package com.ixbevik.spark.architecture.model.source;

import kotlinx.coroutines.flow.Flow;

public interface LooperEnableSource {
  Flow observeLevel();
  
  Flow observeEnabled();
  
  Flow observeMode();
  
  Flow observeVolume();
  
  void setLevel(float level);
  
  void setEnabled(boolean enabled);
  
  void setMode(int mode);
}
