/*
 * Maps pairing status, not paired or paired, to codes 0 and 1, bounded by Minimum and Maximum
 * aliases. It defers description, byte encoding, parsing and validation to ATSharedComponents.
 * findFromInt resolves a code to its constant. find, forEach and map walk codes 0 through 1 with
 * it and swallow exceptions raised for each element.
 */
package com.almelia.atshared.atsc;

import com.almelia.atshared.interfaces.functions.Consumer;
import com.almelia.atshared.interfaces.functions.Function;

public enum ATPairingState {
  ATPairingStateNotPaired(0),
  ATPairingStatePaired(1),
  ATPairingStateMinimum(0),
  ATPairingStateMaximum(ATPairingStatePaired);

  public final int value() {
    return ordinal;
  }
  
  /**
   * With the minimum at 0 the offset equals value(): ATPairingStatePaired gives 1.
   */
  public int offset() {
    return ordinal - ATPairingStateMinimum.ordinal;
  }
  
  public static ATPairingState findFromOffset(int i) {
    return findFromInt(i + ATPairingStateMinimum.ordinal);
  }
  
  public static ATPairingState findFromInt(int i) {
  	ATPairingState[] values = ATPairingState.class.getEnumConstants();
  	if (values == null) throw new IllegalStateException("No enum values");
  	if (i < values.length && i >= 0) {
  		ATPairingState testEnum = values[i];
  		if (testEnum.ordinal == i) return testEnum;
  	}
  
  	for (int j = 0; j < values.length; j++) {
  		ATPairingState testEnum = values[j];
  		if (testEnum.ordinal == i) return testEnum;
  	}
  
  	throw new IllegalArgumentException("No enum " + ATPairingState.class + " with value " + i);
  }
  
  /**
   * Returns the first state in code order for which f returns true, so NotPaired is tested before
   * Paired. A throwing predicate counts as no match, and null means neither state matched.
   */
  public static ATPairingState find(Function<ATPairingState, Boolean> f) {
    for (int i = ATPairingStateMinimum.value(); i <= ATPairingStateMaximum.value(); i++) {
      try {
        ATPairingState enumerator = findFromInt(i);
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
  
  public static void forEach(Consumer<ATPairingState> f) {
    for (int i = ATPairingStateMinimum.value(); i <= ATPairingStateMaximum.value(); i++) {
      try {
        ATPairingState enumerator = findFromInt(i);
        f.accept(enumerator);
      } catch (Exception e) {
      }
    }
  }
  
  /**
   * Produces two slots, NotPaired's result and then Paired's. The array is then passed to
   * ATSharedComponents.typedArray to give the returned R[].
   */
  public static <R> R[] map(Function<ATPairingState, R> f) {
  	int maxIndex = ATPairingStateMaximum.value();
  	R[] arr = (R[]) new Object[maxIndex - ATPairingStateMinimum.value() + 1];
  	int i = 0;
    for (int j = ATPairingStateMinimum.value(); j <= ATPairingStateMaximum.value(); j++) {
      try {
      	arr[i++] = f.apply(findFromInt(j));
      } catch (Exception e) {
      }
    }
    
    return ATSharedComponents.typedArray(arr);
  }
  
  @Override
  public String toString() {
    return ATSharedComponents.ATPairingStateDescription(this);
  }
  
  public byte[] getData() {
    // Four bytes is the capacity offered to the native encoder; the buffer's getData then returns
    // only the prefix its length marks as filled.
    ATMutableBytes buf = new com.almelia.atshared.atsc.ATMutableBytes(4);
  
    if (!ATSharedComponents.ATPairingStateGetData(buf, this)) {
      return null;
    }
  
    return buf.getData();
  }
  
  public static ATPairingState parse(byte[] data) {
    // The native parser writes into this one-element array. On failure the method returns null
    // without reading it.
    ATPairingState[] out = {null};
  
    if (!ATSharedComponents.ATPairingStateParseData(data, out)) {
      return null;
    }
  
    return out[0];
  }
  
  public boolean validate() {
    return ATSharedComponents.ATPairingStateValidate(this);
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
  
  private ATPairingState(int swigValue) {
    ordinal = swigValue;
    SwigNext.setNext(swigValue+1);
  }
  
  private ATPairingState() {
    ordinal = SwigNext.getNext();
    SwigNext.setNext(ordinal + 1);
  }
  
  private ATPairingState(ATPairingState other) {
    ordinal = other.ordinal;
  }
  
  private final int ordinal;
}
