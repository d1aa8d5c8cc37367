/*
 * Wraps a native ATSCMemory object by pointer, and an ownership flag decides whether delete frees
 * it. A new instance owns its native object. getMemory wraps a shared native pointer without
 * owning it, so deleting that wrapper only drops the pointer. Each operation passes the current
 * pointer to ATSharedComponentsJNI.
 */
package com.almelia.atshared.atsc;

@SuppressWarnings("all")
public class ATSCMemory {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ATSCMemory(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public ATSCMemory() {
    this(ATSharedComponentsJNI.new_ATSCMemory(), true);
  }

  /**
   * Null maps to pointer 0.
   */
  protected static long getCPtr(ATSCMemory obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public static ATSCMemory getMemory() {
    long cPtr = ATSharedComponentsJNI.ATSCMemory_memory_get();
    // A zero pointer from native code maps to null.
    return (cPtr == 0) ? null : new ATSCMemory(cPtr, false);
  }

  public boolean allFree() {
    return ATSharedComponentsJNI.ATSCMemory_allFree(swigCPtr, this);
  }

  /**
   * Synchronized and idempotent: the first call zeroes the pointer, so later calls and
   * finalization do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ATSharedComponentsJNI.delete_ATSCMemory(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public boolean getTrackHistory() {
    return ATSharedComponentsJNI.ATSCMemory_trackHistory_get(swigCPtr, this);
  }

  public void reset() {
    ATSharedComponentsJNI.ATSCMemory_reset(swigCPtr, this);
  }

  public void setTrackHistory(boolean value) {
    ATSharedComponentsJNI.ATSCMemory_trackHistory_set(swigCPtr, this, value);
  }

  public void unhook() {
    ATSharedComponentsJNI.ATSCMemory_unhook(swigCPtr, this);
  }

}
