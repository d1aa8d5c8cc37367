/*
 * Wraps a native note message through the address in swigCPtr. Note number and velocity are read
 * and written as ATMIDIValue by passing the address and this object to ATSharedComponentsJNI
 * accessors. delete(), which finalize() also runs, frees the native memory only when this wrapper
 * owns it, then zeroes the address.
 */
package com.almelia.atshared.atsc;

public class ATMIDIMessageNote {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ATMIDIMessageNote(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
        ATSharedComponents.addObject(this);
  }
  
  protected static long getCPtr(ATMIDIMessageNote obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected static void setCPtr(ATMIDIMessageNote obj, long cPtr) {
    if (obj != null)
    {
      obj.swigCPtr = cPtr;
    }
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
         ATSharedComponentsJNI.delete_ATMIDIMessageNote(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public ATMIDIValue getNoteNumber() {
    return ATMIDIValue.findFromInt(ATSharedComponentsJNI.ATMIDIMessageNote_noteNumber_get(swigCPtr, this),false);
  }

  public ATMIDIValue getVelocity() {
    return ATMIDIValue.findFromInt(ATSharedComponentsJNI.ATMIDIMessageNote_velocity_get(swigCPtr, this),false);
  }

  /**
   * Throws NullPointerException on a null argument, because value() is called on it before the
   * native call.
   */
  public void setNoteNumber(ATMIDIValue noteNumber) {
    ATSharedComponentsJNI.ATMIDIMessageNote_noteNumber_set(swigCPtr, this, noteNumber.value());
  }

  public void setVelocity(ATMIDIValue velocity) {
    ATSharedComponentsJNI.ATMIDIMessageNote_velocity_set(swigCPtr, this, velocity.value());
  }

}
