/*
 * Keeps the bytes of a string in a fixed-size array together with the count of valid bytes, and
 * turns that prefix into a String.
 */
package com.almelia.atshared.atsc;

import java.util.Arrays;

public class ATMutableStringPointer {
  @Override
  public String toString() {
    if (length == 0) {
    	return "";
    }
    // new String(byte[]) decodes with the platform default charset, so how non-ASCII bytes come
    // out depends on the running JVM.
    return new String(getData());
  }
  
  public byte[] getData() {
    if (length == 0) {
      return new byte[] {};
    }
    
    // Unlike ATMutableBytes, this always copies the filled prefix, so callers never receive the
    // backing array.
    return Arrays.copyOfRange(data, 0, length);
  }
  
  protected ATMutableStringPointer(long pointer, boolean memoryOwned) {
    swigCMemOwn = memoryOwned;
    swigCPtr = pointer;
    ATSharedComponents.addObject(this);
  }
  
  public ATMutableStringPointer(int size) {
    data = new byte[size];
    length = 0;
  }
  
  protected static long getCPtr(ATMutableStringPointer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected static void setCPtr(ATMutableStringPointer obj, long ptr) {
    if (obj != null) obj.swigCPtr = ptr;
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }
  
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  private byte[] data;
  private int length;
}
