/*
 * Maps connection control modes to integers and back, and walks the integers from the minimum
 * constant to the maximum constant. Each constant gets its integer at class load in one of three
 * ways: from an explicit argument, from the running counter kept in SwigNext, or by copying
 * another constant. findFromInt is the single integer lookup, and find, forEach, map and
 * findFromOffset all build on it. Parsing, serialising, descriptions and validation are handed to
 * ATSharedComponents.
 */
package com.almelia.atshared.atsc;

import com.almelia.atshared.interfaces.functions.Consumer;
import com.almelia.atshared.interfaces.functions.Function;

/**
 * Discovery gets 0 and moves the counter to 1, Normal takes 1, Minimum is set back to 0, and
 * Maximum copies Normal's 1 without touching the counter, so the walked range is 0 to 1.
 */
public enum ATConnectionControl {
  ATConnectionControlDiscovery(0),

  ATConnectionControlNormal,

  ATConnectionControlMinimum(0),

  ATConnectionControlMaximum(ATConnectionControlNormal);

  public static ATConnectionControl find(Function<ATConnectionControl,Boolean> matcher) {
    // Lookups that throw are skipped rather than ending the walk. Because 0 resolves to Discovery
    // ahead of Minimum, the walk visits Discovery and then Normal, and it returns null if neither
    // matches.
    for (int value = ATConnectionControlMinimum.value(); value<=ATConnectionControlMaximum.value(); ++value) {
      try {
        ATConnectionControl enumValue = findFromInt(value);
        if (matcher.apply(enumValue)) {
          return enumValue;
        }
      }
      catch (Exception ignore) {}
    }

    return null;
  }

  public static ATConnectionControl findFromInt(int value) {
    ATConnectionControl[] values = ATConnectionControl.class.getEnumConstants();
    if (values == null) {
      throw new IllegalStateException("No enum values");
    }
    else if (value<values.length && value>=0) {
      // When constants are declared in counter order, a value's index equals its integer, so this
      // check avoids the scan; a miss falls through to the first constant in declaration order
      // with that integer.
      ATConnectionControl enumItem = values[value];   // check for a direct match
      if (enumItem._value==value) {
        return enumItem;
      }
    }

    for (int count=0; count<values.length; count++) { // didn't match directly, search through the enum values
      ATConnectionControl enumItem = values[count];
      if (enumItem._value==value) {
        return enumItem;
      }
    }

    throw new IllegalArgumentException("No enum "+ATConnectionControl.class+" with value "+value);
  }

  public static ATConnectionControl findFromOffset(int offset) {
    // Inverse of offset(); with Minimum at 0, an offset equals the integer itself.
    return findFromInt(offset+ATConnectionControlMinimum.value());
  }

  public static void forEach(Consumer<ATConnectionControl> block) {
    for (int value = ATConnectionControlMinimum.value(); value<=ATConnectionControlMaximum.value(); ++value) {
      try {
        block.accept(findFromInt(value));
      }
      catch (Exception ignore) {}
    }
  }

  public static <R> R[] map(Function<ATConnectionControl,R> transform) {
    // There is one slot per integer in the range, two here. A slot stays null when the lookup or
    // the transform throws, and index still advances, so slots stay aligned with integers.
    Object[] mapped = new Object[ATConnectionControlMaximum.value()-ATConnectionControlMinimum.value()+1];

    int index = 0;
    for (int value = ATConnectionControlMinimum.value(); value<=ATConnectionControlMaximum.value(); ++value) {
      try {
        mapped[index] = transform.apply(findFromInt(value));
      }
      catch (Exception ignore) {}
      ++index;
    }

    return ATSharedComponents.typedArray(mapped);
  }

  public static ATConnectionControl parse(byte[] dataBytes) {
    // One-element array used as an out-parameter; null is returned when parsing reports failure.
    ATConnectionControl[] items = new ATConnectionControl[1];
    return ATSharedComponents.ATConnectionControlParseData(dataBytes, items) ? items[0] : null;
  }

  public byte[] getData() {
    ATMutableBytes dataBytes = new ATMutableBytes(4);
    if (!ATSharedComponents.ATConnectionControlGetData(dataBytes, this)) {
      return null;
    }
    return dataBytes.getData();
  }

  public int offset() {
    return value()-ATConnectionControlMinimum.value();
  }

  public String toString() { return ATSharedComponents.ATConnectionControlDescription(this); }

  public boolean validate() { return ATSharedComponents.ATConnectionControlValidate(this); }

  public final int value() { return this._value; }

  private ATConnectionControl(int swigValue) {
    this._value = swigValue;
    ATConnectionControl.SwigNext.setNext(swigValue+1);
  }

  private ATConnectionControl() {
    this._value = ATConnectionControl.SwigNext.getNext();
    ATConnectionControl.SwigNext.setNext(this._value+1);
  }

  private ATConnectionControl(ATConnectionControl swigEnum) {
    this._value = swigEnum._value;
  }
  
  private final int _value;
  /**
   * Enum constructors may not read the enum's own non-constant static fields, so the counter that
   * the argument-less constructor needs lives in this nested class.
   */
  private static class SwigNext {
    public static int getNext() { return _next; }
    public static void setNext(int value) { _next = value; }
    private static int _next = 0;
  }
}
