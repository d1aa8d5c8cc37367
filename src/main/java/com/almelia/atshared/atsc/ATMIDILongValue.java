/*
 * Wraps an int as an enum-like value with three named constants and converts it to and from a
 * most/least significant byte pair through ATMIDILongValueBytes. fastFromInt builds unnamed
 * instances, while findFromInt returns the named constant from _values when one matches. The
 * bitwise helpers treat the int as a bit set and return fresh unnamed instances. Equality and
 * hashing use only the int, so an unnamed instance equals the named constant with the same value.
 */
package com.almelia.atshared.atsc;

public final class ATMIDILongValue implements java.io.Serializable {
  /**
   * Builds a temporary native byte pair and lets native code combine it; the result goes through a
   * non-strict lookup, so it never throws. The temporary is left for finalize to free.
   */
  public static ATMIDILongValue join(ATMIDIValue msb, ATMIDIValue lsb) {
    return new ATMIDILongValueBytes(msb, lsb).join();
  }

  public static ATMIDILongValue join(int msb, int lsb) {
    return join(ATMIDIValue.fastFromInt(msb), ATMIDIValue.fastFromInt(lsb));
  }

  public final static ATMIDILongValue
    ATMIDILongValueMinimum = new ATMIDILongValue("ATMIDILongValueMinimum", 0),
    ATMIDILongValueMaximum = new ATMIDILongValue("ATMIDILongValueMaximum", 16383),
    ATMIDILongValueInvalid = new ATMIDILongValue("ATMIDILongValueInvalid", ATSharedComponentsJNI.ATMIDILongValueInvalid_get());

  /**
   * ORs every value into a result that starts at 0, so calling it with no arguments gives an
   * unnamed 0 that still equals ATMIDILongValueMinimum.
   */
  public static ATMIDILongValue combining(ATMIDILongValue... enums) {
    int result = 0;
    for (ATMIDILongValue e : enums) {
      result |= e.value();
    }
    return fastFromInt(result);
  }

  public static ATMIDILongValue fastFromInt(int value) {
    return new ATMIDILongValue(value);
  }

  public static ATMIDILongValue findFromInt(int value, boolean isStrict) {
    // The fast path uses the value as an index and returns that entry only if it holds that value.
    // For example, 0 hits ATMIDILongValueMinimum at index 0. For 1 the entry holds 16383, so the
    // scan runs. 16383 is past the array and is found by the scan.
    if (value < _values.length && value >= 0 && _values[value].value() == value) return _values[value];
    for (int i = 0; i < _values.length; i++)
      if (_values[i].value() == value) return _values[i];
    // An unmatched value throws only in strict mode; otherwise it falls through to an unnamed
    // instance.
    if (isStrict)
      throw new IllegalArgumentException("No enum " + ATMIDILongValue.class + " with value " + value);
    return fastFromInt(value);
  }

  public static ATMIDILongValue[] values() {
    return _values;
  }

  public ATMIDILongValue adding(ATMIDILongValue e) {
    return fastFromInt(value() | e.value());
  }

  public ATMIDILongValue changed(ATMIDILongValue e) {
    return fastFromInt(value() ^ e.value());
  }

  public boolean containsAll(ATMIDILongValue e) {
    return (value() & e.value()) == e.value();
  }

  public boolean containsAny(ATMIDILongValue e) {
    return (value() & e.value()) != 0;
  }

  public String enumName() {
    return _name;
  }

  public boolean equals(Object obj) {
    if (obj == this)
      return true;
    if (!(obj instanceof ATMIDILongValue))
      return false;
    ATMIDILongValue o = (ATMIDILongValue) obj;
    return _value == o._value;
  }

  public int hashCode() {
    return java.util.Objects.hash(_value);
  }

  public ATMIDILongValueBytes split() {
    return new ATMIDILongValueBytes(this);
  }

  public final int value() {
    return _value;
  }

  public ATMIDILongValue without(ATMIDILongValue e) {
    return fastFromInt(value() & ~e.value());
  }

  private ATMIDILongValue(int value) {
    _name = "<enum value>";
    _value = value;
  }

  private ATMIDILongValue(String name) {
    _name = name;
    _value = _next++;
  }

  private ATMIDILongValue(String name, int intValue) {
    _name = name;
    _value = intValue;
    _next = _value + 1;
  }

  private ATMIDILongValue(String name, ATMIDILongValue enumValue) {
    _name = name;
    _value = enumValue.value();
    _next = _value + 1;
  }

  private final String _name;
  private final int _value;
  private final static ATMIDILongValue[] _values = {
    ATMIDILongValueMinimum, ATMIDILongValueMaximum, ATMIDILongValueInvalid
  };
  private transient static int _next = 0;
}
