/*
 * Maps a company identifier code to one of two constants, one valid and one marked invalid, and
 * back.
 */
package com.almelia.atshared.atsc;

public enum ATBLEAdvertisementManufacturerID {
  ATBLEAdvertisementManufacturerIDAlmeLia(0x0122),
  ATBLEAdvertisementManufacturerIDInvalid(0xffff);

  private final int _value;

  private ATBLEAdvertisementManufacturerID(int value) {
    _value = value;
    // Leaves value + 1 for a constant declared without a code; none here is.
    SwigNext.setNext(value + 1);
  }

  private ATBLEAdvertisementManufacturerID() {
    int next = SwigNext.getNext();
    SwigNext.setNext(next + 1);
    _value = next;
  }

  private ATBLEAdvertisementManufacturerID(ATBLEAdvertisementManufacturerID that) {
    _value = that._value;
  }

  public static ATBLEAdvertisementManufacturerID findFromInt(int value) {
    ATBLEAdvertisementManufacturerID[] valueList = ATBLEAdvertisementManufacturerID.class.getEnumConstants();

    if (valueList == null) {
      throw new IllegalStateException("No enum values");
    }
    // Both constants hold values far above their indexes 0 and 1, so this shortcut never matches
    // and every lookup goes to the scan; 0xffff returns the invalid constant, and any other
    // unlisted code throws.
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
    throw new IllegalArgumentException("No enum " + String.valueOf(ATBLEAdvertisementManufacturerID.class) + " with value " + value);
  }

  public final int value() {
    return _value;
  }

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
