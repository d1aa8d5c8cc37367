/*
 * Maps the native integer code for an analog axis association to a Java constant and back; the
 * single constant carries 255.
 */
package com.almelia.atshared.atsc;

public enum ATAppAnalogAxisAssociation {
  ATAppAnalogAxisAssociationNone(255);

  private final int _value;

  private ATAppAnalogAxisAssociation(int value) {
    _value = value;
    SwigNext.setNext(value + 1);
  }

  private ATAppAnalogAxisAssociation() {
    int next = SwigNext.getNext();
    SwigNext.setNext(next + 1);
    _value = next;
  }

  private ATAppAnalogAxisAssociation(ATAppAnalogAxisAssociation that) {
    _value = that._value;
  }

  public static ATAppAnalogAxisAssociation findFromInt(int value) {
    ATAppAnalogAxisAssociation[] valueList = ATAppAnalogAxisAssociation.class.getEnumConstants();

    if (valueList == null) {
      throw new IllegalStateException("No enum values");
    }
    // Shortcut for codes equal to their index; with one constant holding 255, input 0 fails it and
    // 255 is past the array, so both reach the scan.
    if (value < valueList.length && value >= 0) {
      if (valueList[value]._value == value) {
        return valueList[value];
      }
    }

    for (int i = 0; i < valueList.length; ++i) {
      if (valueList[i]._value == value) {
        return valueList[i];
      }
    }
    throw new IllegalArgumentException("No enum " + String.valueOf(ATAppAnalogAxisAssociation.class) + " with value " + value);
  }

  public final int value() {
    return _value;
  }

  /**
   * Nested so enum constructors can use the counter, since they may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;

    private static int getNext() {
      return next;
    }
    private static void setNext(int value) {
      next = value;
    }
  }
}
