/*
 * Wraps a native string object by pointer and returns its Java text through getString and
 * toString. Every instance, owning or not, is registered with ATSharedComponents.addObject when it
 * is constructed. delete frees the native string only when this wrapper owns it.
 */
package com.almelia.atshared.atsc;

@SuppressWarnings("all")
public class ATString {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ATString(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
    ATSharedComponents.addObject(this);
  }

  public ATString() {
    this(ATSharedComponentsJNI.new_ATString__SWIG_0(), true);
  }

  public ATString(String name) {
    this(ATSharedComponentsJNI.new_ATString__SWIG_1(name), true);
  }

  protected static long getCPtr(ATString obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Replaces the pointer without changing ownership, and a null obj is ignored.
   */
  protected static void setCPtr(ATString obj, long value) {
    if (obj != null) obj.swigCPtr = value;
  }

  /**
   * Once the pointer is zeroed, later calls and finalization do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ATSharedComponentsJNI.delete_ATString(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public long getLength() {
    return ATSharedComponentsJNI.ATString_length_get(swigCPtr, this);
  }

  public String getString() {
    return ATSharedComponentsJNI.ATString_string_get(swigCPtr, this);
  }

  @Override
  public String toString() {
    return getString();
  }

}
