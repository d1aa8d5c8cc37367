/*
 * Wraps a native analog-action parameter structure held by raw pointer, with each getter and
 * setter handing swigCPtr and this straight to ATSharedComponentsJNI. ATAnalogAction.getParameters
 * builds these wrappers with cMemoryOwn false, so the structure belongs to the action and a
 * wrapper is usable only while that action's native memory exists. ATAnalogAction's equals
 * compares associatedAxis for axis association, hasMid for minimum calibration, enabled for the
 * enable actions and forceProprietary for the force-proprietary actions.
 */
package com.almelia.atshared.atsc;

class ATAnalogActionParameters {
  protected ATAnalogActionParameters(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
    ATSharedComponents.addObject(this);
  }

  /**
   * A null wrapper maps to pointer 0.
   */
  protected static long getCPtr(ATAnalogActionParameters obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static void setCPtr(ATAnalogActionParameters obj, long cPtr) {
    if (obj != null) {
      obj.swigCPtr = cPtr;
    }
  }

  /**
   * A non-owning wrapper just has its pointer zeroed; an owning one has its flag cleared and then
   * throws UnsupportedOperationException, leaving swigCPtr set.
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

  /**
   * Calls value() on the port, so a null port throws NullPointerException before any native call.
   */
  public void setAssociatedAxis(ATPort value) {
    ATSharedComponentsJNI.ATAnalogActionParameters_associatedAxis_set(swigCPtr, this, value.value());
  }

  public ATPort getAssociatedAxis() {
    return ATPort.findFromInt(ATSharedComponentsJNI.ATAnalogActionParameters_associatedAxis_get(swigCPtr, this));
  }

  public void setEnabled(boolean value) {
    ATSharedComponentsJNI.ATAnalogActionParameters_enabled_set(swigCPtr, this, value);
  }

  public boolean getEnabled() {
    return ATSharedComponentsJNI.ATAnalogActionParameters_enabled_get(swigCPtr, this);
  }

  public void setForceProprietary(boolean value) {
    ATSharedComponentsJNI.ATAnalogActionParameters_forceProprietary_set(swigCPtr, this, value);
  }

  public boolean getForceProprietary() {
    return ATSharedComponentsJNI.ATAnalogActionParameters_forceProprietary_get(swigCPtr, this);
  }

  public void setHasMid(boolean value) {
    ATSharedComponentsJNI.ATAnalogActionParameters_hasMid_set(swigCPtr, this, value);
  }

  public boolean getHasMid() {
    return ATSharedComponentsJNI.ATAnalogActionParameters_hasMid_get(swigCPtr, this);
  }

  public void setLogarithmicParameters(ATAnalogLogarithmicParameters value) {
    ATSharedComponentsJNI.ATAnalogActionParameters_logarithmicParameters_set(swigCPtr, this, ATAnalogLogarithmicParameters.getCPtr(value), value);
  }

  /**
   * Returns a non-owning view of the nested structure, or null when the native side gives pointer
   * 0.
   */
  public ATAnalogLogarithmicParameters getLogarithmicParameters() {
    long cPtr = ATSharedComponentsJNI.ATAnalogActionParameters_logarithmicParameters_get(swigCPtr, this);
    ATAnalogLogarithmicParameters ret = (cPtr == 0) ? null : new ATAnalogLogarithmicParameters(cPtr, false);
    return ret;
  }

  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
}
