/*
 * Wraps a native mode/port record with an associated byte payload, holding its address in swigCPtr
 * and reading and writing each field through JNI calls rather than Java fields. Construction
 * either allocates a new owned native record or adopts a given pointer, and registers the wrapper
 * with ATSharedComponents. equals and hashCode compare mode, port and payload as read back from
 * native memory, while getData, validate, toString and parse pass the whole record to
 * ATSharedComponents helpers. delete, called directly or from finalize, frees the native record
 * once, and only if this wrapper owns it.
 */
package com.almelia.atshared.atsc;

import java.util.Arrays;
import java.util.Objects;

public class ATAssociatedModePortData {
  private transient long swigCPtr;
  /**
   * When false, delete only forgets the pointer and leaves the native record alone.
   */
  protected transient boolean swigCMemOwn;
  
  protected ATAssociatedModePortData(long pointer, boolean memoryOwned) {
    swigCMemOwn = memoryOwned;
    swigCPtr = pointer;
    ATSharedComponents.addObject(this);
  }
  
  /** {@inheritDoc} */
  @Override
  public boolean equals(final Object other) {
    
    // are we comparing with ourself?
    if (this == other) {
      return true;
    }    // is the other object of this exact same class?
    if (other == null || this.getClass() != other.getClass()) {
      return false;
    }    // do a property comparison instead
    final ATAssociatedModePortData comparison = (ATAssociatedModePortData)other;
    // check the simple fields
    if (!this.getMode().equals(comparison.getMode())) { return false ; }
    if (!this.getPort().equals(comparison.getPort())) { return false ; }
    // check the variable length fields
    final byte[] associatedData = this.getAssociatedData();
    final byte[] comparisonAssociatedData = comparison.getAssociatedData();
    // Both payloads null counts as equal; exactly one null counts as different.
    if (null == associatedData && null != comparisonAssociatedData) { return false; }
    if (null != associatedData && null == comparisonAssociatedData) { return false; }
    if (null != associatedData && null != comparisonAssociatedData) {
      if (!Arrays.equals(associatedData, comparisonAssociatedData)) { return false; }
    }
    return true;
  }
  
  public ATAssociatedModePortData() {
    this(ATSharedComponentsJNI.new_ATAssociatedModePortData(), true);
  }

  protected static long getCPtr(ATAssociatedModePortData obj) {
    // Null maps to address 0, the value passed on to JNI calls for a missing object.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static void setCPtr(ATAssociatedModePortData obj, long pointer) {
      if (obj != null) { obj.swigCPtr = pointer; }
  }

  /**
   * Clears the ownership flag before freeing and zeroes the pointer, so a second call, such as
   * from finalize after an explicit delete, frees nothing twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ATSharedComponentsJNI.delete_ATAssociatedModePortData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setMode(ATMode value) {
    ATSharedComponentsJNI.ATAssociatedModePortData_mode_set(swigCPtr, this, value.value());
  }

  public ATMode getMode() {
    return ATMode.findFromInt(ATSharedComponentsJNI.ATAssociatedModePortData_mode_get(swigCPtr, this));
  }

  public void setPort(ATPort value) {
    ATSharedComponentsJNI.ATAssociatedModePortData_port_set(swigCPtr, this, value.value());
  }

  public ATPort getPort() {
    return ATPort.findFromInt(ATSharedComponentsJNI.ATAssociatedModePortData_port_get(swigCPtr, this));
  }

  public void setAssociatedData(byte[] value) {
    ATSharedComponentsJNI.ATAssociatedModePortData_associatedData_set(swigCPtr, this, value);
  }

  public byte[] getAssociatedData() {
    return ATSharedComponentsJNI.ATAssociatedModePortData_associatedData_get(swigCPtr, this);
  }

  public byte[] getData() {
    // Buffer capacity is the fixed-field maximum plus the current payload length, read once before
    // encoding.
    final int expectedDataLength = MaxDataLengthExcludingAssociatedData + getAssociatedData().length;
    final ATMutableBytes mutableBytes = new ATMutableBytes(expectedDataLength);
    // A false return from the encoder yields null instead of a partial buffer.
    if (!ATSharedComponents.ATAssociatedModePortDataGetData(mutableBytes, this)) {
      return null;
    }
    return mutableBytes.getData();
  }

  public boolean validate() { return ATSharedComponents.ATAssociatedModePortDataValidate(this); }

  public static final int MaxDataLengthExcludingAssociatedData = ATSharedComponentsConstants.ATAssociatedModePortDataMaxDataLengthExcludingAssociatedData;

  public String toString() {
    final ATString description = new ATString();
    ATSharedComponents.ATAssociatedModePortDataDescription(description, this);
    return description.toString();
  }

  public static ATAssociatedModePortData parse(byte[] data, boolean logFailures, boolean requireEndPort, boolean isReport, boolean hasLength, boolean ignoreTrailingData) {
    final ATAssociatedModePortData associatedModePortData = new ATAssociatedModePortData();
    // Parsing fills a freshly allocated owned record; on failure null is returned and that record
    // is left for finalize to free.
    if (!ATSharedComponents.ATAssociatedModePortDataParseData(data, associatedModePortData, logFailures, requireEndPort, isReport, hasLength, ignoreTrailingData)) { return null; }
    return associatedModePortData;
  }

  @Override
  public int hashCode() {
    // Hashes the same three fields that equals compares, so equal wrappers hash alike;
    // Arrays.hashCode gives 0 for a null payload.
    return Objects.hash(this.getMode(), this.getPort(), Arrays.hashCode(this.getAssociatedData()));
  }
  
  @Override
  protected void finalize() {
    delete();
  }

}
