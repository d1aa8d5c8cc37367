/*
 * Maps each item mechanism to the integer code used by the native library; Minimum and Maximum are
 * aliases that share the codes of Momentary and Command. findFromInt turns a native code back into
 * a constant.
 */
package com.almelia.atshared.atsc;

/** Mechanism a port config item uses when its input is triggered.
    ATPortConfigItemMechanismMinimum is the same as Momentary,
    ATPortConfigItemMechanismMaximum is the same as Command.
 */

public enum ATPortConfigItemMechanism {
  ATPortConfigItemMechanismMomentary(0),
  ATPortConfigItemMechanismPulse(1),
  ATPortConfigItemMechanismLatch(2),
  ATPortConfigItemMechanismCommand(3),

  ATPortConfigItemMechanismMinimum(ATPortConfigItemMechanismMomentary),
  ATPortConfigItemMechanismMaximum(ATPortConfigItemMechanismCommand);

  public final int value() {
    return swigValue;
  }

  public static ATPortConfigItemMechanism findFromInt(int value) {
    ATPortConfigItemMechanism[] enumValues = ATPortConfigItemMechanism.class.getEnumConstants();
    if (enumValues == null)
      throw new IllegalStateException("No enum values");

    // This fast path applies when a constant's ordinal equals its code. For example, 4 lands on
    // Minimum, whose code is 0, so it falls through to the scan, finds no match and throws. The
    // scan returns the first match, so code 0 gives Momentary and never Minimum.
    if (value < enumValues.length && value >= 0 && enumValues[value].swigValue == value)
      return enumValues[value];
    for (int i = 0; i < enumValues.length; i++) {
      if (enumValues[i].swigValue == value) {
        return enumValues[i];
      }
    }
    throw new IllegalArgumentException("No enum " + ATPortConfigItemMechanism.class + " with value " + value);
  }

  @SuppressWarnings("unused")
  private ATPortConfigItemMechanism() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ATPortConfigItemMechanism(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ATPortConfigItemMechanism(ATPortConfigItemMechanism swigEnum) {
    this.swigValue = swigEnum.swigValue;
  }

  public String toString() {
    return ATSharedComponents.ATPortConfigItemMechanismDescription(this);
  }

  // Implementation details:
  private final int swigValue;

  /**
   * The counter lives in a nested class because an enum constructor cannot read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
