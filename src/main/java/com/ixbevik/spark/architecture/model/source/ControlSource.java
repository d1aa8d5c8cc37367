package com.ixbevik.spark.architecture.model.source;

import kotlinx.coroutines.flow.Flow;

/**
 * cent is set as a float but the note as an int; state is observed through four separate streams.
 */
public interface ControlSource {
  Flow<Boolean> observeEnabled();

  Flow<String> observeState();

  Flow<Float> observeMode();

  Flow<Boolean> observeStatus();

  void setEnabled(boolean enabled);

  void setCent(float gain);

  void setNote(int level);
}
