/*
 * Declares control of the analog port and the foot switch. Setters push port, mute, enable and
 * foot-switch state in, while observeFootSwitchState, observeAnalogPort and getAnalogPortStateFlow
 * expose state as Flow streams for collection.
 */
package com.ixbevik.spark.architecture.model.source;

import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch;
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchConnection;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;

public interface AnalogPortSource {
  FootSwitch getFootSwitch();

  void setAnalogPort(int source);

  void resetAnalogPort();

  boolean isAnalogPortConnected();

  /**
   * The listener takes a Boolean and returns Unit, so a Kotlin lambda or any Function1 fits.
   */
  void setAnalogListener(Function1<? super Boolean, Unit> listener);

  boolean isFootSwitchActive();

  void setAnalogMuted(boolean muted);

  void setAnalogEnabled(boolean enabled);

  void setFootSwitchState(boolean connected, boolean muted);

  Flow<Boolean> observeFootSwitchState();

  Flow<FootSwitchConnection> observeAnalogPort();

  Flow<Pair<Integer, Boolean>> getAnalogPortStateFlow();

  void setAnalogPortMode(int direction, boolean forceUpdate);
}
