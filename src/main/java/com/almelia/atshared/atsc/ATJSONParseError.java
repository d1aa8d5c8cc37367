/*
 * Wraps a native parse-error record by its pointer, reading the code and key path through
 * ATSharedComponentsJNI each time they are requested.
 */
package com.almelia.atshared.atsc;

public class ATJSONParseError {
  public static void lastPushArrayIndexAtFront(int index) {
    ATSharedComponents.ATJSONParseErrorLastPushArrayIndexAtFront(index);
  }

  public synchronized void delete() {
    // An object that owns its native memory gives up ownership and throws before the pointer is
    // cleared; only wrappers without ownership reach the reset to 0.
    if (this.swigCPtr != 0) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }

      this.swigCPtr = 0L;
    }

  }

  public ATJSONParseErrorCode getCode() {
    // An unknown native code makes findFromInt throw IllegalArgumentException.
    return ATJSONParseErrorCode.findFromInt(ATSharedComponentsJNI.ATJSONParseError_code_get(this.swigCPtr, this));
  }

  public String getKeyPath() {
    return ATSharedComponentsJNI.ATJSONParseError_keyPath_get(this.swigCPtr, this);
  }

  public static ATJSONParseError getLast() {
    return ATSharedComponents._ATJSONParseErrorGetLast();
  }

  protected static long getCPtr(ATJSONParseError obj) {
    // Returns 0 for a null wrapper, so callers can pass null.
    return obj == null?0L:obj.swigCPtr;
  }

  protected ATJSONParseError(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
    ATSharedComponents.addObject(this);
  }

  protected static void setCPtr(ATJSONParseError obj, long cPtr) {
    if (obj != null) {
      obj.swigCPtr = cPtr;
    }
  }

  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
}
