/*
 * Holds a repeat-rate setting as an int in an enum-like final class. Named constants live in
 * _values, and fastFromInt wraps any other int. It has the same bitwise helpers as the other
 * option classes. Conversions to duration and per-second rate, byte encoding, parsing and text all
 * go to ATSharedComponents. Equality compares only the int, so ATRepeatRateMinimum and
 * ATRepeatRateOS, both 0, are equal.
 */
package com.almelia.atshared.atsc;

import java.io.Serializable;
import java.util.Objects;

@SuppressWarnings("all")
public final class ATRepeatRate implements Serializable {
  public final static ATRepeatRate ATRepeatRateMinimum = new ATRepeatRate("ATRepeatRateMinimum", 0);
  /**
   * The maximum is read from ATSharedComponentsJNI during class initialization rather than fixed
   * in Java.
   */
  public final static ATRepeatRate ATRepeatRateMaximum = new ATRepeatRate("ATRepeatRateMaximum", ATSharedComponentsJNI.ATRepeatRateMaximum_get());
  public final static ATRepeatRate ATRepeatRateMaxSeconds = new ATRepeatRate("ATRepeatRateMaxSeconds", 4);
  public final static ATRepeatRate ATRepeatRateOff = new ATRepeatRate("ATRepeatRateOff", 1);
  public final static ATRepeatRate ATRepeatRateOS = new ATRepeatRate("ATRepeatRateOS", 0);

  public final int value() {
    return _value;
  }

  public static ATRepeatRate fastFromInt(int value) {
    return new ATRepeatRate(value);
  }

  /**
   * Returns the first entry in _values order whose value matches. For 0 the index check hits
   * ATRepeatRateMinimum, so ATRepeatRateOS is never returned. For 4, _values[4] is ATRepeatRateOS
   * with value 0, so the scan continues to ATRepeatRateMaxSeconds, unless the native maximum also
   * equals 4. An unmatched value throws, or becomes an unnamed instance when throwIfNotFound is
   * false.
   */
  public static ATRepeatRate findFromInt(int value, boolean throwIfNotFound) {
    // Most lookups will be in order.
    if (value < _values.length && value >= 0) {
      @SuppressWarnings("LocalCanBeFinal") ATRepeatRate enumObj = _values[value];

      if ( enumObj._value == value ) {
        return enumObj;
      }
    }

    // If not in the expected location, search all values.
    for (int i = 0; i < _values.length; i++) {
      @SuppressWarnings("LocalCanBeFinal") ATRepeatRate enumObj = _values[i];
      if ( enumObj._value == value) {
        return enumObj;
      }
    }

    if (throwIfNotFound) {
      throw new java.lang.IllegalArgumentException("No enum " + ATRepeatRate.class + " with value " + value);
    }

    return fastFromInt( value );
  }

  public String enumName() {
    return _name;
  }

  /**
   * ORs the ints: ATRepeatRateOff (1) adding ATRepeatRateMaxSeconds (4) gives 5.
   */
  public ATRepeatRate adding(ATRepeatRate value) {
    return fastFromInt(_value | value._value);
  }



  /**
   * XOR toggles bits: 5 changed by 1 gives 4.
   */
  public ATRepeatRate changed(ATRepeatRate value) {
    return fastFromInt(_value ^ value._value);
  }



  /**
   * An argument with value 0, such as ATRepeatRateMinimum, is always contained.
   */
  public boolean containsAll(ATRepeatRate repeatRate) {
    return ((_value & repeatRate._value) == repeatRate._value);
  }



  /**
   * ATRepeatRateMinimum and ATRepeatRateOS are both 0, so passing either one always returns false.
   */
  public boolean containsAny(ATRepeatRate repeatRate) {
    return ((_value & repeatRate._value) != 0);
  }



  public static ATRepeatRate combining(ATRepeatRate ... repeatRates) {
    int value = 0;

    for (ATRepeatRate repeatRate : repeatRates) {
      value |= repeatRate._value;
    }

    return fastFromInt(value);
  }



  /**
   * Clears the argument's bits: 5 without 1 gives 4.
   */
  public ATRepeatRate without(ATRepeatRate repeatRate) {
    return fastFromInt(_value & ~repeatRate._value);
  }





  /**
   * Native parsing fills the single slot of rr, and a failed parse returns null.
   */
  public static ATRepeatRate parse(byte[] data) {
    ATRepeatRate[] rr = new ATRepeatRate[1];

    if (ATSharedComponents.ATRepeatRateParseData(data, rr) == false) {
      return null;
    }

    return rr[0];
  }



  /**
   * Both this conversion and toNumPerSecond are computed natively from the raw int, so unnamed
   * instances convert the same way as named ones.
   */
  public double toDurationBetweenRepeat() {
    return ATSharedComponents.ATRepeatRateValueToDurationBetweenRepeat(this);
  }



  /**
   * Writes through a buffer created with capacity 4 and returns null when ATRepeatRateGetData
   * fails.
   */
  public byte[] getData() {
    ATMutableBytes mutableBytes = new ATMutableBytes(4);

    if (ATSharedComponents.ATRepeatRateGetData(mutableBytes, this) == false) {
      return null;
    }

    return mutableBytes.getData();
  }



  /**
   * The text is produced by native ATRepeatRateDescription into a temporary ATString.
   */
  @Override
  public String toString() {
    ATString string = new ATString();

    ATSharedComponents.ATRepeatRateDescription(string, this);

    return string.toString();
  }



  public double toNumPerSecond() {
    return ATSharedComponents.ATRepeatRateValueToNumPerSecond(this);
  }




  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }

    if (!(o instanceof ATRepeatRate)) {
      return false;
    }

    ATRepeatRate other = (ATRepeatRate) o;
    return _value == other._value;
  }

  @Override
  public int hashCode() {
    return Objects.hash(_value);
  }

  public static ATRepeatRate[] values() {
    return _values;
  }

  private ATRepeatRate(String name) {
    _name = name;

    _value = _next++;
  }

  private ATRepeatRate(String name, int value) {
    _name = name;

    _value = value;

    _next = value + 1;
  }

  private ATRepeatRate(String name, ATRepeatRate other) {
    _name = name;

    _value = other._value;

    _next = _value + 1;
  }

  private ATRepeatRate(int value) {
    _name = "<enum value>";
    _value = value;
  }

  private final String _name;
  private final int _value;

  private final static ATRepeatRate[] _values = new ATRepeatRate[] { ATRepeatRateMinimum, ATRepeatRateMaximum, ATRepeatRateMaxSeconds, ATRepeatRateOff, ATRepeatRateOS };

  private static transient int _next = 0;
}
