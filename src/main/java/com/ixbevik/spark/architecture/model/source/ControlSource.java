package com.ixbevik.spark.architecture.model.source;

/**
 * gain is set as a float but level as an int; state is observed through four separate streams.
 */
public interface ControlSource {
  jb.a_2 observeEnabled();

  jb.a_2 observeState();

  jb.a_2 observeMode();

  jb.a_2 observeStatus();

  void setEnabled(boolean enabled);

  void setGain(float gain);

  void setLevel(int level);
}
