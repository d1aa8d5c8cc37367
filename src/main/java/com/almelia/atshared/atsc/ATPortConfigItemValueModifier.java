/*
 * Represents a set of modifier bits as an immutable, enum-like value class: eight named constants
 * each hold one bit from 1 to 128, and four more take their values from native getters in
 * ATSharedComponentsJNI. The bitwise helpers build new unnamed instances through fastFromInt,
 * while findFromInt maps an int back to a named constant when one carries it. Equality and hashing
 * look only at the int, so an unnamed combination equals a named constant holding the same bits.
 * Text comes from the native description routine rather than from the stored name.
 */
package com.almelia.atshared.atsc;

import java.io.Serializable;
import java.util.Objects;

public final class ATPortConfigItemValueModifier implements Serializable {
    public static final ATPortConfigItemValueModifier
      ATPortConfigItemValueModifierLeftCtrl = new ATPortConfigItemValueModifier("ATPortConfigItemValueModifierLeftCtrl", 1),
      ATPortConfigItemValueModifierLeftShift = new ATPortConfigItemValueModifier("ATPortConfigItemValueModifierLeftShift", 2),
      ATPortConfigItemValueModifierLeftAlt = new ATPortConfigItemValueModifier("ATPortConfigItemValueModifierLeftAlt", 4),
      ATPortConfigItemValueModifierLeftGui = new ATPortConfigItemValueModifier("ATPortConfigItemValueModifierLeftGui", 8),
      ATPortConfigItemValueModifierRightCtrl = new ATPortConfigItemValueModifier("ATPortConfigItemValueModifierRightCtrl", 16),
      ATPortConfigItemValueModifierRightShift = new ATPortConfigItemValueModifier("ATPortConfigItemValueModifierRightShift", 32),
      ATPortConfigItemValueModifierRightAlt = new ATPortConfigItemValueModifier("ATPortConfigItemValueModifierRightAlt", 64),
      ATPortConfigItemValueModifierRightGui = new ATPortConfigItemValueModifier("ATPortConfigItemValueModifierRightGui", 128),
      ATPortConfigItemValueModifierCtrlMask = new ATPortConfigItemValueModifier("ATPortConfigItemValueModifierCtrlMask", ATSharedComponentsJNI.ATPortConfigItemValueModifierCtrlMask_get()),
      ATPortConfigItemValueModifierShiftMask = new ATPortConfigItemValueModifier("ATPortConfigItemValueModifierShiftMask", ATSharedComponentsJNI.ATPortConfigItemValueModifierShiftMask_get()),
      ATPortConfigItemValueModifierAltMask = new ATPortConfigItemValueModifier("ATPortConfigItemValueModifierAltMask", ATSharedComponentsJNI.ATPortConfigItemValueModifierAltMask_get()),
      ATPortConfigItemValueModifierGuiMask = new ATPortConfigItemValueModifier("ATPortConfigItemValueModifierGuiMask", ATSharedComponentsJNI.ATPortConfigItemValueModifierGuiMask_get());

    private final String _name;
    private final int _value;

    /**
     * ORs every argument's bits together; with no arguments the result is an unnamed instance with
     * value 0, and a null element throws NullPointerException when its field is read.
     */
    public static ATPortConfigItemValueModifier combining(ATPortConfigItemValueModifier... modifiers) {
        int combined = 0;
        for (ATPortConfigItemValueModifier modifier: modifiers) {
            combined |= modifier._value;
        }
        return fastFromInt(combined);
    }

    public ATPortConfigItemValueModifier adding(ATPortConfigItemValueModifier other) {
        return fastFromInt(this._value | other._value);
    }

    /**
     * Clears the other value's bits: LeftCtrl plus LeftShift is 3, and 3 & ~2 leaves 1, which is
     * LeftCtrl's bit.
     */
    public ATPortConfigItemValueModifier without(ATPortConfigItemValueModifier other) {
        return fastFromInt(this._value & (~other._value));
    }

    /**
     * Toggles bits with XOR, so 3 changed by 1 gives 2; bits set in both operands are cleared and
     * bits set in only one are kept.
     */
    public ATPortConfigItemValueModifier changed(ATPortConfigItemValueModifier other) {
        return fastFromInt(this._value ^ other._value);
    }

