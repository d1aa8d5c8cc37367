/*
 * Names eight ports with codes 1 to 8 plus a none value with code 0, with Minimum and Maximum
 * aliases bounding the real ports and a port count read from native code. Only ATPortNone and
 * ATPort1 give explicit codes; ATPort2 to ATPort8 take theirs from the SwigNext counter, which the
 * constructors advance. find, forEach and map cover codes 1 to 8, so ATPortNone is never visited.
 */
package com.almelia.atshared.atsc;

import com.almelia.atshared.interfaces.functions.Consumer;
import com.almelia.atshared.interfaces.functions.Function;

public enum ATPort {
  ATPortNone(0),
  ATPort1(1),
  /**
   * Gets code 2 because ATPort1(1) left the counter at 2. Each following port takes the counter
   * and bumps it, ending with ATPort8 at 8, so inserting a constant here renumbers every later
   * port.
   */
  ATPort2,
  ATPort3,
  ATPort4,
  ATPort5,
  ATPort6,
  ATPort7,
  ATPort8,
  ATPortMinimum(ATPort1),
  ATPortMaximum(ATPort8),
  ATPortMaxNumberOfPorts(ATSharedComponentsJNI.ATPortMaxNumberOfPorts_get());

  public final int value() {
    return ordinal;
  }
  
  /**
   * Counts from the first real port: ATPort3.offset() is 3 - 1 = 2, and findFromOffset(2) maps
   * back through findFromInt(3) to ATPort3.
   */
  public int offset() {
    return ordinal - ATPortMinimum.ordinal;
  }
  
  public static ATPort findFromOffset(int i) {
    return findFromInt(i + ATPortMinimum.ordinal);
  }
  
  public static ATPort findFromInt(int i) {
  	ATPort[] values = ATPort.class.getEnumConstants();
  	if (values == null) throw new IllegalStateException("No enum values");
  	if (i < values.length && i >= 0) {
  		ATPort testEnum = values[i];
  		if (testEnum.ordinal == i) return testEnum;
  	}
  
  	for (int j = 0; j < values.length; j++) {
  		ATPort testEnum = values[j];
  		if (testEnum.ordinal == i) return testEnum;
  	}
  
  	throw new IllegalArgumentException("No enum " + ATPort.class + " with value " + i);
  }
  
  public static ATPort find(Function<ATPort, Boolean> f) {
    for (int i = ATPortMinimum.value(); i <= ATPortMaximum.value(); i++) {
      try {
        ATPort enumerator = findFromInt(i);
        boolean result = f.apply(enumerator);
        if (result) {
          return enumerator;
        }
      } catch (Exception e) {
        continue;
      }
    }
    
    return null;
  }
  
  public static void forEach(Consumer<ATPort> f) {
    for (int i = ATPortMinimum.value(); i <= ATPortMaximum.value(); i++) {
      try {
        ATPort enumerator = findFromInt(i);
        f.accept(enumerator);
      } catch (Exception e) {
      }
    }
  }
  
  public static <R> R[] map(Function<ATPort, R> f) {
  	int maxIndex = ATPortMaximum.value();
  	// Eight slots, one per port from 1 to 8; ATPortNone gets no slot.
  	R[] arr = (R[]) new Object[maxIndex - ATPortMinimum.value() + 1];
  	int i = 0;
    for (int j = ATPortMinimum.value(); j <= ATPortMaximum.value(); j++) {
      try {
      	arr[i++] = f.apply(findFromInt(j));
      } catch (Exception e) {
      }
    }
    
    return ATSharedComponents.typedArray(arr);
  }
  
  @Override
  public String toString() {
    return ATSharedComponents.ATPortDescription(this);
  }
  
  public byte[] getData() {
    ATMutableBytes buf = new com.almelia.atshared.atsc.ATMutableBytes(4);
  
    if (!ATSharedComponents.ATPortGetData(buf, this)) {
      return null;
    }
  
    return buf.getData();
  }
  
  public static ATPort parse(byte[] data) {
    ATPort[] out = {null};
  
    if (!ATSharedComponents.ATPortParseData(data, out)) {
      return null;
    }
  
    return out[0];
  }
  
  public boolean validate() {
    return ATSharedComponents.ATPortValidate(this);
  }
  
  /**
   * The counter sits in a nested class because an enum constructor may not read the enum's own
   * non-constant static fields.
   */
  @SuppressWarnings("unused")
  private static class SwigNext {
  	static int getNext() {
  		return next;
  	}
  
  	static void setNext(int next) {
  		SwigNext.next = next;
  	}
  
  	private static int next = 0;
  }
  
  private ATPort(int swigValue) {
    ordinal = swigValue;
    SwigNext.setNext(swigValue+1);
  }
  
  private ATPort() {
    ordinal = SwigNext.getNext();
    SwigNext.setNext(ordinal + 1);
  }
  
  private ATPort(ATPort other) {
    ordinal = other.ordinal;
  }
  
  private final int ordinal;
}
