/*
 * Wraps a native manufacturer-data record from a BLE advertisement, whose company ID, flags and
 * model ID are read and written through JNI. parse decodes raw bytes into a new owned record and
 * getData encodes it back, with the flags optional. delete, also run from finalize, frees the
 * record once when owned.
 */
package com.almelia.atshared.atsc;

public class ATBLEAdvertisementManufacturerData {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected ATBLEAdvertisementManufacturerData(long pointer, boolean memoryOwned) {
    swigCMemOwn = memoryOwned;
    swigCPtr = pointer;
    ATSharedComponents.addObject(this);
  }
  
  @Override
  protected void finalize() {
    delete();
  }
  
  public ATBLEAdvertisementManufacturerData() {
    this(ATSharedComponentsJNI.new_ATBLEAdvertisementManufacturerData(), true);
  }

  protected static long getCPtr(ATBLEAdvertisementManufacturerData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static void setCPtr(ATBLEAdvertisementManufacturerData obj, long pointer) {
      if (obj != null) { obj.swigCPtr = pointer; }
  }

  /**
   * Clears ownership before freeing and zeroes the pointer, so repeat calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ATSharedComponentsJNI.delete_ATBLEAdvertisementManufacturerData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCompanyID(ATBLEAdvertisementManufacturerID value) {
    ATSharedComponentsJNI.ATBLEAdvertisementManufacturerData_companyID_set(swigCPtr, this, value.value());
  }

  public ATBLEAdvertisementManufacturerID getCompanyID() {
    // Throws IllegalArgumentException when the stored company ID matches neither listed constant.
    return ATBLEAdvertisementManufacturerID.findFromInt(ATSharedComponentsJNI.ATBLEAdvertisementManufacturerData_companyID_get(swigCPtr, this));
  }

  public void setFlags(ATBLEDeviceState value) {
    ATSharedComponentsJNI.ATBLEAdvertisementManufacturerData_flags_set(swigCPtr, this, value.value());
  }

  public ATBLEDeviceState getFlags() {
    // Passes false so a flag combination without a named constant comes back as an unnamed
    // instance instead of throwing.
    return ATBLEDeviceState.findFromInt(ATSharedComponentsJNI.ATBLEAdvertisementManufacturerData_flags_get(swigCPtr, this), false);
  }

  public void setModelID(ATModelID value) {
    ATSharedComponentsJNI.ATBLEAdvertisementManufacturerData_modelID_set(swigCPtr, this, value.value());
  }

  public ATModelID getModelID() {
    return ATModelID.findFromInt(ATSharedComponentsJNI.ATBLEAdvertisementManufacturerData_modelID_get(swigCPtr, this));
  }

  public static ATBLEAdvertisementManufacturerData parse(byte[] buffer, boolean logData) {
    long cPointer = ATSharedComponentsJNI.ATBLEAdvertisementManufacturerData_parse(buffer, logData);
    // Address 0 from the native parser means failure and yields null; otherwise the new wrapper
    // takes ownership of the record.
    return (cPointer == 0) ? null : new ATBLEAdvertisementManufacturerData(cPointer, true);
  }

  public byte[] getData(boolean includeFlags) {
    return ATSharedComponentsJNI.ATBLEAdvertisementManufacturerData_getData(swigCPtr, this, includeFlags);
  }

}
