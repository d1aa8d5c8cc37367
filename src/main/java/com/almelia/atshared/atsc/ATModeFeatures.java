/*
 * Represents per-mode feature flags as an open enum of bit masks: eight single-bit constants from
 * 1 to 128 plus combined masks, all compared by int value alone. The bit helpers build new unnamed
 * instances, and findFromInt maps an int back to a named constant where one matches.
 * ATSharedComponents handles encoding, parsing, description and validation. The map helpers tie
 * feature sets to ATMode: they order sets by mode for encoding and assign parsed entries to modes
 * by position.
 */
package com.almelia.atshared.atsc;

public final class ATModeFeatures implements java.io.Serializable {
    public final static ATModeFeatures
        ATModeFeaturesDigitalPortConfig = new ATModeFeatures("ATModeFeaturesDigitalPortConfig", 1),
        ATModeFeaturesAnalogPortConfig = new ATModeFeatures("ATModeFeaturesAnalogPortConfig", 2),
        ATModeFeaturesProprietary = new ATModeFeatures("ATModeFeaturesProprietary", 4),
        ATModeFeaturesKeyboard = new ATModeFeatures("ATModeFeaturesKeyboard", 8),
        ATModeFeaturesConsumer = new ATModeFeatures("ATModeFeaturesConsumer", 16),
        ATModeFeaturesMouse = new ATModeFeatures("ATModeFeaturesMouse", 32),
        ATModeFeaturesJoystick = new ATModeFeatures("ATModeFeaturesJoystick", 64),
        ATModeFeaturesMIDI = new ATModeFeatures("ATModeFeaturesMIDI", 128),
        ATModeFeaturesMaskHID = new ATModeFeatures("ATModeFeaturesMaskHID", ATSharedComponentsJNI.ATModeFeaturesMaskHID_get()),
        ATModeFeaturesMaskRequiresPairing = new ATModeFeatures("ATModeFeaturesMaskRequiresPairing", ATModeFeaturesMaskHID),
        ATModeFeaturesMaskAll = new ATModeFeatures("ATModeFeaturesMaskAll", 255);

    private static final ATModeFeatures[] _values = {
        ATModeFeaturesDigitalPortConfig,
        ATModeFeaturesAnalogPortConfig,
        ATModeFeaturesProprietary,
        ATModeFeaturesKeyboard,
        ATModeFeaturesConsumer,
        ATModeFeaturesMouse,
        ATModeFeaturesJoystick,
        ATModeFeaturesMIDI,
        ATModeFeaturesMaskHID,
        ATModeFeaturesMaskRequiresPairing,
        ATModeFeaturesMaskAll
    };

    public final String enumName() { return _name; }
    public final int value() { return _value; }

    public static ATModeFeatures[] values() { return _values; }

    /**
     * The slot shortcut helps only when a constant's value equals its index, and no single-bit
     * constant does (slot 1 holds 2, for instance), so lookups fall to the scan. The value 3
     * matches nothing and, with forcePresent false, comes back as an unnamed instance.
     */
    public static ATModeFeatures findFromInt(int intValue, boolean forcePresent) {
        if (intValue < _values.length && intValue >= 0) {
            ATModeFeatures result = _values[intValue];
            if (result._value == intValue) {
                return result;
            }
        }
        for (int i = 0; i < _values.length; i++) {
            ATModeFeatures result = _values[i];
            if (result._value == intValue) {
                return result;
            }
        }
        if (forcePresent) {
            throw new IllegalArgumentException("No enum " + ATModeFeatures.class + " with value " + intValue);
        }
        return fastFromInt(intValue);
    }

    public static ATModeFeatures fastFromInt(int intValue) {
        return new ATModeFeatures(intValue);
    }

    /**
     * ORs all arguments, e.g. Keyboard (8) with Mouse (32) gives 40; with no arguments the result
     * is 0.
     */
    public static ATModeFeatures combining(com.almelia.atshared.atsc.ATModeFeatures... values) {
        int result = 0;
        for (com.almelia.atshared.atsc.ATModeFeatures value : values) {
            result |= value._value;
        }
        return fastFromInt(result);
    }

    public com.almelia.atshared.atsc.ATModeFeatures adding(com.almelia.atshared.atsc.ATModeFeatures value) {
       return fastFromInt(_value | value._value);
    }

    /**
     * Clears the argument's bits: MaskAll without MIDI gives 255 & ~128 = 127.
     */
    public com.almelia.atshared.atsc.ATModeFeatures without(com.almelia.atshared.atsc.ATModeFeatures value) {
        return fastFromInt(_value & ~value._value);
    }

