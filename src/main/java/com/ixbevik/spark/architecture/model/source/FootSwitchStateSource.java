package com.ixbevik.spark.architecture.model.source;

import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch;

import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;

/**
 * observeFootSwitches and observeState both return a Flow. setFootSwitchState addresses a
 * single switch by its int index.
 */
public interface FootSwitchStateSource {
  Flow observeFootSwitches();
  
  void setEnabled(boolean enabled);
  
  boolean isActive();
  
  void setEnabledStates(boolean first, boolean second);
  
  void setSelectedIndex(int index);
  
  boolean isEnabledState();
  
  void reset();
  
  void setBypass(boolean bypass);
  
  void setItemClickListener(Function1 listener);
  
  Flow observeState();
  
  FootSwitch getCurrentFootSwitch();
  
  void setFootSwitchState(int index, boolean enabled);
}
