/*
 * Enumerates device modes 1 to 8 plus a none value and range aliases, with int lookup and helpers
 * that walk from ATModeMinimum to ATModeMaximum. The iteration helpers swallow exceptions at each
 * step, so one failing mode does not stop the walk. Byte encoding, parsing, description and
 * validation are delegated to ATSharedComponents.
 */
package com.almelia.atshared.atsc;

import com.almelia.atshared.interfaces.functions.BiConsumer;
import com.almelia.atshared.interfaces.functions.Consumer;
import com.almelia.atshared.interfaces.functions.Function;

public enum ATMode {
    ATModeNone(0),
    ATMode1(1),
    ATMode2,
    ATMode3,
    ATMode4,
    ATMode5,
    ATMode6,
    ATMode7,
    ATMode8,
    /**
     * Aliases copy the other constant's number without touching the counter; ATMode2 to ATMode8
     * take 2 to 8 from the counter left by ATMode1(1).
     */
    ATModeMinimum(ATMode1),
    ATModeMaximum(ATMode8),
    ATModeMaxNumberOfModes(ATSharedComponentsJNI.ATModeMaxNumberOfModes_get());

    public final int value() { return _value; }

    /**
     * Enum constants are indexed in declaration order, so slot 1 holds ATMode1 and findFromInt(1)
     * returns it, never the alias ATModeMinimum; the scan covers numbers whose slot differs.
     * Unknown numbers throw IllegalArgumentException.
     */
    public static ATMode findFromInt(int intValue) {
        ATMode[] values = ATMode.class.getEnumConstants();
        if (values == null) {
            throw new IllegalStateException("No enum values");
        }
        if (intValue < values.length && intValue >= 0) {
            ATMode result = values[intValue];
            if (result._value == intValue) {
                return result;
            }
        }
        for (int i = 0; i < values.length; i++) {
            ATMode result = values[i];
            if (result._value == intValue) {
                return result;
            }
        }
        throw new IllegalArgumentException("No enum " + com.almelia.atshared.atsc.ATMode.class + " with value " + intValue);
    }

    /**
     * Visits numbers 1 to 8 in order; an exception from the lookup or the block is discarded and
     * the loop moves on.
     */
    public static void forEach(Consumer<ATMode> block) {
        for (int mode = ATModeMinimum.value(); mode <= ATModeMaximum.value(); ++mode) {
            try {
                block.accept(findFromInt(mode));
            } catch(Exception exception) {}
        }
    }

    /**
     * Calls block for each mode paired with each port that ATPort.forEach visits, with modes in
     * the outer loop.
     */
    public static void forEachModePort(BiConsumer<ATMode, ATPort> block) {
        com.almelia.atshared.atsc.ATMode.forEach(mode ->   com.almelia.atshared.atsc.ATPort.forEach(port ->   block.accept(mode, port)));
    }

    /**
     * One result slot per mode, eight here; a slot stays null when the block throws.
     */
    public static <R> R[] map(Function<ATMode, R> block) {
        Object[]result = new Object[ATModeMaximum.value() - ATModeMinimum.value() + 1];
        int index = 0;
        for (int mode = ATModeMinimum.value(); mode <= ATModeMaximum.value(); ++mode, ++index) {
            try {
                result[index] = block.apply(findFromInt(mode));
            } catch(Exception exception) {}
        }
        return ATSharedComponents.typedArray(result);
    }

    /**
     * Returns the first mode whose block answers true, or null. A throwing block, or a null answer
     * (whose unboxing throws), counts as no match.
     */
    public static com.almelia.atshared.atsc.ATMode find(Function<ATMode, Boolean> block) {
        for (int mode = ATModeMinimum.value(); mode <= ATModeMaximum.value(); ++mode) {
            try {
                com.almelia.atshared.atsc.ATMode result = findFromInt(mode);
                if ((boolean)block.apply(result)) {
                    return result;
                }
            } catch(Exception exception) {}
        }
        return null;
    }

    /**
     * Offset 0 is ATMode1 and offset 7 is ATMode8; an offset with no matching number throws.
     */
    public static com.almelia.atshared.atsc.ATMode findFromOffset(int offset) {
        return findFromInt(offset + ATModeMinimum.value());
    }

    /**
     * ATMode1 gives 0 and ATModeNone gives -1.
     */
    public int offset() {
        return this.value() - ATModeMinimum.value();
    }

    /**
     * Gives native code a 4-byte buffer and returns null when encoding fails.
     */
    public byte[] getData() {
        com.almelia.atshared.atsc.ATMutableBytes bytesHolder = new com.almelia.atshared.atsc.ATMutableBytes(4);
        if (!ATSharedComponents.ATModeGetData(bytesHolder,
                                              this)) {
            return null;
        }
        return bytesHolder.getData();
    }

    /**
     * The one-element array acts as an out-parameter; null is returned when parsing fails.
     */
    public static com.almelia.atshared.atsc.ATMode parse(byte[] data) {
        com.almelia.atshared.atsc.ATMode[] result = new com.almelia.atshared.atsc.ATMode[1];
        if (!ATSharedComponents.ATModeParseData(data,
                                                result)) {
            return null;
        }
        return result[0];
    }

    public String toString() {
        return ATSharedComponents.ATModeDescription(this);
    }

    public boolean validate() {
        return ATSharedComponents.ATModeValidate(this);
    }

    private ATMode(int number) { this._value = number; ATMode.SwigNext.setNext(number + 1); }

    private ATMode(com.almelia.atshared.atsc.ATMode modeThatGivesItsValue) { this._value = modeThatGivesItsValue.value(); }

    private ATMode() {
        this._value = SwigNext.getNext();
        SwigNext.setNext(SwigNext.getNext() + 1);
    }

    private final int _value;

    /**
     * Enum constructors may not use the enum's own non-constant static fields, so the counter
     * lives in this holder class.
     */
    private static class SwigNext {
        private static int getNext() { return _next; }
        private static void setNext(int next) { _next = next; }

        private static int _next = 0;
    }
}
