/*
 * Imitates an enum of repeat-delay values over a plain int, so that named and unnamed integers can
 * be combined with bitwise operations. Named constants are built at class load, with the maximum
 * reading its integer through ATSharedComponentsJNI, and are listed in _values for lookup. Any
 * other integer is wrapped by fastFromInt in a fresh "<enum value>" instance. equals and hashCode
 * look only at the integer, so constants and wrappers with the same integer are interchangeable.
 * Conversion to seconds, parsing, serialising and descriptions go through ATSharedComponents.
 */
package com.almelia.atshared.atsc;

import java.io.Serializable;
import java.util.Objects;

public final class ATDelayBeforeRepeat implements Serializable {
  public final static ATDelayBeforeRepeat ATDelayBeforeRepeatMinimum = new ATDelayBeforeRepeat("ATDelayBeforeRepeatMinimum", 0);
  public final static ATDelayBeforeRepeat ATDelayBeforeRepeatMaximum = new ATDelayBeforeRepeat("ATDelayBeforeRepeatMaximum", ATSharedComponentsJNI.ATDelayBeforeRepeatMaximum_get());
  /**
   * MaxSeconds carries 4, while Minimum, OS and Off all carry 0, so those three compare equal and
   * a lookup of 0 returns Minimum.
   */
  public final static ATDelayBeforeRepeat ATDelayBeforeRepeatMaxSeconds = new ATDelayBeforeRepeat("ATDelayBeforeRepeatMaxSeconds", 4);
  public final static ATDelayBeforeRepeat ATDelayBeforeRepeatOS = new ATDelayBeforeRepeat("ATDelayBeforeRepeatOS", 0);
  public final static ATDelayBeforeRepeat ATDelayBeforeRepeatOff = new ATDelayBeforeRepeat("ATDelayBeforeRepeatOff", 0);

  public static ATDelayBeforeRepeat combining(ATDelayBeforeRepeat... flags) {
    int combinedValue = 0;
    for (ATDelayBeforeRepeat flag : flags) {
      combinedValue |= flag.value();
    }
    return fastFromInt(combinedValue);
  }

  public static ATDelayBeforeRepeat fastFromInt(int value) {
    return new ATDelayBeforeRepeat(value);
  }

  public static ATDelayBeforeRepeat findFromInt(int value, boolean rejectUnknownValues) {
    ATDelayBeforeRepeat[] values = ATDelayBeforeRepeat.values();
    // For example, with five constants, 4 indexes Off, whose integer 0 differs. The scan then
    // returns the first constant holding 4, which is MaxSeconds unless Maximum also reads 4.
    if (value<values.length && value>=0) {
      ATDelayBeforeRepeat enumItem = values[value];   // check for a direct match
      if (enumItem.value()==value) {
        return enumItem;
      }
    }

    for (int count=0; count<values.length; count++) { // didn't match directly, search through the enum values
      ATDelayBeforeRepeat enumItem = values[count];
      if (enumItem.value()==value) {
        return enumItem;
      }
    }

    // With rejection off, no integer ever throws here; it comes back as a wrapper.
    if (rejectUnknownValues) {
      throw new IllegalArgumentException("No enum "+ATDelayBeforeRepeat.class+" with value "+value);
    }
    else {
      return fastFromInt(value);
    }
  }

  public static ATDelayBeforeRepeat parse(byte[] dataBytes) {
    ATDelayBeforeRepeat[] items = new ATDelayBeforeRepeat[1];
    return ATSharedComponents.ATDelayBeforeRepeatParseData(dataBytes, items) ? items[0] : null;
  }

  public static ATDelayBeforeRepeat[] values() {
    return _values;
  }

  public ATDelayBeforeRepeat adding(ATDelayBeforeRepeat rhs) {
    // Sets the union of bits, for example 1 adding 4 gives 5.
    return fastFromInt(value() | rhs.value());
  }

  public ATDelayBeforeRepeat changed(ATDelayBeforeRepeat rhs) {
    // Toggles the bits of rhs, for example 5 changed by 4 gives 1.
    return fastFromInt(value() ^ rhs.value());
  }

  public boolean containsAll(ATDelayBeforeRepeat rhs) {
    return (value() & rhs.value()) == rhs.value();
  }

  public boolean containsAny(ATDelayBeforeRepeat rhs) {
    return (value() & rhs.value()) != 0;
  }

  public String enumName() { return _name; }

  @Override
  public boolean equals(Object obj) {
    if (obj==this) return true;
    if (!(obj instanceof ATDelayBeforeRepeat)) return false;
    ATDelayBeforeRepeat rhs = (ATDelayBeforeRepeat)obj;
    return value()==rhs.value();
  }

  public byte[] getData() {
    ATMutableBytes dataBytes = new ATMutableBytes(4);
    if (!ATSharedComponents.ATDelayBeforeRepeatGetData(dataBytes, this)) {
      return null;
    }
    return dataBytes.getData();
  }

  @Override
  public int hashCode() {
    return Objects.hash(value());
  }

  /**
   * The conversion is done entirely by ATSharedComponents; this method does no arithmetic on
   * value().
   */
  public double toSeconds() { return ATSharedComponents.ATDelayBeforeRepeatValueToSeconds(this); }

  public String toString() {
    ATString description = new ATString();
    ATSharedComponents.ATDelayBeforeRepeatDescription(description, this);
    return description.toString();
  }

  public final int value() { return this._value; }

  public ATDelayBeforeRepeat without(ATDelayBeforeRepeat rhs) {
    // Clears the bits of rhs, for example 7 without 2 gives 5.
    return fastFromInt(value() & ~rhs.value());
  }

  private ATDelayBeforeRepeat(String name) {
    this._name = name;
    this._value = ATDelayBeforeRepeat._next++;
  }

  private ATDelayBeforeRepeat(int value) {
    this._name = "<enum value>";
    this._value = value;
  }

  private ATDelayBeforeRepeat(String name, int value) {
    this._name = name;
    this._value = value;
    ATDelayBeforeRepeat._next = value+1;
  }

  private ATDelayBeforeRepeat(String name, ATDelayBeforeRepeat copyFrom) {
    this._name = name;
    this._value = copyFrom.value();
    // Assigns through this, but _next is static, so the shared counter moves.
    this._next = this._value+1;
  }

  private final int _value;
  private final String _name;

  /**
   * Declared after every constant, so the static initialisers have built them all before this
   * array is filled.
   */
  private static final ATDelayBeforeRepeat[] _values = new ATDelayBeforeRepeat[] {
    ATDelayBeforeRepeatMinimum, ATDelayBeforeRepeatMaximum,
    ATDelayBeforeRepeatMaxSeconds,
    ATDelayBeforeRepeatOS,
    ATDelayBeforeRepeatOff,
  };

  /**
   * Runs last among the static initialisers, so the counter is 0 once class loading finishes.
   */
  private static transient int _next = 0;
}
