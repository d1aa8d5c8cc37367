/*
 * Wraps a native OEM value reached through a pointer and exposes it as bytes, as a string and
 * through native equality. Wrappers built by parse or by the public constructors own their native
 * object. They free it in delete, which finalize also calls.
 */
package com.almelia.atshared.atsc;

public class ATOEM {
	/**
	 * Size of the buffer used when reading the OEM data.
	 */
	public static int MaxLength = 20;
	
	public byte[] getData() {
		// MaxLength is read on each call, so changing the static field changes the buffer size for
		// later reads.
		ATMutableBytes bytes = new ATMutableBytes(MaxLength);
		boolean result = ATSharedComponentsJNI.ATOEMGetData(bytes, swigCPtr, null);
		if (result) {
			return bytes.getData();
		}
		
		return null;
	}
	
	public static ATOEM parse(byte[] data) {
		long ptr = ATSharedComponentsJNI.ATOEM_parse(data);
		// A zero pointer is treated as a failed parse and gives null instead of a wrapper.
		if (ptr == 0L) {
			return null;
		}
		
		return new ATOEM(ptr, true);
  }
	
	protected transient boolean swigCMemOwn;
	private transient long swigCPtr;
	
	protected ATOEM(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
    ATSharedComponents.addObject(this);
  }
	
	@Override
	public String toString() {
    String s = ATSharedComponentsJNI.ATString_string_get(swigCPtr, null);
    if (s == null) s = "";
    return s;
  }
  
  @Override
  public boolean equals(Object obj) {
    if (obj == this) return true;
    
    if (!(obj instanceof ATOEM)) return false;
    
    return equals((ATOEM)obj);
  }
  
  /**
   * Equality is decided natively and no matching native hash is exposed, so a constant
   * keeps hashCode consistent with equals.
   */
  @Override
  public int hashCode() {
    return 0;
  }
  
  public boolean equals(ATOEM other) {
    return ATSharedComponentsJNI.ATOEM_equals(swigCPtr, this, getCPtr(other), other);
  }
  
  public ATOEM(String sync) {
  	this(ATSharedComponentsJNI.new_ATString__SWIG_1(sync), true);
	}

	public ATOEM() {
		this(ATSharedComponentsJNI.new_ATOEM(), true);
	}
	
	protected static long getCPtr(ATOEM obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	protected static void setCPtr(ATOEM obj, long ptr) {
		if (obj != null) obj.swigCPtr = ptr;
	}
	
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				// The ownership flag is cleared before freeing and the pointer is zeroed
				// afterwards. Together these make repeated delete calls, including the one from
				// finalize, do nothing.
				swigCMemOwn = false;
				ATSharedComponentsJNI.delete_ATOEM(swigCPtr);
			}
			swigCPtr = 0;
		}
	}
	
	@Override
	protected void finalize() {
		delete();
	}
}
