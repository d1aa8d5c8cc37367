/*
 * Imitates an enum of debounce time values over a plain int, so that any integer, named or not,
 * can be carried and combined with bitwise operations. Named constants are built at class load,
 * with the maximum reading its integer through ATSharedComponentsJNI, and are listed in _values
 * for lookup. fastFromInt wraps any other integer in a fresh instance named "<enum value>".
 * Equality and hashing look only at the integer, so such a wrapper equals a constant with the same
 * integer. Serialising, parsing and text descriptions go through ATSharedComponents.
 */
package com.almelia.atshared.atsc;

import java.io.Serializable;
import java.util.Objects;

public final class ATDebounceTime implements Serializable {
  public final static ATDebounceTime ATDebounceTimeMinimum = new ATDebounceTime("ATDebounceTimeMinimum", 0);
  public final static ATDebounceTime ATDebounceTimeMaximum = new ATDebounceTime("ATDebounceTimeMaximum", ATSharedComponentsJNI.ATDebounceTimeMaximum_get());

  public static ATDebounceTime combining(ATDebounceTime... flags) {
    // Starts from 0, so calling with no arguments yields a value equal to the minimum.
    int combinedValue = 0;
    for (ATDebounceTime flag : flags) {
      combinedValue |= flag.value();
    }
    return fastFromInt(combinedValue);
  }

  public static ATDebounceTime fastFromInt(int value) {
    return new ATDebounceTime(value);
  }

  public static ATDebounceTime findFromInt(int value, boolean rejectUnknownValues) {
    ATDebounceTime[] values = ATDebounceTime.values();
    // Tries the array index equal to the integer first, then scans for the first constant in
    // _values order with that integer. A miss either throws or is wrapped by fastFromInt,
    // depending on rejectUnknownValues.
    if (value<values.length && value>=0) {
      ATDebounceTime enumItem = values[value];   // check for a direct match
      if (enumItem.value()==value) {
        return enumItem;
      }
    }

    for (int count=0; count<values.length; count++) { // didn't match directly, search through the enum values
      ATDebounceTime enumItem = values[count];
      if (enumItem.value()==value) {
        return enumItem;
      }
    }

    if (rejectUnknownValues) {
      throw new IllegalArgumentException("No enum "+ATDebounceTime.class+" with value "+value);
    }
    else {
      return fastFromInt(value);
    }
  }

  public static ATDebounceTime parse(byte[] dataBytes) {
    ATDebounceTime[] items = new ATDebounceTime[1];
    // Returns null when ATSharedComponents reports that the bytes could not be parsed.
    return ATSharedComponents.ATDebounceTimeParseData(dataBytes, items) ? items[0] : null;
  }

  public static ATDebounceTime[] values() {
    return _values;
  }

  public ATDebounceTime adding(ATDebounceTime rhs) {
    return fastFromInt(value() | rhs.value());
  }

  public ATDebounceTime changed(ATDebounceTime rhs) {
    return fastFromInt(value() ^ rhs.value());
  }

  public boolean containsAll(ATDebounceTime rhs) {
    // True when every bit of rhs is set, for example 6 contains 2 because 6 & 2 is 2; an rhs of 0
    // is always contained.
    return (value() & rhs.value()) == rhs.value();
  }

  public boolean containsAny(ATDebounceTime rhs) {
    // Unlike containsAll, an rhs of 0 always gives false.
    return (value() & rhs.value()) != 0;
  }

  public String enumName() { return _name; }

  @Override
  public boolean equals(Object obj) {
    if (obj==this) return true;
    if (!(obj instanceof ATDebounceTime)) return false;
    ATDebounceTime rhs = (ATDebounceTime)obj;
    return value()==rhs.value();
  }

  public byte[] getData() {
    ATMutableBytes dataBytes = new ATMutableBytes(4);
    if (!ATSharedComponents.ATDebounceTimeGetData(dataBytes, this)) {
      return null;
    }
    return dataBytes.getData();
  }

  @Override
  public int hashCode() {
    // Hashes only the integer, matching equals.
    return Objects.hash(value());
  }

  public String toString() {
    ATString description = new ATString();
    ATSharedComponents.ATDebounceTimeDescription(description, this);
    return description.toString();
  }

  public final int value() { return this._value; }

  public ATDebounceTime without(ATDebounceTime rhs) {
    return fastFromInt(value() & ~rhs.value());
  }

  private ATDebounceTime(String name) {
    this._name = name;
    this._value = ATDebounceTime._next++;
  }

  private ATDebounceTime(int value) {
    this._name = "<enum value>";
    this._value = value;
  }

  private ATDebounceTime(String name, int value) {
    this._name = name;
    this._value = value;
    ATDebounceTime._next = value+1;
  }

  private ATDebounceTime(String name, ATDebounceTime copyFrom) {
    this._name = name;
    this._value = copyFrom.value();
    this._next = this._value+1;
  }

  private final int _value;
  private final String _name;

  /**
   * Static fields initialise in textual order, so both constants already exist when this array is
   * built.
   */
  private static final ATDebounceTime[] _values = new ATDebounceTime[] {
    ATDebounceTimeMinimum, ATDebounceTimeMaximum
  };

  /**
   * This initialiser runs after the constants' constructors, which also write the counter, so the
   * counter ends class loading at 0.
   */
  private static transient int _next = 0;
}