    /**
     * containsAny needs one shared bit and containsAll needs every bit of other: for this = 3 and
     * other = 5 (LeftCtrl plus LeftAlt), 3 & 5 is 1, so containsAny is true and containsAll is
     * false.
     */
    public boolean containsAny(ATPortConfigItemValueModifier other) {
        return (this._value & other._value) != 0;
    }

    /**
     * An other of 0 makes this true for any receiver, since anything & 0 equals 0.
     */
    public boolean containsAll(ATPortConfigItemValueModifier other) {
        return (this._value & other._value) == other._value;
    }

    /**
     * Allocates a fresh unnamed instance even when a named constant has the same value, so compare
     * results with equals, not ==.
     */
    public static ATPortConfigItemValueModifier fastFromInt(int value) {
        return new ATPortConfigItemValueModifier(value);
    }

    /**
     * The direct index check only hits when a constant's value equals its position, which holds
     * for none of the single bits here (index 4 holds RightCtrl, 16); the scan then finds the
     * match, e.g. 4 reaches LeftAlt at index 2. With strict false, a value no constant carries
     * comes back as an unnamed instance instead of an exception.
     */
    public static ATPortConfigItemValueModifier findFromInt(int value, boolean strict) {
        if (value < _values.length && value >= 0) {
            ATPortConfigItemValueModifier enumConstant = _values[value];
            if (enumConstant._value == value) {
                return enumConstant;
            }
        }
        for (int i=0; i< _values.length; i++) {
            ATPortConfigItemValueModifier enumConstant = _values[i];
            if (enumConstant._value == value) {
                return enumConstant;
            }
        }
        if (strict) {
            throw new IllegalArgumentException("No enum " +ATPortConfigItemValueModifier.class +" with value " +value);
        }

        return fastFromInt(value);
    }

    /**
     * ATSharedComponents writes the text into a fresh ATString, which is then converted to a Java
     * String; verbose is passed through unchanged.
     */
    public String description(boolean verbose) {
        ATString str = new ATString();
        ATSharedComponents.ATPortConfigItemValueModifierDescription(str, this, verbose);
        return str.toString();
    }

    @Override
    public String toString() {
        return description(false);
    }

    public final int value() {
        return _value;
    }

    /**
     * Returns the backing array itself, not a copy, so writing into it changes what findFromInt
     * matches.
     */
    public static ATPortConfigItemValueModifier[] values() {
        return _values;
    }

    /**
     * Instances made by fastFromInt report "<enum value>" here rather than a constant name.
     */
    public String enumName() {
        return _name;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ATPortConfigItemValueModifier)) {
            return false;
        }

        // Only _value is compared and the name is ignored, so fastFromInt(1) equals LeftCtrl.
        ATPortConfigItemValueModifier moo = (ATPortConfigItemValueModifier) o;
        return _value == moo._value;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal instances always hash alike.
        return Objects.hash(_value);
    }

    private ATPortConfigItemValueModifier(int value) {
        _name = "<enum value>";
        _value = value;
    }

    private ATPortConfigItemValueModifier(String name) {
        _name = name;
        _value = next++;
    }

    /**
     * Each call overwrites the shared next counter with value + 1.
     */
    private ATPortConfigItemValueModifier(String name, int value) {
        _name = name;
        _value = value;
        next = value +1;
    }

    private ATPortConfigItemValueModifier(String name, ATPortConfigItemValueModifier initialValue) {
        _name = name;
        _value = initialValue._value;
        next = _value +1;
    }

    /**
     * Must stay declared after the constants it lists, since static initializers run in textual
     * order; findFromInt searches it in this order and returns the first match.
     */
    private static final ATPortConfigItemValueModifier[] _values = {
        ATPortConfigItemValueModifierLeftCtrl
,
        ATPortConfigItemValueModifierLeftShift
,
        ATPortConfigItemValueModifierLeftAlt
,
        ATPortConfigItemValueModifierLeftGui
,
        ATPortConfigItemValueModifierRightCtrl
,
        ATPortConfigItemValueModifierRightShift
,
        ATPortConfigItemValueModifierRightAlt
,
        ATPortConfigItemValueModifierRightGui
,
        ATPortConfigItemValueModifierCtrlMask
,
        ATPortConfigItemValueModifierShiftMask
,
        ATPortConfigItemValueModifierAltMask
,
        ATPortConfigItemValueModifierGuiMask
    };

    /**
     * Declared last, so its own initializer runs after the constants' constructors have written
     * it, leaving it at 0 once class initialization ends.
     */
    private static transient int next = 0;
}
