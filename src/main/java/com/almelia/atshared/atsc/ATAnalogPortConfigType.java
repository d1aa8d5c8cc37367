package com.almelia.atshared.atsc;

/** Analog port configuration types */
public enum ATAnalogPortConfigType {
  /** Analog port is disabled */
  ATAnalogPortConfigTypeDisabled(0),
  /** Analog port is proprietary to a specific use case */
  ATAnalogPortConfigTypeProprietary,
  /** Analog port configured for MIDI control */
  ATAnalogPortConfigTypeMIDI,
  /** Analog port configured to control the mouse's X position */
  ATAnalogPortConfigTypeMouseX,
  /** Analog port configured to control the mouse's Y position */
  ATAnalogPortConfigTypeMouseY,
  /** Analog port configured to control the mouse's wheel */
  ATAnalogPortConfigTypeMouseWheel,
  /** Analog port configured to control a joystick's X axis. */
  ATAnalogPortConfigTypeJoystickX,
  /** Analog port configured to control a joystick's Y axis. */
  ATAnalogPortConfigTypeJoystickY,
  /**
   * These aliases copy another constant's value without touching SwigNext, so Minimum equals
   * Disabled (0) and Maximum equals JoystickY (7). findFromInt always returns the original
   * constant, never an alias.
   */
  ATAnalogPortConfigTypeMinimum(ATAnalogPortConfigTypeDisabled),
  ATAnalogPortConfigTypeMaximum(ATAnalogPortConfigTypeJoystickY),
  /**
   * The count comes from native code and is not taken from SwigNext.
   */
  ATAnalogPortConfigTypeNumberOfTypes(ATSharedComponentsJNI.ATAnalogPortConfigTypeNumberOfTypes_get()),
  ;

  /** Given a value, returns the associated enumerated value
  @param value The value whose associated enumerated value to return. [in]
  @note This method will throw if the enumerated value is not found. */
  public static ATAnalogPortConfigType findFromInt(int value) {
    // Constants come back in declaration order. Implicit numbering gives Disabled 0, Proprietary
    // 1, and so on up to JoystickY 7.
    ATAnalogPortConfigType[] values = ATAnalogPortConfigType.class.getEnumConstants();

    if (values == null) {
      throw new IllegalStateException("No enum values");
    }
    // The fast path works because each non-alias constant's value equals its index.
    if (value < values.length && value >= 0 && values[value].value() == value)
       return values[value];
    for (int i = 0; i < values.length; i++)
      if (values[i].value() == value)
        return values[i];
    // Unlike ATAnalogInputValue.findFromInt, an unknown int always throws and never yields a
    // fallback.
    throw new IllegalArgumentException("No enum " + ATAnalogPortConfigType.class + " with value " + value);
  }

  private final int _value;

  ATAnalogPortConfigType(int value) {
    this._value = value;
    SwigNext.setNext(value + 1);
  }
  /**
   * Takes the next sequential value and advances the counter for the following constant.
   */
  ATAnalogPortConfigType() {
    this._value = SwigNext.getNext();
    SwigNext.setNext(_value + 1);
  }
  ATAnalogPortConfigType(ATAnalogPortConfigType other) {
    this._value = other._value;
  }

  public String toString() {
    return ATSharedComponents.ATAnalogPortConfigTypeDescription(this);
  }

  public final int value() { return _value; }

  /**
   * The counter lives in a nested class because enum constructors may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {

    private static int next;
    static int getNext() {
      return next;
    }
    static void setNext(int next) {
      SwigNext.next = next;
    }
  }
}
