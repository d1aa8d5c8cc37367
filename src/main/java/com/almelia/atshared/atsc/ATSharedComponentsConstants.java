/*
 * Collects constants shared with the native layer. Some are Java literals and others are read
 * through ATSharedComponentsJNI when the interface initializes. The literal ints are compile-time
 * constants, so javac copies them into every class that uses them, and those classes must be
 * recompiled if a value changes. The native-read constants are not constant expressions and are
 * looked up at run time.
 */
package com.almelia.atshared.atsc;

@SuppressWarnings("all")
public abstract interface ATSharedComponentsConstants {
  /**
   * Reading any native-backed field initializes the interface, which runs every JNI getter listed
   * here.
   */
  public final static String LOCALIZATION_DOMAIN = ATSharedComponentsJNI.LOCALIZATION_DOMAIN_get();
  public final static int ATAnalogActionMaxDataLength = ATSharedComponentsJNI.ATAnalogActionMaxDataLength_get();
  public final static int ATAnalogPortConfigMaxDataLength = 8;
  public final static int ATAnalogPortConfigScaleFactorNumerator = 50;
  public final static int ATAnalogPortConfigScaleFactorMinimum = 5;
  public final static int ATAnalogPortConfigScaleFactorMaximum = 158;
  public final static int ATAssociatedModePortDataMaxDataLengthExcludingAssociatedData = ATSharedComponentsJNI.ATAssociatedModePortDataMaxDataLengthExcludingAssociatedData_get();
  public final static int ATPortConfigItemStandardDataLength = 4;
  public final static int ATPortConfigItemExtendedMinimumDataLength = ATSharedComponentsJNI.ATPortConfigItemExtendedMinimumDataLength_get();
  public final static int ATPortConfigItemValueExtendedMinimumDataLength = 3;
  public final static int ATPortConfigMaxNumberOfKeyboardItems = 6;
  public final static int ATPortConfigMaxNumberOfMouseItems = 6;
  public final static int ATPortConfigMaxNumberOfConsumerItems = 6;
  public final static int ATPortConfigOldFirmwareMaxLength = 18;
  public final static int ATPortConfigMaxNumberOfMIDIItems = ATSharedComponentsJNI.ATPortConfigMaxNumberOfMIDIItems_get();
  public final static int ATJSONLastParseErrorKeyPathLength = 100;
  public final static int ATOEMMaxLength = 20;
}
