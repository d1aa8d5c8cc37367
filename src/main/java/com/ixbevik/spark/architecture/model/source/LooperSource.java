package com.ixbevik.spark.architecture.model.source;

import com.ixbevik.spark.ble.LooperTimeSignatureObject;
import com.ixbevik.spark.ble.SparkSysInfo;

/**
 * An action can be sent two ways: setLooperAction returns nothing, while performLooperAction
 * returns a value.
 */
public interface LooperSource {
  void clearLooper();

  void stopLooper();

  void undoLooper();

  void setLooperPan(float pan);

  void setLooperVolume(float volume);

  void setLooperAction(SparkSysInfo.LooperAction action);

  kotlinx.coroutines.flow.Flow getAction();

  kotlinx.coroutines.flow.Flow observeRecording();

  kotlinx.coroutines.flow.Flow observePlayback();

  kotlinx.coroutines.flow.Flow observeOverdub();

  kotlinx.coroutines.flow.Flow observeUndo();

  kotlinx.coroutines.flow.Flow observeRedo();

  int getLoopLength();

  int getLoopPosition();

  kotlinx.coroutines.flow.Flow observeLooperState();

  boolean isLooping();

  int getLoopCount();

  kotlinx.coroutines.flow.Flow setLooping(boolean looping);

  void setTimeSignature(LooperTimeSignatureObject timeSignature);

  /**
   * All six looper options go in one call. This interface checks no ranges on bars, beats or
   * noteValue.
   */
  kotlinx.coroutines.flow.Flow configureLooper(int bars, int beats, int noteValue, boolean metronomeEnabled, boolean autoStopEnabled, boolean countIn);

  kotlinx.coroutines.flow.Flow performLooperAction(SparkSysInfo.LooperAction action);
}
