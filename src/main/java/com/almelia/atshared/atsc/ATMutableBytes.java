/*
 * Holds a byte array plus a fill length and serves as an output buffer for native calls; getData
 * exposes only the filled prefix.
 */
package com.almelia.atshared.atsc;

import java.util.Arrays;

public class ATMutableBytes {
  /**
   * Returns a fresh empty array when nothing is filled and the backing array itself when it is
   * full, so callers then share it. Otherwise it returns a copy of the first length bytes.
   */
  public byte[] getData() {
    if (length == 0) {
      return new byte[] {};
    }
    
    if (length == bytes.length) {
      return bytes;
    }
    
    return Arrays.copyOfRange(bytes, 0, length);
  }
  
  protected ATMutableBytes(long pointer, boolean memoryOwned) {
    swigCMemOwn = memoryOwned;
    swigCPtr = pointer;
    ATSharedComponents.addObject(this);
  }
  
  public ATMutableBytes(byte[] data) {
    this.bytes = data;
    length = 0;
  }
  
  public ATMutableBytes(int size) {
    bytes = new byte[size];
    length = 0;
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
  
  protected static long getCPtr(ATMutableBytes obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected static void setCPtr(ATMutableBytes obj, long ptr) {
    if (obj != null) obj.swigCPtr = ptr;
  }
  
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  private byte[] bytes;
  private int length;
}
