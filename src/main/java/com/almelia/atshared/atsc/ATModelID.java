/*
 * Maps each device model to a fixed integer code and hands description, byte encoding, parsing,
 * validation and model queries to ATSharedComponents. Each constant keeps its code in the private
 * ordinal field. A constructor sets that code from an explicit number or copies it from another
 * constant, so alias constants such as the minimum and maximum share a model's code. findFromInt
 * turns a code back into a constant. find, forEach and map walk the codes from the minimum to the
 * maximum through findFromInt.
 */
package com.almelia.atshared.atsc;

import com.almelia.atshared.interfaces.functions.Consumer;
import com.almelia.atshared.interfaces.functions.Function;

public enum ATModelID {
  ATModelIDPED(0),
  ATModelIDPEDpro(1),
  ATModelIDDIGIT3(2),
  ATModelIDBT200(3),
  ATModelIDBT200S2(4),
  ATModelIDBT200S4(5),
  ATModelIDBT200S6(6),
  ATModelIDQUAD200(7),
  ATModelIDDevKit(8),
  ATModelIDDIGIT500(9),
  ATModelIDBT500S2(10),
  ATModelIDBT500S4(11),
  ATModelIDBT500S6(12),
  ATModelIDDUO500(13),
  ATModelIDTAP500(14),
  ATModelIDQUAD500(15),
  ATModelIDPEDpro500(16),
  ATModelIDDIGITIII500(17),
  ATModelIDSparkX(18),
  /**
   * Copies ATModelIDPED's code, 0, yet findFromInt(0) still returns ATModelIDPED, because that
   * constant is declared first.
   */
  ATModelIDMinimum(ATModelIDPED),
  ATModelIDMaximum(ATModelIDSparkX),
  ATModelIDNumberOfModels(ATSharedComponentsJNI.ATModelIDNumberOfModels_get()),
  ATModelIDMaximumBLE113Model(ATModelIDQUAD200),
  ATModelIDMinimumNordicModel(ATModelIDDevKit),
  ATModelIDInvalid(ATSharedComponentsJNI.ATModelIDInvalid_get());

  public final int value() {
    return ordinal;
  }
  
  public int offset() {
    return ordinal - ATModelIDMinimum.ordinal;
  }
  
  public static ATModelID findFromOffset(int i) {
    return findFromInt(i + ATModelIDMinimum.ordinal);
  }
  
  /**
   * First tries the declaration index equal to i, which matches for codes 0 to 18 because those
   * models are declared in code order. Otherwise it scans all constants for the first matching
   * code, so a code shared with an alias resolves to the model: 7 gives ATModelIDQUAD200, not
   * ATModelIDMaximumBLE113Model. Throws IllegalArgumentException when no constant has the code.
   */
  public static ATModelID findFromInt(int i) {
  	ATModelID[] values = ATModelID.class.getEnumConstants();
  	if (values == null) throw new IllegalStateException("No enum values");
  	if (i < values.length && i >= 0) {
  		ATModelID testEnum = values[i];
  		if (testEnum.ordinal == i) return testEnum;
  	}
  
  	for (int j = 0; j < values.length; j++) {
  		ATModelID testEnum = values[j];
  		if (testEnum.ordinal == i) return testEnum;
  	}
  
  	throw new IllegalArgumentException("No enum " + ATModelID.class + " with value " + i);
  }
  
  /**
   * Tests codes 0 to 18 in order and treats a code whose lookup or predicate throws as no match.
   * Returns null if no model matches. Aliases are never passed to f.
   */
  public static ATModelID find(Function<ATModelID, Boolean> f) {
    for (int i = ATModelIDMinimum.value(); i <= ATModelIDMaximum.value(); i++) {
      try {
        ATModelID enumerator = findFromInt(i);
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
  
  public static void forEach(Consumer<ATModelID> f) {
    for (int i = ATModelIDMinimum.value(); i <= ATModelIDMaximum.value(); i++) {
      try {
        ATModelID enumerator = findFromInt(i);
        f.accept(enumerator);
      } catch (Exception e) {
      }
    }
  }
  
  /**
   * Builds one slot per code, 19 here. i++ is evaluated before f.apply, so a code whose callback
   * throws leaves null in its own slot and later results keep their offsets.
   */
  public static <R> R[] map(Function<ATModelID, R> f) {
  	int maxIndex = ATModelIDMaximum.value();
  	Object[] results = new Object[maxIndex - ATModelIDMinimum.value() + 1];
  	int i = 0;
    for (int j = ATModelIDMinimum.value(); j <= ATModelIDMaximum.value(); j++) {
      try {
      	results[i++] = f.apply(findFromInt(j));
      } catch (Exception e) {
      }
    }
    
    return ATSharedComponents.typedArray(results);
  }
  
  @Override
  public String toString() {
    return ATSharedComponents.ATModelIDDescription(this);
  }
  
  public byte[] getData() {
    ATMutableBytes buf = new com.almelia.atshared.atsc.ATMutableBytes(4);
  
    if (!ATSharedComponents.ATModelIDGetData(buf, this)) {
      return null;
    }
  
    return buf.getData();
  }
  
  public static ATModelID parse(byte[] data) {
    ATModelID[] out = {null};
  
    if (!ATSharedComponents.ATModelIDParseData(data, out)) {
      return null;
    }
  
    return out[0];
  }
  
  public boolean validate() {
    return ATSharedComponents.ATModelIDValidate(this);
  }
  
  public boolean isBLE113() {
    return ATSharedComponents.ATModelIDIsBLE113(this);
  }
  
  public boolean isNordic() {
    return ATSharedComponents.ATModelIDIsNordic(this);
  }
  
  public String getModelName() {
    return ATSharedComponents.ATModelIDGetModelName(this);
  }
  
  public ATPort[] getPhysicalDigitalPortOrder() {
    return ATSharedComponents.ATModelIDGetPhysicalDigitalPortOrder(this);
  }
  
  public static ATModelID modelIDForName(String modelName) {
    return ATSharedComponents.ATModelIDGetModelIDForName(modelName);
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
  
  private ATModelID(int swigValue) {
    ordinal = swigValue;
    SwigNext.setNext(swigValue+1);
  }
  
  private ATModelID() {
    ordinal = SwigNext.getNext();
    SwigNext.setNext(ordinal + 1);
  }
  
  private ATModelID(ATModelID other) {
    ordinal = other.ordinal;
  }
  
  private final int ordinal;
}
