/*
 * Models MIDI values as an open enum: named constants with fixed ints, plus unnamed instances for
 * any other int, all compared by int value alone. findFromInt maps an int to a named constant when
 * one matches. The bit helpers combine values with OR, AND-NOT and XOR and always return new
 * unnamed instances.
 */
package com.almelia.atshared.atsc;

public final class ATMIDIValue implements java.io.Serializable {
    public final static ATMIDIValue
        ATMIDIValueMinimum = new ATMIDIValue("ATMIDIValueMinimum", 0),
        ATMIDIValueMaximum = new ATMIDIValue("ATMIDIValueMaximum", 127),
        ATMIDIValueInvalid = new ATMIDIValue("ATMIDIValueInvalid", ATSharedComponentsJNI.ATMIDIValueInvalid_get()),
        ATMIDIControlChangeLSBOffset = new ATMIDIValue("ATMIDIControlChangeLSBOffset", 32);

    /**
     * Lookup table for findFromInt. onThreshold, onValue and offValue are not in it, so
     * findFromInt(64) yields an unnamed value, while 127 and 0 return ATMIDIValueMaximum and
     * ATMIDIValueMinimum.
     */
    private static final ATMIDIValue[] _values = {
        ATMIDIValueMinimum,
        ATMIDIValueMaximum,
        ATMIDIValueInvalid,
        ATMIDIControlChangeLSBOffset
    };

    public final String enumName() { return _name; }
    public final int value() { return _value; }

    public static ATMIDIValue[] values() { return _values; }

    /**
     * Tries the slot whose index equals the int first, so 0 hits ATMIDIValueMinimum at slot 0,
     * then scans every entry. For 32 the slot step is skipped because only four slots exist, and
     * the scan finds ATMIDIControlChangeLSBOffset. With forcePresent false an unmatched int
     * becomes a new unnamed instance instead of an exception.
     */
    public static ATMIDIValue findFromInt(int intValue, boolean forcePresent) {
        if (intValue < _values.length && intValue >= 0) {
            ATMIDIValue result = _values[intValue];
            if (result._value == intValue) {
                return result;
            }
        }
        for (int i = 0; i < _values.length; i++) {
            ATMIDIValue result = _values[i];
            if (result._value == intValue) {
                return result;
            }
        }
        if (forcePresent) {
            throw new IllegalArgumentException("No enum " + com.almelia.atshared.atsc.ATMIDIValue.class + " with value " + intValue);
        }
        return fastFromInt(intValue);
    }

    public static ATMIDIValue fastFromInt(int intValue) {
        return new ATMIDIValue(intValue);
    }

    /**
     * ORs every argument's int; with no arguments the result is 0, and it is unnamed even when it
     * equals a constant.
     */
    public static ATMIDIValue combining(ATMIDIValue... values) {
        int result = 0;
        for (ATMIDIValue value : values) {
            result |= value._value;
        }
        return fastFromInt(result);
    }

    public ATMIDIValue adding(ATMIDIValue value) {
       return fastFromInt(_value | value._value);
    }

    public ATMIDIValue without(ATMIDIValue value) {
        return fastFromInt(_value & ~value._value);
    }

    public ATMIDIValue changed(ATMIDIValue value) {
        return fastFromInt(_value ^ value._value);
    }

    /**
     * True when every bit of value is also set here, e.g. 127 contains 32; an argument of 0 is
     * always contained.
     */
    public boolean containsAll(ATMIDIValue value) {
        return(_value & value._value) == value._value;
    }

    public boolean containsAny(ATMIDIValue value) {
        return(_value & value._value) != 0;
    }

    /**
     * Compares only the int, so onValue equals ATMIDIValueMaximum and an unnamed 127 equals both.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof com.almelia.atshared.atsc.ATMIDIValue)) return false;
        com.almelia.atshared.atsc.ATMIDIValue typedObj = (com.almelia.atshared.atsc.ATMIDIValue) obj;
        return this._value == typedObj._value;
    }

    @Override
    public final int hashCode() {
        return java.util.Objects.hash(_value);
    }

    private ATMIDIValue(int value) {
        _name = "<enum value>";
        _value = value;
    }

    private ATMIDIValue(String name) {
        _name = name;
        _value = _next++;
    }

    private ATMIDIValue(String name, int value) {
        _name = name;
        _value = value;
        _next = value + 1;
    }

    private ATMIDIValue(String name, com.almelia.atshared.atsc.ATMIDIValue value) {
        _name = name;
        _value = value._value;
        _next = _value + 1;
    }

    private final String _name;
    private final int _value;
    /**
     * Counter used only while constants are built. Static initialisation runs in text order, so
     * this reset to 0 happens after the first group of constants and before onThreshold and the
     * two after it.
     */
    private static transient int _next = 0;

    public final static ATMIDIValue
        onThreshold = new ATMIDIValue("ATMIDIOnThreshold", 64),
        onValue = new ATMIDIValue("ATMIDIOnValue", 127),
        offValue = new ATMIDIValue("ATMIDIOffValue", 0);
}
