/*
 * Imitates an enum of idle power-off values over a plain int, so that any integer can be held and
 * combined through bitwise operations. The named minimum is 0, and the named maximum reads its
 * integer from ATSharedComponentsJNI at class load. Both are kept in _values for findFromInt.
 * Other integers are wrapped by fastFromInt as "<enum value>" instances, which compare equal to
 * any constant with the same integer because equality is by value only. Serialising, parsing and
 * descriptions go through ATSharedComponents.
 */
package com.almelia.atshared.atsc;

import java.io.Serializable;
import java.util.Objects;

public final class ATIdlePowerOff implements Serializable {
  public final static ATIdlePowerOff ATIdlePowerOffMinimum = new ATIdlePowerOff("ATIdlePowerOffMinimum", 0);
  public final static ATIdlePowerOff ATIdlePowerOffMaximum = new ATIdlePowerOff("ATIdlePowerOffMaximum", ATSharedComponentsJNI.ATIdlePowerOffMaximum_get());

  public static ATIdlePowerOff combining(ATIdlePowerOff... flags) {
    // Starts from 0, so an empty argument list gives a value equal to the minimum.
    int combinedValue = 0;
    for (ATIdlePowerOff flag : flags) {
      combinedValue |= flag.value();
    }
    return fastFromInt(combinedValue);
  }

  public static ATIdlePowerOff fastFromInt(int value) {
    return new ATIdlePowerOff(value);
  }

  public static ATIdlePowerOff findFromInt(int value, boolean rejectUnknownValues) {
    ATIdlePowerOff[] values = ATIdlePowerOff.values();
    // Checks the index that equals the integer first, then scans _values in order. A miss throws
    // when rejectUnknownValues is set and otherwise returns a new wrapper.
    if (value<values.length && value>=0) {
      ATIdlePowerOff enumItem = values[value];   // check for a direct match
      if (enumItem.value()==value) {
        return enumItem;
      }
    }

    for (int count=0; count<values.length; count++) { // didn't match directly, search through the enum values
      ATIdlePowerOff enumItem = values[count];
      if (enumItem.value()==value) {
        return enumItem;
      }
    }

    if (rejectUnknownValues) {
      throw new IllegalArgumentException("No enum "+ATIdlePowerOff.class+" with value "+value);
    }
    else {
      return fastFromInt(value);
    }
  }

  public static ATIdlePowerOff parse(byte[] dataBytes) {
    // One-element out-parameter, read only when parsing reports success; otherwise the result is
    // null.
    ATIdlePowerOff[] items = new ATIdlePowerOff[1];
    return ATSharedComponents.ATIdlePowerOffParseData(dataBytes, items) ? items[0] : null;
  }

  public static ATIdlePowerOff[] values() {
    return _values;
  }

  public ATIdlePowerOff adding(ATIdlePowerOff rhs) {
    return fastFromInt(value() | rhs.value());
  }

  public ATIdlePowerOff changed(ATIdlePowerOff rhs) {
    return fastFromInt(value() ^ rhs.value());
  }

  public boolean containsAll(ATIdlePowerOff rhs) {
    // For example, 6 contains 2 because 6 & 2 is 2; an rhs of 0 always yields true.
    return (value() & rhs.value()) == rhs.value();
  }

  public boolean containsAny(ATIdlePowerOff rhs) {
    // An rhs of 0 never matches, since no bits overlap.
    return (value() & rhs.value()) != 0;
  }

  public String enumName() { return _name; }

  @Override
  public boolean equals(Object obj) {
    if (obj==this) return true;
    if (!(obj instanceof ATIdlePowerOff)) return false;
    ATIdlePowerOff rhs = (ATIdlePowerOff)obj;
    return value()==rhs.value();
  }

  public byte[] getData() {
    ATMutableBytes dataBytes = new ATMutableBytes(4);
    if (!ATSharedComponents.ATIdlePowerOffGetData(dataBytes, this)) {
      return null;
    }
    return dataBytes.getData();
  }

  @Override
  public int hashCode() {
    // Consistent with equals because both use only the integer.
    return Objects.hash(value());
  }

  public String toString() {
    ATString description = new ATString();
    ATSharedComponents.ATIdlePowerOffDescription(description, this);
    return description.toString();
  }

  public final int value() { return this._value; }

  public ATIdlePowerOff without(ATIdlePowerOff rhs) {
    return fastFromInt(value() & ~rhs.value());
  }

  private ATIdlePowerOff(String name) {
    this._name = name;
    this._value = ATIdlePowerOff._next++;
  }

  private ATIdlePowerOff(int value) {
    this._name = "<enum value>";
    this._value = value;
  }

  private ATIdlePowerOff(String name, int value) {
    this._name = name;
    this._value = value;
    ATIdlePowerOff._next = value+1;
  }

  private ATIdlePowerOff(String name, ATIdlePowerOff copyFrom) {
    this._name = name;
    this._value = copyFrom.value();
    this._next = this._value+1;
  }

  private final int _value;
  private final String _name;

  private static final ATIdlePowerOff[] _values = new ATIdlePowerOff[] {
    ATIdlePowerOffMinimum, ATIdlePowerOffMaximum
  };

  /**
   * Initialised after the constants in textual order, so the writes made by their constructors are
   * overwritten with 0.
   */
  private static transient int _next = 0;
}
