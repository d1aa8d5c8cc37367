/*
 * Maps the two pairing methods, open and closed, to codes 0 and 1, with Minimum and Maximum
 * aliases bounding the range. It passes description, byte encoding, parsing and validation to
 * ATSharedComponents. Codes live in the private ordinal field. findFromInt turns a code back into
 * a constant, and find, forEach and map go through codes 0 to 1 with it.
 */
package com.almelia.atshared.atsc;

import com.almelia.atshared.interfaces.functions.Consumer;
import com.almelia.atshared.interfaces.functions.Function;

public enum ATPairingMethod {
  ATPairingMethodOpen(0),
  ATPairingMethodClosed(1),
  /**
   * Uses the int constructor instead of copying ATPairingMethodOpen, so it also resets the
   * SwigNext counter to 1. Its code is the same, 0.
   */
  ATPairingMethodMinimum(0),
  ATPairingMethodMaximum(ATPairingMethodClosed);

  public final int value() {
    return ordinal;
  }
  
  public int offset() {
    return ordinal - ATPairingMethodMinimum.ordinal;
  }
  
  public static ATPairingMethod findFromOffset(int i) {
    return findFromInt(i + ATPairingMethodMinimum.ordinal);
  }
  
  /**
   * Declaration indices 0 and 1 hold codes 0 and 1, so the direct index check handles both valid
   * codes and returns Open or Closed rather than an alias. Any other code, such as 2 or -1, falls
   * through to a scan that finds nothing and throws IllegalArgumentException.
   */
  public static ATPairingMethod findFromInt(int i) {
  	ATPairingMethod[] values = ATPairingMethod.class.getEnumConstants();
  	if (values == null) throw new IllegalStateException("No enum values");
  	if (i < values.length && i >= 0) {
  		ATPairingMethod testEnum = values[i];
  		if (testEnum.ordinal == i) return testEnum;
  	}
  
  	for (int j = 0; j < values.length; j++) {
  		ATPairingMethod testEnum = values[j];
  		if (testEnum.ordinal == i) return testEnum;
  	}
  
  	throw new IllegalArgumentException("No enum " + ATPairingMethod.class + " with value " + i);
  }
  
  public static ATPairingMethod find(Function<ATPairingMethod, Boolean> f) {
    for (int i = ATPairingMethodMinimum.value(); i <= ATPairingMethodMaximum.value(); i++) {
      try {
        ATPairingMethod enumerator = findFromInt(i);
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
  
  /**
   * Exceptions from the lookup or from f are swallowed, so one failing callback does not stop the
   * remaining codes.
   */
  public static void forEach(Consumer<ATPairingMethod> f) {
    for (int i = ATPairingMethodMinimum.value(); i <= ATPairingMethodMaximum.value(); i++) {
      try {
        ATPairingMethod enumerator = findFromInt(i);
        f.accept(enumerator);
      } catch (Exception e) {
      }
    }
  }
  
  public static <R> R[] map(Function<ATPairingMethod, R> f) {
  	int maxIndex = ATPairingMethodMaximum.value();
  	// The Object array is cast unchecked to R[]. A slot stays null when its callback throws,
  	// because i++ is evaluated before f.apply.
  	R[] arr = (R[]) new Object[maxIndex - ATPairingMethodMinimum.value() + 1];
  	int i = 0;
    for (int j = ATPairingMethodMinimum.value(); j <= ATPairingMethodMaximum.value(); j++) {
      try {
      	arr[i++] = f.apply(findFromInt(j));
      } catch (Exception e) {
      }
    }
    
    return ATSharedComponents.typedArray(arr);
  }
  
  @Override
  public String toString() {
    return ATSharedComponents.ATPairingMethodDescription(this);
  }
  
  public byte[] getData() {
    ATMutableBytes buf = new com.almelia.atshared.atsc.ATMutableBytes(4);
  
    if (!ATSharedComponents.ATPairingMethodGetData(buf, this)) {
      return null;
    }
  
    return buf.getData();
  }
  
  public static ATPairingMethod parse(byte[] data) {
    ATPairingMethod[] out = {null};
  
    if (!ATSharedComponents.ATPairingMethodParseData(data, out)) {
      return null;
    }
  
    return out[0];
  }
  
  public boolean validate() {
    return ATSharedComponents.ATPairingMethodValidate(this);
  }
  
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
  
  private ATPairingMethod(int swigValue) {
    ordinal = swigValue;
    SwigNext.setNext(swigValue+1);
  }
  
  private ATPairingMethod() {
    ordinal = SwigNext.getNext();
    SwigNext.setNext(ordinal + 1);
  }
  
  private ATPairingMethod(ATPairingMethod other) {
    ordinal = other.ordinal;
  }
  
  private final int ordinal;
}
