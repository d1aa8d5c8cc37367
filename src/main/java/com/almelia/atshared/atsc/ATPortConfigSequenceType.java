/*
 * Enumerates the two port-config sequence types, with values 0 and 1, plus Minimum and Maximum
 * aliases that copy those values. findFromInt maps an int back to a constant, and toString gets
 * its text from ATSharedComponents.
 */
package com.almelia.atshared.atsc;

public enum ATPortConfigSequenceType {
  ATPortConfigSequenceTypeSequence(0),
  ATPortConfigSequenceTypeCombination(1),
  ATPortConfigSequenceTypeMinimum(ATPortConfigSequenceTypeSequence),
  ATPortConfigSequenceTypeMaximum(ATPortConfigSequenceTypeCombination);

  public final int value() {
    return _value;
  }

  /**
   * The aliases come later in declaration order, so 0 and 1 always resolve to Sequence and
   * Combination, never to Minimum or Maximum. Any other value throws IllegalArgumentException.
   */
  public static ATPortConfigSequenceType findFromInt(int value) {
    ATPortConfigSequenceType[] values = ATPortConfigSequenceType.class.getEnumConstants();

    if (values == null) {
      throw new IllegalStateException("No enum values");
    }

    // Most lookups will be in order.
    if (value < values.length && value >= 0) {
      @SuppressWarnings("LocalCanBeFinal") ATPortConfigSequenceType enumObj = values[value];

      if ( enumObj._value == value ) {
        return enumObj;
      }
    }

    // If not in the expected location, search all values.
    for (int i = 0; i < values.length; i++) {
      @SuppressWarnings("LocalCanBeFinal") ATPortConfigSequenceType enumObj = values[i];
      if ( enumObj._value == value) {
        return enumObj;
      }
    }

    throw new java.lang.IllegalArgumentException("No enum " + ATPortConfigSequenceType.class + " with value " + value);
  }

  @Override
  public String toString() {
    return ATSharedComponents.ATPortConfigSequenceTypeDescription(this);
  }

  private ATPortConfigSequenceType() {
    // The counter lives in a nested class because an enum constructor may not read a non-constant
    // static field of its own enum.
    this._value = SwigNext.next++;
  }

  private ATPortConfigSequenceType(int value) {
    this._value = value;
    SwigNext.next = value+1;
  }

  /**
   * The alias constructor copies the other constant's value and leaves the counter unchanged.
   */
  private ATPortConfigSequenceType(ATPortConfigSequenceType swigEnum) {
    this._value = swigEnum._value;
  }

  private final int _value;

  private static class SwigNext {
    private static int next = 0;
  }
}
