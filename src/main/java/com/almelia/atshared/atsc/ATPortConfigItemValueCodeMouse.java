/*
 * Models a set of mouse button bits as an immutable value with enum-like named constants. The
 * named constants sit in an array for lookup. combining, adding, changed and without build new
 * unnamed instances by bitwise arithmetic on the int value. Equality and hashing use only the
 * value, so a computed instance equals the named constant with the same bits.
 */
package com.almelia.atshared.atsc;

import java.io.Serializable;
import java.util.Objects;

public final class ATPortConfigItemValueCodeMouse implements Serializable {
    public final static ATPortConfigItemValueCodeMouse ATPortConfigItemValueCodeMouseLeft = new ATPortConfigItemValueCodeMouse("ATPortConfigItemValueCodeMouseLeft", 0x1);
    public final static ATPortConfigItemValueCodeMouse ATPortConfigItemValueCodeMouseRight = new ATPortConfigItemValueCodeMouse("ATPortConfigItemValueCodeMouseRight", 0x2);
    public final static ATPortConfigItemValueCodeMouse ATPortConfigItemValueCodeMouseMiddle = new ATPortConfigItemValueCodeMouse("ATPortConfigItemValueCodeMouseMiddle", 0x4);
    /**
     * MaskAll is 7, the union of the three single-bit buttons.
     */
    public final static ATPortConfigItemValueCodeMouse ATPortConfigItemValueCodeMouseMaskAll = new ATPortConfigItemValueCodeMouse("ATPortConfigItemValueCodeMouseMaskAll", 0x1 | 0x2 | 0x4);
    /**
     * With no arguments the result is 0, and combining(Left, Middle) gives 5. The result is a new
     * instance, so compare it with equals, not ==.
     */
    public static ATPortConfigItemValueCodeMouse combining(ATPortConfigItemValueCodeMouse... inputs) {
        int combined = 0;
        for (ATPortConfigItemValueCodeMouse input : inputs)
            combined |= input._value;
        return fastFromInt(combined);
    }

    public static ATPortConfigItemValueCodeMouse fastFromInt(int i) {
        return new ATPortConfigItemValueCodeMouse(i);
    }

    public static ATPortConfigItemValueCodeMouse findFromInt(int i, boolean throwIfNotFound) {

        // With the current constants, index i never holds value i (index 0 holds 1, index 3 holds
        // 7), so lookups go on to the scan.
        if (i < _values.length && i >= 0) {
            ATPortConfigItemValueCodeMouse item;
            item = _values[i];
            if (item._value == i)
                return item;
        }

        for (int iter = 0; iter < _values.length; iter += 1) {
            ATPortConfigItemValueCodeMouse item;
            item = _values[iter];
            if (item._value == i)
                return item;
        }

        // An unmatched value such as 0 or 3 either throws here or, when throwIfNotFound is false,
        // comes back as an unnamed instance.
        if (throwIfNotFound)
            throw new IllegalArgumentException("No enum " +
                                               ATPortConfigItemValueCodeMouse.class + " "+
                                               "with value " + i);

        return fastFromInt(i);
    }
    public static ATPortConfigItemValueCodeMouse[] values() {
        return _values;
    }
    public final int value() {
        return _value;
    }
    public String enumName() {
        return _name;
    }
    public String description(boolean verbose) {
        final ATString s = new ATString();
        ATSharedComponents.ATPortConfigItemValueCodeMouseDescription(s, this, verbose);
        return s.toString();
    }
    public String toString() {
        final ATString s = new ATString();
        ATSharedComponents.ATPortConfigItemValueCodeMouseDescription(s, this, false);
        return s.toString();
    }

    public ATPortConfigItemValueCodeMouse adding(ATPortConfigItemValueCodeMouse input) {
        return ATPortConfigItemValueCodeMouse.fastFromInt(_value | (input._value));
    }
    /**
     * XOR toggles the input's bits: 3 changed by Right gives 1, and 1 changed by Right gives 3.
     */
    public ATPortConfigItemValueCodeMouse changed(ATPortConfigItemValueCodeMouse input) {
        return ATPortConfigItemValueCodeMouse.fastFromInt(_value ^ (input._value));
    }
    /**
     * Clears the input's bits: MaskAll without Right gives 5.
     */
    public ATPortConfigItemValueCodeMouse without(ATPortConfigItemValueCodeMouse input) {
        return ATPortConfigItemValueCodeMouse.fastFromInt(_value & ~(input._value));
    }
    /**
     * An input of 0 always counts as contained.
     */
    public boolean containsAll(ATPortConfigItemValueCodeMouse input) {
        if ((_value & (input._value)) == (input._value))
            return true;
        return false;
    }
    /**
     * An input of 0 is never contained.
     */
    public boolean containsAny(ATPortConfigItemValueCodeMouse input) {
        if ((_value & (input._value)) != 0)
            return true;
        return false;
    }

    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (!(obj instanceof ATPortConfigItemValueCodeMouse))
            return false;
        ATPortConfigItemValueCodeMouse that = (ATPortConfigItemValueCodeMouse) obj;
        return this._value == that._value;
    }
    public int hashCode() {
        return Objects.hash(this._value);
    }

    private ATPortConfigItemValueCodeMouse(int value) {
        _name = "<enum value>";
        _value = value;
    }
    private ATPortConfigItemValueCodeMouse(String name) {
        _name = name;
        _value = _next++;
    }
    private ATPortConfigItemValueCodeMouse(String name, int value) {
        _name = name;
        _value = value;
        _next = value + 1;
    }
    private ATPortConfigItemValueCodeMouse(String name, ATPortConfigItemValueCodeMouse _these) {
        _name = name;
        _value = _these._value;
        _next = _value + 1;
    }

    /**
     * Must stay below the constant fields: static initializers run in textual order, so moved
     * above them this array would fill with nulls.
     */
    private static final ATPortConfigItemValueCodeMouse[] _values = {
        ATPortConfigItemValueCodeMouseLeft,
        ATPortConfigItemValueCodeMouseRight,
        ATPortConfigItemValueCodeMouseMiddle,
        ATPortConfigItemValueCodeMouseMaskAll,
    };

    private final String _name;
    private final int _value;

    /**
     * Its initializer runs after the four constants are built, so it holds 0 once class
     * initialization ends. Static fields are not serialized, so transient has no effect.
     */
    private static transient int _next = 0;
}
