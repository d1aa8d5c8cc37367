/*
 * Wraps a native min/mid/max calibration-limits structure by raw pointer, converting each limit to
 * and from ATAnalogInputValue through its int value. The public constructor allocates a new native
 * structure that this wrapper owns, freed by delete or at finalization.
 * ATAnalogInputConfig.getLimits instead builds non-owning views onto the config's own limits, so
 * deleting those only drops the pointer.
 */
package com.almelia.atshared.atsc;

public class ATAnalogInputConfigCalibrationLimits {
  protected ATAnalogInputConfigCalibrationLimits(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
    ATSharedComponents.addObject(this);
  }

  public ATAnalogInputConfigCalibrationLimits() {
    this(ATSharedComponentsJNI.new_ATAnalogInputConfigCalibrationLimits(), true);
  }

  protected static long getCPtr(ATAnalogInputConfigCalibrationLimits obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static void setCPtr(ATAnalogInputConfigCalibrationLimits obj, long cPtr) {
    if (obj != null) {
      obj.swigCPtr = cPtr;
    }
  }

  /**
   * Ownership is cleared before the native free and the pointer zeroed after, so a second call,
   * including the one from finalize after an explicit delete, frees nothing twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ATSharedComponentsJNI.delete_ATAnalogInputConfigCalibrationLimits(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * A null value throws NullPointerException at value() before the native setter runs.
   */
  public void setMax(ATAnalogInputValue value) {
    ATSharedComponentsJNI.ATAnalogInputConfigCalibrationLimits_max_set(swigCPtr, this, value.value());
  }

  public ATAnalogInputValue getMax() {
    return ATAnalogInputValue.findFromInt(ATSharedComponentsJNI.ATAnalogInputConfigCalibrationLimits_max_get(swigCPtr, this), false);
  }

  public void setMid(ATAnalogInputValue value) {
    ATSharedComponentsJNI.ATAnalogInputConfigCalibrationLimits_mid_set(swigCPtr, this, value.value());
  }

  public ATAnalogInputValue getMid() {
    return ATAnalogInputValue.findFromInt(ATSharedComponentsJNI.ATAnalogInputConfigCalibrationLimits_mid_get(swigCPtr, this), false);
  }

  public void setMin(ATAnalogInputValue value) {
    ATSharedComponentsJNI.ATAnalogInputConfigCalibrationLimits_min_set(swigCPtr, this, value.value());
  }

  public ATAnalogInputValue getMin() {
    return ATAnalogInputValue.findFromInt(ATSharedComponentsJNI.ATAnalogInputConfigCalibrationLimits_min_get(swigCPtr, this), false);
  }

  @Override
  protected void finalize() {
    delete();
  }

  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
}
