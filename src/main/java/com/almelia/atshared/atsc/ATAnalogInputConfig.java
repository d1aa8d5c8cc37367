package com.almelia.atshared.atsc;

/**
 * Read-only view of a native input configuration; it offers getters only. Enum results are decoded
 * from native integers on every call.
 */
public class ATAnalogInputConfig {
  protected ATAnalogInputConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
    ATSharedComponents.addObject(this);
  }

  protected static long getCPtr(ATAnalogInputConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static void setCPtr(ATAnalogInputConfig obj, long cPtr) {
    if (obj != null) {
      obj.swigCPtr = cPtr;
    }
  }

  /**
   * A wrapper that owns its memory throws, because the native destructor is not accessible.
   * Ownership is cleared first, so a second call only zeroes the pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  public boolean getAvailable() {
    return ATSharedComponentsJNI.ATAnalogInputConfig_available_get(swigCPtr, this);
  }

  public ATPort getAxisAssociation() {
    return ATPort.findFromInt(ATSharedComponentsJNI.ATAnalogInputConfig_axisAssociation_get(swigCPtr, this));
  }

  public boolean getCalibrated() {
    return ATSharedComponentsJNI.ATAnalogInputConfig_calibrated_get(swigCPtr, this);
  }

  public ATAnalogInputConfigCalibrationState getCalibrationState() {
    // Passes false for mustBeKnown, so an unlisted native state comes back as an unnamed instance
    // instead of throwing.
    return ATAnalogInputConfigCalibrationState.findFromInt(ATSharedComponentsJNI.ATAnalogInputConfig_calibrationState_get(swigCPtr, this), false);
  }

  public boolean getEnabled() {
    return ATSharedComponentsJNI.ATAnalogInputConfig_enabled_get(swigCPtr, this);
  }

  /**
   * @return whether or not LED indication is forced to the proprietary style. This setting can be changed globally with the ATAnalogActionTypeSetForceProprietaryAll action, or on a per-input basis with the ATAnalogActionTypeSetForceProprietaryPort action
   */
  public boolean getForceProprietary() {
    return ATSharedComponentsJNI.ATAnalogInputConfig_forceProprietary_get(swigCPtr, this);
  }

  /**
   * @return Whether logarithmic parameters are set. They can be changed by performing ATAnalogActionTypeCalibrateLogarithmic ATAnalogAction instances
   */
  public boolean getHasLogarithmicParametersSet() {
    return ATSharedComponentsJNI.ATAnalogInputConfig_hasLogarithmicParametersSet_get(swigCPtr, this);
  }

  public boolean getHasMidpoint() {
    return ATSharedComponentsJNI.ATAnalogInputConfig_hasMidpoint_get(swigCPtr, this);
  }

  public boolean getInverted() {
    return ATSharedComponentsJNI.ATAnalogInputConfig_inverted_get(swigCPtr, this);
  }

  public ATAnalogInputConfigCalibrationLimits getLimits() {
    long cPtr = ATSharedComponentsJNI.ATAnalogInputConfig_limits_get(swigCPtr, this);
    // Returns null when the native limits pointer is 0. Otherwise the wrapper does not own the
    // limits, so deleting it never frees them.
    ATAnalogInputConfigCalibrationLimits ret = (cPtr == 0) ? null : new ATAnalogInputConfigCalibrationLimits(cPtr, false);
    return ret;
  }

  /**
   *  @return the scale factor applied to the input's values
   */
  public int getScaleFactor() {
    return ATSharedComponentsJNI.ATAnalogInputConfig_scaleFactor_get(swigCPtr, this);
  }

  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
}
