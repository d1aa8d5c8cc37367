package com.ixbevik.spark.architecture.model.source;

import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch;

import listener.ItemClickListener;
import reactive.ResultStream;

/**
 * observeFootSwitches and observeState both return a ResultStream. setFootSwitchState addresses a
 * single switch by its int index.
 */
public interface FootSwitchStateSource {
  ResultStream observeFootSwitches();
  
  void setEnabled(boolean enabled);
  
  boolean isActive();
  
  void setEnabledStates(boolean first, boolean second);
  
  void setSelectedIndex(int index);
  
  boolean isEnabledState();
  
  void reset();
  
  void setBypass(boolean bypass);
  
  void setItemClickListener(ItemClickListener listener);
  
  ResultStream observeState();
  
  FootSwitch getCurrentFootSwitch();
  
  void setFootSwitchState(int index, boolean enabled);
}
