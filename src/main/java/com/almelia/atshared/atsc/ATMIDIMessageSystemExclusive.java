/*
 * Wraps a native system-exclusive message through the address in swigCPtr. The payload travels as
 * a byte array and the manufacturer ID as an ATMIDIValue, both through ATSharedComponentsJNI with
 * the address and this object. delete() frees owned native memory and zeroes the address.
 */
package com.almelia.atshared.atsc;

public class ATMIDIMessageSystemExclusive {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ATMIDIMessageSystemExclusive(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
        ATSharedComponents.addObject(this);
  }
  
  protected static long getCPtr(ATMIDIMessageSystemExclusive obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected static void setCPtr(ATMIDIMessageSystemExclusive obj, long cPtr) {
    if (obj != null)
    {
      obj.swigCPtr = cPtr;
    }
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
         ATSharedComponentsJNI.delete_ATMIDIMessageSystemExclusive(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public byte[] getData() {
    return ATSharedComponentsJNI.ATMIDIMessageSystemExclusive_data_get(swigCPtr, this);
  }

  public ATMIDIValue getManufacturerID() {
    return ATMIDIValue.findFromInt(ATSharedComponentsJNI.ATMIDIMessageSystemExclusive_manufacturerID_get(swigCPtr, this),false);
  }

  /**
   * Passes the array straight to the native setter, with no value() call on it, unlike the
   * ATMIDIValue setters.
   */
  public void setData(byte[] data) {
    ATSharedComponentsJNI.ATMIDIMessageSystemExclusive_data_set(swigCPtr, this, data);
  }

  public void setManufacturerID(ATMIDIValue manufacturerID) {
    ATSharedComponentsJNI.ATMIDIMessageSystemExclusive_manufacturerID_set(swigCPtr, this, manufacturerID.value());
  }

}
