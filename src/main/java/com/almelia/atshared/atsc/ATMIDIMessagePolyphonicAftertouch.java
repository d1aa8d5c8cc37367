/*
 * Wraps a native polyphonic aftertouch message through the address in swigCPtr. Note number and
 * pressure are read and written as ATMIDIValue through ATSharedComponentsJNI accessors that take
 * the address and this object. delete() frees the native memory only when the ownership flag is
 * set. It clears the flag first and zeroes the address, so repeat calls do nothing.
 */
package com.almelia.atshared.atsc;

public class ATMIDIMessagePolyphonicAftertouch {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ATMIDIMessagePolyphonicAftertouch(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
        ATSharedComponents.addObject(this);
  }
  
  protected static long getCPtr(ATMIDIMessagePolyphonicAftertouch obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Replaces the address without freeing the old one or changing the ownership flag, and ignores a
   * null wrapper.
   */
  protected static void setCPtr(ATMIDIMessagePolyphonicAftertouch obj, long cPtr) {
    if (obj != null)
    {
      obj.swigCPtr = cPtr;
    }
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
         ATSharedComponentsJNI.delete_ATMIDIMessagePolyphonicAftertouch(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public ATMIDIValue getNoteNumber() {
    return ATMIDIValue.findFromInt(ATSharedComponentsJNI.ATMIDIMessagePolyphonicAftertouch_noteNumber_get(swigCPtr, this),false);
  }

  public ATMIDIValue getPressure() {
    return ATMIDIValue.findFromInt(ATSharedComponentsJNI.ATMIDIMessagePolyphonicAftertouch_pressure_get(swigCPtr, this),false);
  }

  public void setNoteNumber(ATMIDIValue value) {
    ATSharedComponentsJNI.ATMIDIMessagePolyphonicAftertouch_noteNumber_set(swigCPtr, this, value.value());
  }

  public void setPressure(ATMIDIValue value) {
    ATSharedComponentsJNI.ATMIDIMessagePolyphonicAftertouch_pressure_set(swigCPtr, this, value.value());
  }

}
