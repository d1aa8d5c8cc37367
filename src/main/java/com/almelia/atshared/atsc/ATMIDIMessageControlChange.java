/*
 * Wraps a native control-change message through the address in swigCPtr. Each accessor hands that
 * address and this object to an ATSharedComponentsJNI call. The native int becomes an
 * ATMIDIControlChange or ATMIDIValue through findFromInt, and goes back through value(). delete()
 * frees the native memory only when the ownership flag is set, and zeroes the address either way.
 */
package com.almelia.atshared.atsc;

public class ATMIDIMessageControlChange {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ATMIDIMessageControlChange(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
        ATSharedComponents.addObject(this);
  }
  
  protected static long getCPtr(ATMIDIMessageControlChange obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected static void setCPtr(ATMIDIMessageControlChange obj, long cPtr) {
    if (obj != null)
    {
      obj.swigCPtr = cPtr;
    }
  }

  /**
   * Synchronized, and the flag is cleared before the native call, so a second delete() or the
   * finalizer never frees twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
         ATSharedComponentsJNI.delete_ATMIDIMessageControlChange(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public ATMIDIControlChange getController() {
    return ATMIDIControlChange.findFromInt(ATSharedComponentsJNI.ATMIDIMessageControlChange_controller_get(swigCPtr, this),false);
  }

  public ATMIDIValue getValue() {
    return ATMIDIValue.findFromInt(ATSharedComponentsJNI.ATMIDIMessageControlChange_value_get(swigCPtr, this),false);
  }

  public void setController(ATMIDIControlChange controller) {
    ATSharedComponentsJNI.ATMIDIMessageControlChange_controller_set(swigCPtr, this, controller.value());
  }

  public void setValue(ATMIDIValue value) {
    ATSharedComponentsJNI.ATMIDIMessageControlChange_value_set(swigCPtr, this, value.value());
  }

}
