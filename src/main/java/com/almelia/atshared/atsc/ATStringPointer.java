/*
 * Wraps a native string-and-length structure reached through JNI. The public constructor allocates
 * it natively, owns it, and passes itself to ATSharedComponents.addObject. Each accessor forwards
 * the stored pointer to a native getter or setter.
 */
package com.almelia.atshared.atsc;

public class ATStringPointer {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected ATStringPointer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;

    ATSharedComponents.addObject(this);
  }

  protected static long getCPtr(ATStringPointer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static void setCPtr(ATStringPointer obj, long cPtr) {
    if (obj != null) {
      obj.swigCPtr = cPtr;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Ownership is cleared before the native free and the pointer is zeroed afterwards, so a
    // second delete, or finalize after an explicit delete, frees nothing twice.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ATSharedComponentsJNI.delete_ATStringPointer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public long getLength() {
    return ATSharedComponentsJNI.ATStringPointer_length_get(swigCPtr, this);
  }

  public String getString() {
    return ATSharedComponentsJNI.ATStringPointer_string_get(swigCPtr, this);
  }

  public void setLength(long value) {
    ATSharedComponentsJNI.ATStringPointer_length_set(swigCPtr, this, value);
  }

  public void setString(String value) {
    ATSharedComponentsJNI.ATStringPointer_string_set(swigCPtr, this, value);
  }

  public ATStringPointer() {
    this(ATSharedComponentsJNI.new_ATStringPointer(), true);
  }

}
