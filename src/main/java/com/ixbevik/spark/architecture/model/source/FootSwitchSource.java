package com.ixbevik.spark.architecture.model.source;

import android.app.Activity;
import android.content.Context;

import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch;

import java.util.List;

/**
 * initialize takes a Context and bindActivity an Activity. saveFootSwitch and deleteFootSwitch
 * return nothing, while updateFootSwitch returns a value.
 */
public interface FootSwitchSource {
  void initialize(Context context);

  jb.a_2 observeFootSwitches();

  List getFootSwitches();

  List getAvailableFootSwitches();

  void saveFootSwitch(FootSwitch footSwitch);

  jb.a_2 updateFootSwitch(FootSwitch footSwitch);

  void deleteFootSwitch(FootSwitch footSwitch);

  FootSwitch findFootSwitch(String id);

  void reset();

  jb.a_2 getFootSwitchState();

  void bindActivity(Activity activity);

  void release();
}
