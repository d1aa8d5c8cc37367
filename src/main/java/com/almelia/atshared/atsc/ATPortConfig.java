package com.almelia.atshared.atsc;

import java.io.Serializable;
import java.util.Arrays;

/** Class for parsing and building port configuration sequence data.
  */

public class ATPortConfig implements Serializable {
  /**
   * Native address of the wrapped object; 0 means there is none (never set or already deleted).
   * Both fields are transient, so a deserialized instance has swigCPtr 0 and owns nothing.
   */
  private transient long swigCPtr;
  /**
   * When true, delete() frees the native object; wrappers created with false only drop their
   * handle.
   */
  protected transient boolean swigCMemOwn;
  
  protected ATPortConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
    // Every wrapper is registered, whether or not it owns its native object.
    ATSharedComponents.addObject(this);
  }
  
  @Override
  public boolean equals(Object other) {
    if (other == this)
      return true;
    if (!(other instanceof ATPortConfig))
      return false;
    return equals((ATPortConfig) other);
  }
  
  @Override
  public int hashCode() {
    return Arrays.hashCode(getData());
  }
  
  public boolean equals(ATPortConfig other) {
    // A null argument is passed as handle 0.
    return ATSharedComponentsJNI.ATPortConfig_equals(swigCPtr, this, ATPortConfig.getCPtr(other), other);
  }
  
  
  /*
   * ATPortConfig()
    Constructs an empty instance with zero items
    
   */
  public ATPortConfig() {
    this(ATSharedComponentsJNI.new_ATPortConfig__SWIG_0(), true);
  }
  
  
  
  /**
   * Collects each item's native handle in array order; a null item contributes 0, and a null array
   * throws NullPointerException before any native call.
   */
  private static long SwigConstructATPortConfig(ATPortConfigSequenceType type, ATPortConfigItem[] initial_items)
  {
    long[] ptrs = new long[initial_items.length];
    for (int i = 0; i < initial_items.length; i++) {
      ptrs[i] = ATPortConfigItem.getCPtr(initial_items[i]);
    }
  
    try
    {
        return ATSharedComponentsJNI.new_ATPortConfig__SWIG_1(type.value(), ptrs);
    }
    finally
    {
        // Runs even when the native constructor throws, writing whatever is now in ptrs back into
        // each item's handle.
        for (int i = 0; i < initial_items.length; i++) {
          {
            ATPortConfigItem.setCPtr(initial_items[i], ptrs[i]);
          }
        }
    }
  }
  
  /*
   * ATPortConfig(ATPortConfigSequenceType type, ATPortConfigItem[] initial_items)
    Constructs an instance with items already defined
    
   */
  public ATPortConfig(ATPortConfigSequenceType type, ATPortConfigItem[] initial_items) {
    this(SwigConstructATPortConfig(type, initial_items), true);
  }
  
  
  protected static long getCPtr(ATPortConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  
  /*
   * static long maxNumberOfItemsForDataSize(long dataLength)
    Helper function for determining max number of whole sequence items that
   can fit into the dataLength specified
    
   */
  public static long maxNumberOfItemsForDataSize(long dataLength) {
    return ATSharedComponentsJNI.ATPortConfig_maxNumberOfItemsForDataSize(dataLength);
  }
  
  
  /*
   * static ATPortConfig parse(byte[] data, long[] size)
    Creates and returns a new port config object parsed from data, or null if
   parsing fails
    
   */
  public static ATPortConfig parse(byte[] data, long[] size) {
    long cPtr = ATSharedComponentsJNI.ATPortConfig_parse(data, size);
    // On success the new instance owns the parsed native object.
    return (cPtr == 0) ? null : new ATPortConfig(cPtr, true);
  }
  
  
  protected static void setCPtr(ATPortConfig obj, long cPtr) {
    if (obj != null) obj.swigCPtr = cPtr;
  }

  
  /*
   * boolean appendItem(ATPortConfigItem item)
    Appends the specified item to the end of the sequence. 
    
   */
  public boolean appendItem(ATPortConfigItem item) {
    return ATSharedComponentsJNI.ATPortConfig_appendItem(swigCPtr, this, ATPortConfigItem.getCPtr(item), item);
  }
  
  
  
  /*
   * ATPortConfig copy()
    Returns a copy of self
    
   */
  public ATPortConfig copy() {
    long cPtr = ATSharedComponentsJNI.ATPortConfig_copy(swigCPtr, this);
    // The copy owns its native object, independent of this one; null if the native copy returns 0.
    return (cPtr == 0) ? null : new ATPortConfig(cPtr, true);
  }
  
  
  /**
   * Synchronized so an explicit call and the finalizer cannot both free the object. Ownership is
   * cleared before the native free, and the handle is zeroed even when not owned, so repeated
   * calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ATSharedComponentsJNI.delete_ATPortConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  
  /*
   * String description()
    Returns a descriptive text describing the sequence
    
   */
  public String description() {
    return ATSharedComponentsJNI.ATPortConfig_description(swigCPtr, this);
  }
  
  
  /*
   * byte[] extendedSequenceData()
    Returns the sequence in the extended transfer data format
    
   */
  public byte[] extendedSequenceData() {
    return ATSharedComponentsJNI.ATPortConfig_extendedSequenceData(swigCPtr, this);
  }
  
  
  /**
   * Frees an owned native object that was never explicitly deleted.
   */
  protected void finalize() {
    delete();
  }
  
  public long getCapacity() {
    return ATSharedComponentsJNI.ATPortConfig_capacity_get(swigCPtr, this);
  }

  
  /*
   * byte[] getData()
    Returns the sequence data
    
   */
  public byte[] getData() {
    return ATSharedComponentsJNI.ATPortConfig_getData(swigCPtr, this);
  }
  
  
  /*
   * boolean getIsEmpty()
    Returns true if there are zero items in the sequence
    
   */
  public boolean getIsEmpty() {
    return ATSharedComponentsJNI.ATPortConfig_isEmpty_get(swigCPtr, this);
  }
  
  
  /*
   * ATPortConfigItem getItem(long itemIndex)
    Returns a reference to the item at the specified index
    
   */
  public ATPortConfigItem getItem(long itemIndex) {
    long cPtr = ATSharedComponentsJNI.ATPortConfig_getItem(swigCPtr, this, itemIndex);
    // The returned item does not own its native object, so deleting it only clears its handle and
    // the item stays in this sequence. Null when the native side returns 0.
    return (cPtr == 0) ? null : new ATPortConfigItem(cPtr, false);
  }
  
  
  /*
   * ATPortConfigItem[] getItems()
    Returns an array of the items currently existing in the sequence
    
   */
  public ATPortConfigItem[] getItems() {
    // One non-owning wrapper per native handle, in sequence order; an empty sequence gives an
    // empty array.
    long[] cPtrs = ATSharedComponentsJNI.ATPortConfig_items_get(swigCPtr, this);
    ATPortConfigItem result[] = new ATPortConfigItem[cPtrs.length];
    for (int i = 0; i < cPtrs.length; i++) {
      result[i] = new ATPortConfigItem(cPtrs[i], false);
    }
    return result;
  }
  
  
  /*
   * long getNumberOfItems()
    Returns the number of items in the entire sequence
    
   */
  public long getNumberOfItems() {
    return ATSharedComponentsJNI.ATPortConfig_numberOfItems_get(swigCPtr, this);
  }
  
  
  /*
   * long getNumberOfNonEmptyItems()
    Returns the number of items in the sequence that are not empty
    
   */
  public long getNumberOfNonEmptyItems() {
    return ATSharedComponentsJNI.ATPortConfig_numberOfNonEmptyItems_get(swigCPtr, this);
  }
  
  
  /*
   * ATPortConfigSequenceType getType()
    Returns which sequence type the receiver defines
    
   */
  public ATPortConfigSequenceType getType() {
    // Throws IllegalArgumentException if the native type matches no constant.
    return ATPortConfigSequenceType.findFromInt(ATSharedComponentsJNI.ATPortConfig_type_get(swigCPtr, this));
  }

  
  /*
   * boolean hasSpaceForAnotherItem(short valueDataLength)
    Returns true if appending a new item with valueDataLength will not cause
   the sequence to exceed the data size limit defined for the receiver's
   transfer type
    
   */
  public boolean hasSpaceForAnotherItem(short valueDataLength) {
    return ATSharedComponentsJNI.ATPortConfig_hasSpaceForAnotherItem(swigCPtr, this, valueDataLength);
  }
  
  
  /*
   * boolean insertItem(ATPortConfigItem item, long itemIndex)
    Inserts item at a specific index within the sequence.
    
   */
  public boolean insertItem(ATPortConfigItem item, long itemIndex) {
    return ATSharedComponentsJNI.ATPortConfig_insertItem(swigCPtr, this, ATPortConfigItem.getCPtr(item), item, itemIndex);
  }
  
  
  /*
   * boolean removeAllItems()
    Removes all of the items in the sequence
    
   */
  public boolean removeAllItems() {
    return ATSharedComponentsJNI.ATPortConfig_removeAllItems(swigCPtr, this);
  }
  
  
  /*
   * boolean removeItem(long itemIndex)
    Removes the item from the sequence found at the specified index.
    
   */
  public boolean removeItem(long itemIndex) {
    return ATSharedComponentsJNI.ATPortConfig_removeItem(swigCPtr, this, itemIndex);
  }

  
  /*
   * boolean setItem(ATPortConfigItem item, long itemIndex)
    Sets the item at the specified index within the sequence. 
    
   */
  public boolean setItem(ATPortConfigItem item, long itemIndex) {
    return ATSharedComponentsJNI.ATPortConfig_setItem(swigCPtr, this, ATPortConfigItem.getCPtr(item), item, itemIndex);
  }
  
  
  /*
   * void setType(ATPortConfigSequenceType value)
    Property for the sequence type
    
   */
  public void setType(ATPortConfigSequenceType value) {
    // A null value throws NullPointerException before reaching native code.
    ATSharedComponentsJNI.ATPortConfig_type_set(swigCPtr, this, value.value());
  }
  
  
  /*
   * byte[] standardSequenceData()
    Returns the sequence in the legacy transfer data format
    
   */
  public byte[] standardSequenceData() {
    return ATSharedComponentsJNI.ATPortConfig_standardSequenceData(swigCPtr, this);
  }
  
  
  public String toString() {
    return description();
  }
  
  public final static int MaxNumberOfMIDIItems = ATSharedComponentsConstants.ATPortConfigMaxNumberOfMIDIItems;
  public final static int MaxNumberOfConsumerItems = 6;
  public final static int MaxNumberOfKeyboardItems = 6;
  public final static int MaxNumberOfMouseItems = 6;
  public final static int OldFirmwareMaxLength = 18;
  

}
