/*
 * Wraps a native song-pointer message through the address in swigCPtr and exposes its value as
 * ATMIDILongValue rather than ATMIDIValue. getValue and setValue pass the address and this object
 * to ATSharedComponentsJNI. delete() frees owned native memory and zeroes the address.
 */
package com.almelia.atshared.atsc;

public class ATMIDIMessageSystemCommonSongPointer {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ATMIDIMessageSystemCommonSongPointer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
        ATSharedComponents.addObject(this);
  }
  
  protected static long getCPtr(ATMIDIMessageSystemCommonSongPointer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected static void setCPtr(ATMIDIMessageSystemCommonSongPointer obj, long cPtr) {
    if (obj != null)
    {
      obj.swigCPtr = cPtr;
    }
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
         ATSharedComponentsJNI.delete_ATMIDIMessageSystemCommonSongPointer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public ATMIDILongValue getValue() {
    return ATMIDILongValue.findFromInt(ATSharedComponentsJNI.ATMIDIMessageSystemCommonSongPointer_value_get(swigCPtr, this),false);
  }

  /**
   * Calling value() on a null argument throws NullPointerException before the native setter runs.
   */
  public void setValue(ATMIDILongValue value) {
    ATSharedComponentsJNI.ATMIDIMessageSystemCommonSongPointer_value_set(swigCPtr, this, value.value());
  }

}
