/*
 * Models port-config sequence options as an int bitmask in an enum-like final class. The three
 * named constants are registered in _values, and findFromInt maps an int back to one of them. Each
 * bitwise operation builds a new unnamed instance through fastFromInt. Equality and hashing use
 * only the int, so a computed mask equals a named constant with the same bits even though its
 * enumName is "<enum value>".
 */
package com.almelia.atshared.atsc;

import java.io.Serializable;
import java.util.Objects;

@SuppressWarnings("all")
public final class ATPortConfigSequenceOptions implements Serializable {
  public final static ATPortConfigSequenceOptions ATPortConfigSequenceOptionsLongSequence = new ATPortConfigSequenceOptions("ATPortConfigSequenceOptionsLongSequence", 64);
  public final static ATPortConfigSequenceOptions ATPortConfigSequenceOptionsExtendedSequence = new ATPortConfigSequenceOptions("ATPortConfigSequenceOptionsExtendedSequence", 128);
  /**
   * This value comes from ATSharedComponentsJNI.ATPortConfigSequenceOptionsMaskAll_get() when the
   * class initializes, so Java does not fix it.
   */
  public final static ATPortConfigSequenceOptions ATPortConfigSequenceOptionsMaskAll = new ATPortConfigSequenceOptions("ATPortConfigSequenceOptionsMaskAll", ATSharedComponentsJNI.ATPortConfigSequenceOptionsMaskAll_get());

  public final int value() {
    return _value;
  }

  public static ATPortConfigSequenceOptions fastFromInt(int value) {
    return new ATPortConfigSequenceOptions(value);
  }

  /**
   * Tries _values[value] first, then a linear scan that returns the first entry with a matching
   * value. With no match it throws, or, when throwIfNotFound is false, wraps the raw int. For 64
   * the index is out of range, so the scan finds ATPortConfigSequenceOptionsLongSequence. For 0
   * the index is in range, but _values[0] holds 64, so the scan runs as well.
   */
  public static ATPortConfigSequenceOptions findFromInt(int value, boolean throwIfNotFound) {
    // Most lookups will be in order.
    if (value < _values.length && value >= 0) {
      @SuppressWarnings("LocalCanBeFinal") ATPortConfigSequenceOptions enumObj = _values[value];

      if ( enumObj._value == value ) {
        return enumObj;
      }
    }

    // If not in the expected location, search all values.
    for (int i = 0; i < _values.length; i++) {
      @SuppressWarnings("LocalCanBeFinal") ATPortConfigSequenceOptions enumObj = _values[i];
      if ( enumObj._value == value) {
        return enumObj;
      }
    }

    if (throwIfNotFound) {
      throw new java.lang.IllegalArgumentException("No enum " + ATPortConfigSequenceOptions.class + " with value " + value);
    }

    return fastFromInt( value );
  }

  public String enumName() {
    return _name;
  }

  /**
   * ORs both masks, e.g. 64 adding 128 gives 192.
   */
  public ATPortConfigSequenceOptions adding(ATPortConfigSequenceOptions value) {
    return fastFromInt(_value | value._value);
  }



  /**
   * XOR toggles the argument's bits: 192 changed by 64 gives 128, and 128 changed by 64 gives 192.
   */
  public ATPortConfigSequenceOptions changed(ATPortConfigSequenceOptions value) {
    return fastFromInt(_value ^ value._value);
  }



  /**
   * True when every bit of options is also set here, so an argument with value 0 is always
   * contained.
   */
  public boolean containsAll(ATPortConfigSequenceOptions options) {
    return ((_value & options._value) == options._value);
  }



  /**
   * Needs at least one shared bit, so an argument with value 0 never matches.
   */
  public boolean containsAny(ATPortConfigSequenceOptions options) {
    return ((_value & options._value) != 0);
  }



  /**
   * With no arguments the loop adds nothing and the result has value 0.
   */
  public static ATPortConfigSequenceOptions combining(ATPortConfigSequenceOptions ... options) {
    int value = 0;

    for (ATPortConfigSequenceOptions option : options) {
      value |= option._value;
    }

    return fastFromInt(value);
  }



  /**
   * Clears the argument's bits, e.g. 192 without 64 gives 128.
   */
  public ATPortConfigSequenceOptions without(ATPortConfigSequenceOptions options) {
    return fastFromInt(_value & ~options._value);
  }





  /**
   * Returns the same array that findFromInt searches, not a copy.
   */
  public static ATPortConfigSequenceOptions[] values() {
    return _values;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }

    if (!(o instanceof ATPortConfigSequenceOptions)) {
      return false;
    }

    ATPortConfigSequenceOptions other = (ATPortConfigSequenceOptions) o;
    return _value == other._value;
  }

  /**
   * Hashes only _value, which keeps it consistent with equals.
   */
  @Override
  public int hashCode() {
    return Objects.hash(_value);
  }

  private ATPortConfigSequenceOptions(String name) {
    _name = name;

    _value = _next++;
  }

  private ATPortConfigSequenceOptions(String name, int value) {
    _name = name;

    _value = value;

    _next = value + 1;
  }

  private ATPortConfigSequenceOptions(String name, ATPortConfigSequenceOptions other) {
    _name = name;

    _value = other._value;

    _next = _value + 1;
  }

  /**
   * Only fastFromInt uses this constructor, and it leaves _next unchanged.
   */
  private ATPortConfigSequenceOptions(int value) {
    _name = "<enum value>";
    _value = value;
  }

  private final String _name;
  private final int _value;

  private final static ATPortConfigSequenceOptions[] _values = new ATPortConfigSequenceOptions[] { ATPortConfigSequenceOptionsLongSequence, ATPortConfigSequenceOptionsExtendedSequence, ATPortConfigSequenceOptionsMaskAll };

  private static transient int _next = 0;
}
