/*
 * Wraps a native quarter-frame message through the address in swigCPtr. Its single data field is
 * read and written as ATMIDIValue through ATSharedComponentsJNI. delete() or the finalizer frees
 * an owned native object, and the address is 0 afterwards.
 */
package com.almelia.atshared.atsc;

public class ATMIDIMessageSystemCommonQuarterFrame {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ATMIDIMessageSystemCommonQuarterFrame(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
        ATSharedComponents.addObject(this);
  }
  
  protected static long getCPtr(ATMIDIMessageSystemCommonQuarterFrame obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected static void setCPtr(ATMIDIMessageSystemCommonQuarterFrame obj, long cPtr) {
    if (obj != null)
    {
      obj.swigCPtr = cPtr;
    }
  }

  /**
   * Only the first call on an owned object reaches the native delete, because both the flag and
   * the address are cleared.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
         ATSharedComponentsJNI.delete_ATMIDIMessageSystemCommonQuarterFrame(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public ATMIDIValue getData() {
    return ATMIDIValue.findFromInt(ATSharedComponentsJNI.ATMIDIMessageSystemCommonQuarterFrame_data_get(swigCPtr, this),false);
  }

  public void setData(ATMIDIValue data) {
    ATSharedComponentsJNI.ATMIDIMessageSystemCommonQuarterFrame_data_set(swigCPtr, this, data.value());
  }

}
