/*
 * Declares storage and tracking of foot switches. initialize takes a Context, bindActivity takes
 * an Activity and release takes nothing. Saved entries can be listed, saved, updated, deleted,
 * found by String id or reset, and changes are observable as Flow.
 */
package com.ixbevik.spark.architecture.model.source;

import android.app.Activity;
import android.content.Context;

import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitch;
import com.ixbevik.spark.architecture.model.data.footswitch.FootSwitchConnection;

import java.util.List;

import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;

public interface FootSwitchSource {
  void initialize(Context context);

  Flow<FootSwitchConnection> observeFootSwitches();

  List<FootSwitch> getFootSwitches();

  List<FootSwitch> getAvailableFootSwitches();

  void saveFootSwitch(FootSwitch footSwitch);

  /**
   * Unlike save and delete, update returns a Flow<Unit>, so its completion is delivered through
   * that flow.
   */
  Flow<Unit> updateFootSwitch(FootSwitch footSwitch);

  void deleteFootSwitch(FootSwitch footSwitch);

  FootSwitch findFootSwitch(String id);

  void reset();

  Flow<FootSwitch> getFootSwitchState();

  void bindActivity(Activity activity);

  void release();
}