    /**
     * Flips the argument's bits, so applying the same change twice restores the start value.
     */
    public com.almelia.atshared.atsc.ATModeFeatures changed(com.almelia.atshared.atsc.ATModeFeatures value) {
        return fastFromInt(_value ^ value._value);
    }

    /**
     * MaskAll (255) contains MIDI (128) because 255 & 128 is 128.
     */
    public boolean containsAll(com.almelia.atshared.atsc.ATModeFeatures value) {
        return(_value & value._value) == value._value;
    }

    public boolean containsAny(com.almelia.atshared.atsc.ATModeFeatures value) {
        return(_value & value._value) != 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof ATModeFeatures)) return false;
        ATModeFeatures typedObj = (ATModeFeatures) obj;
        return this._value == typedObj._value;
    }

    @Override
    public final int hashCode() {
        return java.util.Objects.hash(_value);
    }

    private ATModeFeatures(int value) {
        _name = "<enum value>";
        _value = value;
    }

    private ATModeFeatures(String name) {
        _name = name;
        _value = _next++;
    }

    private ATModeFeatures(String name, int value) {
        _name = name;
        _value = value;
        _next = value + 1;
    }

    private ATModeFeatures(String name, com.almelia.atshared.atsc.ATModeFeatures value) {
        _name = name;
        _value = value._value;
        _next = _value + 1;
    }

    private final String _name;
    private final int _value;
    private static transient int _next = 0;

    /**
     * Sizes the buffer at four bytes per entry and returns null if native encoding fails.
     */
    public static byte[] getDataForMultiple(com.almelia.atshared.atsc.ATModeFeatures[] modeFeatures) {
        com.almelia.atshared.atsc.ATMutableBytes bytesHolder = new com.almelia.atshared.atsc.ATMutableBytes(modeFeatures.length * 4);
        if (ATSharedComponents.ATModeFeaturesGetDataMultiple(bytesHolder,
                                                             modeFeatures)) {
            return bytesHolder.getData();
        }
        return null;
    }

    /**
     * Copying into a TreeMap orders entries by enum declaration order, so encoding runs from
     * ATMode1 to ATMode8 whatever order the input map has. A mode absent from the map leaves no
     * gap, so later entries move up one place. ATModeMinimum and ATMode1 count as separate keys.
     */
    public static byte[] getDataForMultiple(java.util.Map<com.almelia.atshared.atsc.ATMode, ATModeFeatures> inputModeFeatures) {
        java.util.TreeMap<com.almelia.atshared.atsc.ATMode, ATModeFeatures> modeFeatures = new java.util.TreeMap<>(inputModeFeatures);
        return getDataForMultiple(modeFeatures.values().toArray(new com.almelia.atshared.atsc.ATModeFeatures[0]));
    }

    public byte[] getData() {
        com.almelia.atshared.atsc.ATMutableBytes bytesHolder = new com.almelia.atshared.atsc.ATMutableBytes(4);
        if (!ATSharedComponents.ATModeFeaturesGetData(bytesHolder,
                                                      this)) {
            return null;
        }
        return bytesHolder.getData();
    }

    public static com.almelia.atshared.atsc.ATModeFeatures parse(byte[] data) {
        com.almelia.atshared.atsc.ATModeFeatures[] result = new com.almelia.atshared.atsc.ATModeFeatures[1];
        if (!ATSharedComponents.ATModeFeaturesParseData(data,
                                                        result)) {
            return null;
        }
        return result[0];
    }

    /**
     * Entry i goes to the mode at offset i, so the first decoded entry belongs to ATMode1. An
     * index with no matching mode makes findFromOffset throw, and the whole parse fails.
     */
    public static java.util.TreeMap<com.almelia.atshared.atsc.ATMode, ATModeFeatures> parseModeFeatures(byte[] data) {
        com.almelia.atshared.atsc.ATModeFeatures[] features = ATSharedComponents.ATModeFeaturesParseDataMultiple(data);
        java.util.TreeMap<com.almelia.atshared.atsc.ATMode, ATModeFeatures> map = new java.util.TreeMap<>();
        for (int i = 0; i < features.length; ++i) {
            map.put(com.almelia.atshared.atsc.ATMode.findFromOffset(i), features[i]);
        }
        return map;
    }

    /**
     * The text comes from the shared helper filling an ATString.
     */
    public String toString() {
        com.almelia.atshared.atsc.ATString s = new com.almelia.atshared.atsc.ATString();
        ATSharedComponents.ATModeFeaturesDescription(s, this);
        return s.toString();
    }

    public boolean validate() {
        return ATSharedComponents.ATModeFeaturesValidate(this);
    }
}
