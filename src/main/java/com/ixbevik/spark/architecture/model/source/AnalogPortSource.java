package com.ixbevik.spark.architecture.model.source;

import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch;

public interface AnalogPortSource {
  FootSwitch getFootSwitch();

  void setAnalogPort(int source);

  void resetAnalogPort();

  boolean isAnalogPortConnected();

  void setAnalogListener(W9.l_2 listener);

  boolean isFootSwitchActive();

  void setAnalogMuted(boolean muted);

  void setAnalogEnabled(boolean enabled);

  /**
   * Sets connection and mute together in one call, whereas setAnalogMuted changes only the mute.
   */
  void setFootSwitchState(boolean connected, boolean muted);

  jb.a_2 observeFootSwitchState();

  jb.a_2 observeAnalogPort();

  jb.a_2 getAnalogPortStateFlow();

  void setAnalogPortMode(int direction, boolean forceUpdate);
}
