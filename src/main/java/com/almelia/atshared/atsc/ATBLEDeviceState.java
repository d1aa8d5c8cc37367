/*
 * Models a set of BLE device-state bits as a final class, so any bit combination can have an
 * instance. Named flags live in _values; findFromInt looks a code up there and, when allowed,
 * wraps unknown codes through fastFromInt as unnamed instances. The set operations use plain bit
 * arithmetic and always return new unnamed instances, and equals and hashCode look only at the
 * bits.
 */
package com.almelia.atshared.atsc;

import java.io.Serializable;
import java.util.Objects;

public final class ATBLEDeviceState implements Serializable {
  public final static ATBLEDeviceState ATBLEDeviceStateNewPairingUnavailable = new ATBLEDeviceState("ATBLEDeviceStateNewPairingUnavailable", 1 << 0);

  private final String _name;
  private final int _value;

  private ATBLEDeviceState(int value) {
    _name = "<enum value>";
    _value = value;
  }

  private ATBLEDeviceState(String name) {
    _name = name;
    _value = _next++;
  }

  private ATBLEDeviceState(String name, int value) {
    _name = name;
    _value = value;
    _next = value + 1;
  }

  private ATBLEDeviceState(String name, ATBLEDeviceState other) {
    _name = name;
    _value = other._value;
    _next = _value + 1;
  }

  public static ATBLEDeviceState findFromInt(int value, boolean throwIfMissing) {
    // With one flag of value 1 at index 0, input 1 skips this shortcut and is found by the scan;
    // input 0 matches nothing and either throws or becomes an unnamed instance.
    if (value < _values.length && value >= 0) {
      if (_values[value]._value == value) {
        return _values[value];
      }
    }

    for (int i = 0; i < _values.length; ++i) {
      if (_values[i]._value == value) {
        return _values[i];
      }
    }

    if (throwIfMissing) {
      throw new IllegalArgumentException("No enum " + String.valueOf(ATBLEDeviceState.class) + " with value " + value);
    }
    return fastFromInt(value);
  }

  public final int value() {
    return _value;
  }

  public static ATBLEDeviceState[] values() {
    return _values;
  }

  private final static ATBLEDeviceState[] _values = {
    ATBLEDeviceStateNewPairingUnavailable
  };

  private static transient int _next = 0;

  public String enumName() {
    return _name;
  }

  public boolean containsAll(ATBLEDeviceState other) {
    // True when every bit of other is set here; an empty other, value 0, always passes, while
    // containsAny with 0 is always false.
    return ((_value & other._value) == other._value);
  }

  public boolean containsAny(ATBLEDeviceState other) {
    return ((_value & other._value) != 0);
  }

  public ATBLEDeviceState adding(ATBLEDeviceState other) {
    return fastFromInt(_value | other._value);
  }

  public ATBLEDeviceState without(ATBLEDeviceState other) {
    return fastFromInt(_value & ~other._value);
  }

  public ATBLEDeviceState changed(ATBLEDeviceState other) {
    return fastFromInt(_value ^ other._value);
  }

  public static ATBLEDeviceState fastFromInt(int value) {
    return new ATBLEDeviceState(value);
  }

  public static ATBLEDeviceState combining(ATBLEDeviceState... values) {
    int result = 0;
    for (ATBLEDeviceState v : values) {
      result |= v._value;
    }
    return fastFromInt(result);
  }

  @Override
  public boolean equals(Object object) {
    if (object == this) {
      return true;
    }
    if (!(object instanceof ATBLEDeviceState)) {
      return false;
    }
    ATBLEDeviceState that = (ATBLEDeviceState) object;
    // Compares bits only, so an unnamed result such as
    // combining(ATBLEDeviceStateNewPairingUnavailable) equals that named constant.
    return this._value == that._value;
  }

  @Override
  public int hashCode() {
    return Objects.hash(_value);
  }

}
