/*
 * Models calibration states as an open, class-based enum whose int values also serve as bit flags.
 * The four named constants take values 0 to 3 from _next in declaration order, and findFromInt
 * maps an int back to the matching constant or, when mustBeKnown is false, to a fresh unnamed
 * instance. Equality and hashing use only _value, so a fresh instance equals the named constant
 * with the same value.
 */
package com.almelia.atshared.atsc;

import java.io.Serializable;
import java.util.Objects;

public final class ATAnalogInputConfigCalibrationState implements Serializable {
  public final static ATAnalogInputConfigCalibrationState ATAnalogInputConfigCalibrationStateNone = new ATAnalogInputConfigCalibrationState("ATAnalogInputConfigCalibrationStateNone");
  public final static ATAnalogInputConfigCalibrationState ATAnalogInputConfigCalibrationStateCalibratingMax = new ATAnalogInputConfigCalibrationState("ATAnalogInputConfigCalibrationStateCalibratingMax");
  public final static ATAnalogInputConfigCalibrationState ATAnalogInputConfigCalibrationStateCalibratingMin = new ATAnalogInputConfigCalibrationState("ATAnalogInputConfigCalibrationStateCalibratingMin");
  public final static ATAnalogInputConfigCalibrationState ATAnalogInputConfigCalibrationStateCalibratingMid = new ATAnalogInputConfigCalibrationState("ATAnalogInputConfigCalibrationStateCalibratingMid");

  public final int value() {
    return _value;
  }

  /**
   * Takes the fast path when the index already holds that value, else searches linearly. For
   * example, 2 returns CalibratingMin, while 7 returns a new "<enum value>" instance when
   * mustBeKnown is false and throws IllegalArgumentException when it is true; negative input
   * always takes the search.
   */
  public static ATAnalogInputConfigCalibrationState findFromInt(int getting_value, boolean mustBeKnown) {
    if (getting_value >= _values.length || getting_value < 0 || _values[getting_value]._value != getting_value) {
      int i = 0;
      for (; i < _values.length; i++) {
        if (_values[i]._value == getting_value)
          break;
      }
      if (i >= _values.length)
      {
        if (! mustBeKnown)
          return fastFromInt(getting_value);

        throw new IllegalArgumentException("No enum " + ATAnalogInputConfigCalibrationState.class + " with value " + getting_value);
      }
      return _values[i];
    }
    return _values[getting_value];
  }

  @Override
  public boolean equals(Object o) {
    if (o == this)
      return true;
    if (! (o instanceof ATAnalogInputConfigCalibrationState))
      return false;
    //compare the _values to see if they are the same
    ATAnalogInputConfigCalibrationState e = (ATAnalogInputConfigCalibrationState) o;
    return this._value == e._value;
  }

  @Override
  public int hashCode() {
    return Objects.hash(_value);
  }

  private final String _name;
  private final int    _value;

  public String enumName() {
    return _name;
  }

  private ATAnalogInputConfigCalibrationState(String name) {
    _name = name;
    _value = _next++;
  }

  private ATAnalogInputConfigCalibrationState(String name, ATAnalogInputConfigCalibrationState other) {
    _name = name;
    _value = other._value;
    _next = _value+1;
  }

  /**
   * Moves _next past this value so constants declared after it keep counting from there; the
   * int-only constructor below leaves _next alone, so fresh instances never shift the numbering.
   */
  private ATAnalogInputConfigCalibrationState(String name, int value) {
    _name = name;
    _value = value;
    _next = _value+1;
  }

  private ATAnalogInputConfigCalibrationState(int value) {
    _name = "<enum value>";
    _value = value;
  }

  /**
   * Bitwise OR of the values; for example, CalibratingMax (1) adding CalibratingMin (2) gives 3,
   * which equals CalibratingMid.
   */
  public ATAnalogInputConfigCalibrationState adding(ATAnalogInputConfigCalibrationState other) {
    return ATAnalogInputConfigCalibrationState.fastFromInt(this._value | other._value);
  }

  /**
   * Clears the other's bits: 3 without 1 gives 3 & ~1 = 2.
   */
  public ATAnalogInputConfigCalibrationState without(ATAnalogInputConfigCalibrationState other) {
    return ATAnalogInputConfigCalibrationState.fastFromInt(this._value & ~ other._value);
  }

  public ATAnalogInputConfigCalibrationState changed(ATAnalogInputConfigCalibrationState other) {
    return ATAnalogInputConfigCalibrationState.fastFromInt(this._value ^ other._value);
  }

  /**
   * Every state contains None, since x & 0 equals 0; containsAny with None is therefore always
   * false.
   */
  public boolean containsAll(ATAnalogInputConfigCalibrationState other) {
    return (this._value & other._value) == other._value;
  }

  public boolean containsAny(ATAnalogInputConfigCalibrationState other) {
    return (this._value & other._value) != 0;
  }

  public static ATAnalogInputConfigCalibrationState fastFromInt(int value) {
    return new ATAnalogInputConfigCalibrationState(value);
  }


  /**
   * With no arguments the result has value 0, which equals None.
   */
  public static ATAnalogInputConfigCalibrationState combining(ATAnalogInputConfigCalibrationState... others) {
    int combinedValue = 0;
    for (ATAnalogInputConfigCalibrationState other : others) {
     combinedValue |= other._value;
    }
    return fastFromInt(combinedValue);
  }

  private static final ATAnalogInputConfigCalibrationState[] _values = {
    ATAnalogInputConfigCalibrationStateNone,
    ATAnalogInputConfigCalibrationStateCalibratingMax,
    ATAnalogInputConfigCalibrationStateCalibratingMin,
    ATAnalogInputConfigCalibrationStateCalibratingMid,
  };

  /**
   * Returns the same array that findFromInt searches, not a copy.
   */
  public static ATAnalogInputConfigCalibrationState[] values() {
    return _values;
  }
  /**
   * Static initializers run in text order, so this assignment runs after the constants above have
   * counted up from the default 0, and it leaves their values unchanged.
   */
  private static transient int _next = 0;

}
