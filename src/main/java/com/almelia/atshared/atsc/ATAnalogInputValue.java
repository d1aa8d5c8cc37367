package com.almelia.atshared.atsc;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/** An analog input value. */
public final class ATAnalogInputValue implements Serializable {
  /** The minimum analog input value. */
  public final static ATAnalogInputValue ATAnalogInputValueMinimum = new ATAnalogInputValue("ATAnalogInputValueMinimum", ATSharedComponentsJNI.ATAnalogInputValueMinimum_get());
  /** The maximum analog input value. */
  public final static ATAnalogInputValue ATAnalogInputValueMaximum = new ATAnalogInputValue("ATAnalogInputValueMaximum", ATSharedComponentsJNI.ATAnalogInputValueMaximum_get());
  /**
   * The order matters to findFromInt: its fast path checks _values[value] before scanning the
   * whole array.
   */
  private static final ATAnalogInputValue[] _values = new ATAnalogInputValue[] { ATAnalogInputValueMinimum, ATAnalogInputValueMaximum, };
  /** Constructs a value with the given int without searching the declared values.
  @param value The value to construct [in]
  @return A new analog input value holding the given int.
  \sa findFromInt(int, boolean) */
  public static ATAnalogInputValue fastFromInt(int value) { return new ATAnalogInputValue(value); }
  /** Given a value, this method searches the declared values for it.
  @param value The value whose associated enumerated value to search for and return [in]
  @param throwIfMissing If true, an <i>IllegalArgumentException</i> is thrown when no declared value matches; otherwise a constructed value is returned. [in]
  @return The enumerated value with the given int if one exists 
  \sa fastFromInt(int) */
  public static ATAnalogInputValue findFromInt(int value, boolean throwIfMissing) {
    // This fast path hits only when a constant's int equals its index. For example, 1 returns
    // _values[1] only if the maximum's value is 1; otherwise the linear scan runs.
    if (value < _values.length && value >= 0 && _values[value].value() == value)
       return _values[value];
    for (int i = 0; i < _values.length; i++)
      if (_values[i].value() == value)
        return _values[i];
    if (throwIfMissing) {
      throw new IllegalArgumentException("No enum " + ATAnalogInputValue.class + " with value " + value);
    }
    // An unmatched int becomes a new unnamed value. It still equals any constant with the same
    // int, because equals compares ints only.
    return fastFromInt(value);
  }
  /** Returns the analog input value that represents the given unit analog input value.
  @param inputValue The unit analog input value [in]
  @return The analog input value associated with the given unit analog input value.
  \sa toUnit */
  public static ATAnalogInputValue fromUnit(double inputValue) { 
    return ATSharedComponents.ATAnalogInputValueConvertFromUnit(inputValue);
  }
  /** Given a series of analog input value/port pairs, returns the data of the values in port order
  @param inputs A map of port/value pairs for which to generate data [in]
  @return The concatenated data; null if any value has no data. */
  public static byte[] getDataForMultiple(Map<ATPort, ATAnalogInputValue> inputs) {
    ByteBuffer buffer;
    Map<ATPort, ATAnalogInputValue> map;
    byte[] data;
    
    // The buffer is sized for two bytes per value, so three ports give 6 bytes. Longer data from
    // any value makes put throw BufferOverflowException, and shorter data leaves trailing zeros.
    buffer = ByteBuffer.allocate(inputs.size() * 2);
    // Copying into a TreeMap orders the entries by ATPort's natural order, so the data comes out
    // in port order whatever order the input map iterates in.
    map = new TreeMap<>(inputs);
    for (ATAnalogInputValue i : map.values()) {
      // One value without data discards the whole result; no partial buffer is returned.
      if ((data = i.getData()) == null)
        return null;
      buffer.put(data);
    }
    return buffer.array();
  }
  /** Returns the analog input value that represents the given raw analog input value.
  @param value The raw analog input value [in]
  @return The analog input value associated with the given raw data; null if the data could not be parsed.
  \sa getData */
  public static ATAnalogInputValue parse(byte[] value) {
    // The one-element array carries the parsed value back out of the native call.
    ATAnalogInputValue[] output = { null };
    if (!ATSharedComponents.ATAnalogInputValueParseData(value, output))
      return null;
    return output[0];
  }
  /** Parses input data from a multiple-element notification and returns a port/value map
  @param notification The notification, three bytes per entry: one port byte followed by two value bytes [in]
  @return A map of port to analog input value pairs. Returns null if the data is invalid. */
  public static TreeMap<ATPort, ATAnalogInputValue> parseMultipleFromNotification(byte[] notification){
    final TreeMap<ATPort, ATAnalogInputValue> inputs;
    
    inputs = new TreeMap<>();
    // Each entry takes three bytes, and leftover bytes are ignored. For example, 7 bytes give 2
    // entries and the last byte is dropped. An empty notification gives an empty map.
    for (int i = 0; i < notification.length / 3; i++) {
      ATPort port;
      ATAnalogInputValue value;
      
      port = ATPort.parse(Arrays.copyOfRange(notification, i * 3, i * 3 + 1));
      value = parse(Arrays.copyOfRange(notification, i * 3 + 1, i * 3 + 3));
      // A single unparsable port or value discards every entry already parsed.
      if (port == null || value == null)
        return null;
      // If a port appears twice, the later entry overwrites the earlier one.
      inputs.put(port, value);
    }
    return inputs;
  }
  /** Parses input data from a multiple-element read and returns a port/value map
  @param value The data to parse, two bytes per sensed port [in]
  @param sensedPorts The ports to which these values belong [in]
  @return A map of port to analog input value pairs. Returns null if the data is invalid. */
  public static TreeMap<ATPort, ATAnalogInputValue> parseMultipleFromRead(byte[] value, ATPorts sensedPorts){
    final TreeMap<ATPort, ATAnalogInputValue> inputs;
    // The index lives in a one-element array so the lambda can advance it, since captured locals
    // must be effectively final.
    int[] idx = { 0 };
    
    // Two bytes are needed per sensed port, so 3 ports need at least 6 bytes. Any extra bytes are
    // ignored.
    if (value.length < 2 * sensedPorts.count())
      return null;
    inputs = new TreeMap<>();
    // Values are consumed in the order find visits the ports. The callback returns true on a parse
    // failure, and a non-null result from find is treated as that failure.
    if (sensedPorts.find((p) -> {
      ATAnalogInputValue i;
      
      if ((i = parse(Arrays.copyOfRange(value, idx[0], idx[0] + 2))) == null)
        return true;
      inputs.put(p, i);
      idx[0] += 2;
      return false;
    }) != null)
      return null;
    return inputs;
  }
  /** Returns the combination of an array of analog input values.
  @param analogInputValues The analog input values to combine. The value can be empty. [in]
  @return The combination of all analog input values specified in the array of analog input values. */
  public static ATAnalogInputValue combining(ATAnalogInputValue ... analogInputValues) {
    // The values are combined by bitwise OR, so an empty argument list yields 0.
    int combined = 0;
    
    for (ATAnalogInputValue i : analogInputValues)
      combined |= i.value();
    return fastFromInt(combined);
  }
  /** Returns an array of values for the ATAnalogInputValue enum. */
  public static ATAnalogInputValue[] values() { return _values; }
  /**
   * Static fields initialize in textual order. This therefore runs after the two constants above
   * and resets to 0 any _next their constructors stored.
   */
  private static transient int _next = 0;
  private final String _name;
  private final int _value;
  /** Returns the combination of this analog input value and another.
  @param analogInputValue The analog input value to combine with. This analog input value can be empty. [in]
  @return The combination of this analog input value and the given analog input value. */
  public ATAnalogInputValue adding(ATAnalogInputValue analogInputValue) { return fastFromInt(_value | analogInputValue.value()); }
  /** Returns the bits that differ between this analog input value and the given one.
  @param analogInputValue The analog input value to compare with [in]
  @return The exclusive or of both values. */
  public ATAnalogInputValue changed(ATAnalogInputValue analogInputValue) { return fastFromInt(_value ^ analogInputValue.value()); }
  /** Returns whether <i>all</i> bits of the given analog input value are contained in this analog input value. */
  public boolean containsAll(ATAnalogInputValue analogInputValue) { return (_value & analogInputValue.value()) == analogInputValue.value(); }
  /** Returns whether the given analog input value is contained to this analog input value. That is, are <i>at least one</i> the given analog input values contained in this analog input value.
  @param analogInputValue The analog input value to search for. This value can be empty. [in]
  @return Whether the given analog input value is contained in this analog input value. */
  public boolean containsAny(ATAnalogInputValue analogInputValue) { return (_value & analogInputValue.value()) != 0; }
  /**
   * Builds an unnamed value and leaves _next untouched.
   */
  private ATAnalogInputValue(int value) {
    _name = "<enum value>";
    _value = value;
  }
  private ATAnalogInputValue(String name) {
    _name = name;
    _value = _next++;
  }
  /**
   * Sets _next so that a following name-only constructor continues numbering from value + 1.
   */
  private ATAnalogInputValue(String name, int value) {
    _name = name;
    _value = value;
    _next = value + 1;
  }
  private ATAnalogInputValue(String name, ATAnalogInputValue enumOther) {
    _name = name;
    _value = enumOther._value;  
    _next = _value + 1;
  }
  /** Returns the name of the analog input value.
  @return The name of the analog input value. */
  public String enumName() { return _name; }
  /**
   * Names are ignored; two values are equal exactly when their ints match.
   */
  public boolean equals(Object o) {
    if (o == this)
      return true;
    if (!(o instanceof ATAnalogInputValue))
      return false;
    return _value == ((ATAnalogInputValue)o)._value;
  } 
  /** Returns the raw data representation of the analog input value.
  @return The raw data representation of the analog input value; <i>null</i> if it could not be generated.
  \sa parse */
  public byte[] getData() { 
    ATMutableBytes output;
    
    // The native encoder writes into a 4-byte buffer. A false result means no data, and null is
    // returned.
    output = new ATMutableBytes(4);
    if (!ATSharedComponents.ATAnalogInputValueGetData(output, this))
      return null;
    return output.getData();
  }
  /**
   * The hash uses only _value, which keeps it consistent with equals.
   */
  public int hashCode() { return Objects.hash(_value); }
  /** Returns a description of the analog input value.
  @return A description of the analog input value. */
  public String toString() {
    ATString description;
    
    description = new ATString();
    ATSharedComponents.ATAnalogInputValueDescription(description, this);
    return description.toString();
  }
  /** Returns the unit real number representation of the analog input value.
  @return The unit real number representation of the analog input value.
  \sa fromUnit */
  public double toUnit() { return ATSharedComponents.ATAnalogInputValueConvertToUnit(this); }
  public final int value() { return _value; }
  /** Returns this analog input value with the specified analog input value removed.
  @param analogInputValue The analog input value to remove. This value can be empty. [in]
  @return This analog input value minus the specified analog input value. If the removed analog input value is not a subset of this value, there is no checking for correctness of the result. */
  public ATAnalogInputValue without(ATAnalogInputValue analogInputValue) { return fastFromInt(_value & ~analogInputValue.value()); }
}
