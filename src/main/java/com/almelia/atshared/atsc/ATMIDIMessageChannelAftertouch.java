/*
 * Wraps the native channel aftertouch part of a message behind a JNI pointer and exposes its
 * pressure through a getter and a setter. Parsed.getChannelAftertouch creates these without
 * ownership, so delete on those only clears the pointer and leaves the native memory alone.
 */
package com.almelia.atshared.atsc;

public class ATMIDIMessageChannelAftertouch {
  protected ATMIDIMessageChannelAftertouch(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
      ATSharedComponents.addObject(this);  }

  protected static long getCPtr(ATMIDIMessageChannelAftertouch obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static void setCPtr(ATMIDIMessageChannelAftertouch obj, long swigCPtr) {
    if (obj != null) obj.swigCPtr = swigCPtr;  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ATSharedComponentsJNI.delete_ATMIDIMessageChannelAftertouch(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public ATMIDIValue getPressure() {
    // The raw int from native code goes through a non-strict ATMIDIValue lookup, while the setter
    // writes the int value straight back.
    return ATMIDIValue.findFromInt(ATSharedComponentsJNI.ATMIDIMessageChannelAftertouch_pressure_get(swigCPtr, this), false);
  }

  public void setPressure(ATMIDIValue pressure) {
    ATSharedComponentsJNI.ATMIDIMessageChannelAftertouch_pressure_set(swigCPtr, this, pressure.value());
  }

  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
}
