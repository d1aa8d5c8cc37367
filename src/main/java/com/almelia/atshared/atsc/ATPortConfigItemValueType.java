/*
 * Lists the kinds of port configuration values as int-backed enum constants 0 to 4, plus Minimum
 * and Maximum aliases that copy the first and last values to mark the range. findFromInt maps a
 * stored int back to a constant, while the text description and the modifier check are delegated
 * to ATSharedComponents.
 */
package com.almelia.atshared.atsc;

public enum ATPortConfigItemValueType {
  ATPortConfigItemValueTypeKeyboard(0),
  ATPortConfigItemValueTypeConsumer(1),
  ATPortConfigItemValueTypeMouse(2),
  ATPortConfigItemValueTypeMouseToggle(3),
  ATPortConfigItemValueTypeMIDI(4),
  ATPortConfigItemValueTypeMinimum(ATPortConfigItemValueTypeKeyboard),
  ATPortConfigItemValueTypeMaximum(ATPortConfigItemValueTypeMIDI);

  private final int _value;

  /**
   * The first five constants sit at the index equal to their value, so 0 to 4 resolve on the
   * direct check: 0 gives Keyboard and 4 gives MIDI, never the aliases. For 5, index 5 holds
   * Minimum with value 0, the scan finds no match, and IllegalArgumentException is thrown.
   */
  public static ATPortConfigItemValueType findFromInt(int value) {
      ATPortConfigItemValueType[] enums = ATPortConfigItemValueType.class.getEnumConstants();
      if (enums == null) {
          throw new IllegalStateException("No enum values");
      }
      if (value < enums.length && value >= 0) {
          ATPortConfigItemValueType enumConstant = enums[value];
          if (enumConstant._value == value) {
              return enumConstant;
          }
      }
      for (int i=0; i< enums.length; i++) {
          ATPortConfigItemValueType enumConstant = enums[i];
          if (enumConstant._value == value) {
              return enumConstant;
          }
      }
      throw new IllegalArgumentException("No enum " +ATPortConfigItemValueType.class +" with value " +value);
  }

  public boolean canHaveModifiers() {
      return ATSharedComponents.ATPortConfigItemValueTypeCanHaveModifiers(this);
  }

  @Override
  public String toString() {
      // name() still returns the constant's identifier; only toString uses the native description.
      return ATSharedComponents.ATPortConfigItemValueTypeDescription(this);
  }

  private ATPortConfigItemValueType(ATPortConfigItemValueType swigObj) {
      // Copies the value without touching SwigNext.next, which therefore stays at 5 after MIDI's
      // constructor runs.
      _value = swigObj._value;
  }

  private ATPortConfigItemValueType(int swigVal) {
      _value = swigVal;
      SwigNext.next = _value+1;
  }

  public final int value() {
      return _value;
  }

  private ATPortConfigItemValueType() {
    _value = SwigNext.next++;
  }

  // Enum constructors cannot touch the enum's own static fields, so the counter lives here.
  private static class SwigNext {
    private static int next = 0;
  }
}
