/*
 * Wraps a native pitch-wheel message through the address in swigCPtr and exposes one value as
 * ATMIDILongValue. Reads and writes go through ATSharedComponentsJNI with the address and this
 * object. delete() frees the native memory only when it is owned, and zeroes the address
 * afterwards.
 */
package com.almelia.atshared.atsc;

public class ATMIDIMessagePitchWheel {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ATMIDIMessagePitchWheel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
        ATSharedComponents.addObject(this);
  }
  
  /**
   * Maps a null wrapper to address 0 instead of throwing.
   */
  protected static long getCPtr(ATMIDIMessagePitchWheel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected static void setCPtr(ATMIDIMessagePitchWheel obj, long cPtr) {
    if (obj != null)
    {
      obj.swigCPtr = cPtr;
    }
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
         ATSharedComponentsJNI.delete_ATMIDIMessagePitchWheel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public ATMIDILongValue getValue() {
    return ATMIDILongValue.findFromInt(ATSharedComponentsJNI.ATMIDIMessagePitchWheel_value_get(swigCPtr, this),false);
  }

  public void setValue(ATMIDILongValue value) {
    ATSharedComponentsJNI.ATMIDIMessagePitchWheel_value_set(swigCPtr, this, value.value());
  }

}
