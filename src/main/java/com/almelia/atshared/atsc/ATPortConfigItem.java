/*
 * Wraps one native port configuration item behind the handle in swigCPtr, and forwards each query
 * and comparison to ATSharedComponentsJNI with that handle. Objects made by the public
 * constructors or by copy own their native memory and free it in delete. getOnValue and
 * getOffValue return ATPortConfigItemValue wrappers marked as not owning theirs. After delete the
 * handle is 0, and later calls pass 0 to the native side.
 */
package com.almelia.atshared.atsc;

/** Single item of a port configuration sequence.
  */
public class ATPortConfigItem{
  private transient long swigCPtr;
  /**
   * When true, delete frees the native item; when false, delete only clears the handle.
   */
  protected transient boolean swigCMemOwn;
  
  protected ATPortConfigItem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
    ATSharedComponents.addObject(this);
  }
  
  @Override
  public boolean equals(Object other) {
    if (other == this)
      return true;
    if (!(other instanceof ATPortConfigItem))
      return false;
    return equals((ATPortConfigItem) other);
  }
  
  public boolean equals(ATPortConfigItem other) {
    return ATSharedComponentsJNI.ATPortConfigItem_equals(swigCPtr, this, ATPortConfigItem.getCPtr(other), other);
  }
  
  
  public ATPortConfigItem() {
    this(ATSharedComponentsJNI.new_ATPortConfigItem__SWIG_0(), true);
  }
  
  public ATPortConfigItem(ATPortConfigItemMechanism mechanism, ATPortConfigItemValue onValue, ATPortConfigItemValue offValue) {
    this(ATSharedComponentsJNI.new_ATPortConfigItem__SWIG_1(mechanism.value(), ATPortConfigItemValue.getCPtr(onValue), onValue, ATPortConfigItemValue.getCPtr(offValue), offValue), true);
  }
  
  /**
   * A null item maps to handle 0, which is what equals passes on for a null argument.
   */
  protected static long getCPtr(ATPortConfigItem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  
  protected static void setCPtr(ATPortConfigItem obj, long cPtr) {
    if (obj != null) obj.swigCPtr = cPtr;
  }

  
  public ATPortConfigItem copy() {
    long cPtr = ATSharedComponentsJNI.ATPortConfigItem_copy(swigCPtr, this);
    return (cPtr == 0) ? null : new ATPortConfigItem(cPtr, true);
  }
  
  
  /**
   * Ownership is cleared before the native free and the handle is zeroed after it, so a second
   * call, including the one from finalize, does nothing. The method is synchronized so two threads
   * cannot free the same item twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ATSharedComponentsJNI.delete_ATPortConfigItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  
  public String description() {
    return ATSharedComponentsJNI.ATPortConfigItem_description(swigCPtr, this);
  }
  
  
  protected void finalize() {
    delete();
  }
  
  
  public boolean getHasOffValue() {
    return ATSharedComponentsJNI.ATPortConfigItem_hasOffValue_get(swigCPtr, this);
  }
  
  
  public boolean getIsEmpty() {
    return ATSharedComponentsJNI.ATPortConfigItem_isEmpty_get(swigCPtr, this);
  }
  
  
  public ATPortConfigItemMechanism getMechanism() {
    return ATPortConfigItemMechanism.findFromInt(ATSharedComponentsJNI.ATPortConfigItem_mechanism_get(swigCPtr, this));
  }

  
  public ATPortConfigItemValue getOffValue() {
    long cPtr = ATSharedComponentsJNI.ATPortConfigItem_offValue_get(swigCPtr, this);
    // The wrapper is made with ownership false, so deleting it never frees the value held inside
    // this item.
    return (cPtr == 0) ? null : new ATPortConfigItemValue(cPtr, false);
  }
  
  
  public ATPortConfigItemValue getOnValue() {
    long cPtr = ATSharedComponentsJNI.ATPortConfigItem_onValue_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ATPortConfigItemValue(cPtr, false);
  }
  
  
  public String toString() {
    return description();
  }
  
  public final static int StandardDataLength = 4;
  
  //Minimum length used when an item is extended
  public final static int ExtendedMinimumDataLength = ATSharedComponentsConstants.ATPortConfigItemExtendedMinimumDataLength;
  

}
