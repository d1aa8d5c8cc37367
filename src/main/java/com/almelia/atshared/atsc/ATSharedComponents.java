/*
 * Exposes a set of static entry points that each hand their arguments to the matching native
 * method in ATSharedComponentsJNI and turn the result back into Java types. Wrapper objects cross
 * as their pointer from getCPtr together with the object itself, and enum-like values cross as the
 * int from value(). Those ints come back through findFromInt or fastFromInt, and single parse
 * results return through a one-element array the caller supplies. Calls taking ATMIDIMessage
 * arrays copy the pointers into a long[] and write them back with setCPtr in a finally block.
 * Separately, each thread can switch on tracking with setTrackInstances, after which addObject
 * records weak references that finalizeAll uses to call delete() on each object still reachable
 * and then empty the set.
 */
package com.almelia.atshared.atsc;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * All members are static, and the two ThreadLocal fields below are the only state; each thread
 * keeps its own copy of both.
 */
public class ATSharedComponents implements ATSharedComponentsConstants {

    /**
     * Per-thread switch read by addObject, which starts as FALSE on every thread until
     * setTrackInstances changes it. The test against Boolean.TRUE with == in addObject holds
     * because set(b) autoboxes through Boolean.valueOf, which returns the shared TRUE or FALSE
     * instance.
     */
    private static ThreadLocal<Boolean> trackInstances = new ThreadLocal<Boolean>()
    {
        @Override
        protected Boolean initialValue()
        {
            return Boolean.FALSE;
        }
    };

    /**
     * Per-thread set of references filled by addObject and emptied by finalizeAll or
     * setTrackInstances. Because the entries are weak, a tracked object can still be collected,
     * after which its reference returns null and finalizeAll skips it. A thread only ever sees the
     * objects it added itself.
     */
    protected static ThreadLocal<Set<WeakReference<Object>>> instances =

            new ThreadLocal<Set<WeakReference<Object>>>() {

        @Override
        protected Set<WeakReference<Object>> initialValue()
        {
            // The set holds each WeakReference strongly, and membership goes by the identity of
            // each WeakReference rather than by the object it refers to.
            return new HashSet<WeakReference<Object>>();
        }
    };
    
    /**
     * Description methods of this shape write into the caller's ATString instead of returning
     * text. Each wrapper goes as its pointer and as the object, so the object stays referenced for
     * the length of the native call.
     */
    public static void ATAnalogActionDescription(com.almelia.atshared.atsc.ATString aString, com.almelia.atshared.atsc.ATAnalogAction aAnalogAction) {
      ATSharedComponentsJNI.ATAnalogActionDescription(com.almelia.atshared.atsc.ATString.getCPtr(aString), aString, com.almelia.atshared.atsc.ATAnalogAction.getCPtr(aAnalogAction), aAnalogAction);
      
    }

    /**
     * Unlike ATString, aBytes is handed over as the Java object itself rather than through
     * getCPtr, and the native boolean result is returned unchanged.
     */
    public static boolean ATAnalogActionGetData(com.almelia.atshared.atsc.ATMutableBytes aBytes, com.almelia.atshared.atsc.ATAnalogAction aAnalogAction) {
      return ATSharedComponentsJNI.ATAnalogActionGetData(aBytes, com.almelia.atshared.atsc.ATAnalogAction.getCPtr(aAnalogAction), aAnalogAction);
    }

  /**
   * Enum-like arguments cross as their int from value(), so a null argument fails with
   * NullPointerException before the native call is reached.
   */
  public static boolean ATAnalogActionIsPortSpecificAction(com.almelia.atshared.atsc.ATAnalogActionType aAnalogActionType) {
    return ATSharedComponentsJNI.ATAnalogActionIsPortSpecificAction(aAnalogActionType.value());
  }

  /**
   * This and the setters below take their wrapper as pointer plus object and return nothing, so
   * any change they make lives in the native object behind that wrapper.
   */
  public static void ATAnalogInputConfigClearAxisAssociation(com.almelia.atshared.atsc.ATAnalogInputConfig aAnalogInputConfig) {
    ATSharedComponentsJNI.ATAnalogInputConfigClearAxisAssociation(com.almelia.atshared.atsc.ATAnalogInputConfig.getCPtr(aAnalogInputConfig), aAnalogInputConfig);
  }

  public static void ATAnalogInputConfigSetLogarithmicParameters(com.almelia.atshared.atsc.ATAnalogInputConfig aAnalogInputConfig, com.almelia.atshared.atsc.ATAnalogLogarithmicParameters aLogarithmicParameters) {
    ATSharedComponentsJNI.ATAnalogInputConfigSetLogarithmicParameters(com.almelia.atshared.atsc.ATAnalogInputConfig.getCPtr(aAnalogInputConfig), aAnalogInputConfig, com.almelia.atshared.atsc.ATAnalogLogarithmicParameters.getCPtr(aLogarithmicParameters), aLogarithmicParameters);
  }

  /**
   * The native call returns an int, which is turned back into ATAnalogInputValue through
   * findFromInt with false as second argument, the same form ATPortsGetPortsForPort uses for
   * ATPorts.
   */
  public static com.almelia.atshared.atsc.ATAnalogInputValue ATAnalogInputValueConvertFromUnit(double aAnalogInputValueUnit) {
    return com.almelia.atshared.atsc.ATAnalogInputValue.findFromInt(ATSharedComponentsJNI.ATAnalogInputValueConvertFromUnit(aAnalogInputValueUnit), false);
  }

  public static double ATAnalogInputValueConvertToUnit(com.almelia.atshared.atsc.ATAnalogInputValue aAnalogInputValue) {
    return ATSharedComponentsJNI.ATAnalogInputValueConvertToUnit(aAnalogInputValue.value());
  }

  public static void ATAnalogInputValueDescription(com.almelia.atshared.atsc.ATString aString, com.almelia.atshared.atsc.ATAnalogInputValue aAnalogInputValue) {
    ATSharedComponentsJNI.ATAnalogInputValueDescription(com.almelia.atshared.atsc.ATString.getCPtr(aString), aString, aAnalogInputValue.value());
  }

  public static boolean ATAnalogInputValueGetData(com.almelia.atshared.atsc.ATMutableBytes aBytes, com.almelia.atshared.atsc.ATAnalogInputValue aAnalogInputValue) {
    return ATSharedComponentsJNI.ATAnalogInputValueGetData(aBytes, aAnalogInputValue.value());
  }

  /**
   * The result comes back through aAnalogInputValue[0]: the native side fills a private int[1],
   * and the finally block converts it and stores it even when the native call throws, in which
   * case the slot receives the conversion of 0, the array's initial value. The caller must pass an
   * array of length at least one, or the store in finally throws ArrayIndexOutOfBoundsException,
   * which replaces the boolean result or any earlier exception.
   */
  public static boolean ATAnalogInputValueParseData(byte[] aBytes, com.almelia.atshared.atsc.ATAnalogInputValue[] aAnalogInputValue) {
      int[] __pAAnalogInputValue = new int[1];
      try {
        return ATSharedComponentsJNI.ATAnalogInputValueParseData(aBytes, __pAAnalogInputValue);
      }
      finally {
        // The conversion follows the type: this one uses fastFromInt, while ATChargingState,
        // ATMode, ATPort and others below use findFromInt with a single argument.
        aAnalogInputValue[0] = com.almelia.atshared.atsc.ATAnalogInputValue.fastFromInt(__pAAnalogInputValue[0]);
      }
  }

  /**
   * Both arguments travel as ints and the native int result passes through findFromInt with false;
   * the Unit variant below does the same sum on plain doubles with no conversion at all.
   */
  public static com.almelia.atshared.atsc.ATAnalogInputValue ATAnalogLogarithmicParametersCalculateXmGivenYmAndYAtXMidpoint(com.almelia.atshared.atsc.ATAnalogInputValue aYm, com.almelia.atshared.atsc.ATAnalogInputValue aYAtXmidpoint) {
    return com.almelia.atshared.atsc.ATAnalogInputValue.findFromInt(ATSharedComponentsJNI.ATAnalogLogarithmicParametersCalculateXmGivenYmAndYAtXMidpoint(aYm.value(), aYAtXmidpoint.value()), false);
  }

  public static double ATAnalogLogarithmicParametersCalculateXmGivenYmAndYAtXMidpointUnit(double aYm, double aYAtXmidpoint) {
    return ATSharedComponentsJNI.ATAnalogLogarithmicParametersCalculateXmGivenYmAndYAtXMidpointUnit(aYm, aYAtXmidpoint);
  }

  public static com.almelia.atshared.atsc.ATAnalogLogarithmicParameters ATAnalogLogarithmicParametersConvertFromUnit(double aXm, double aYm) {
    // The returned pointer is wrapped with true as second constructor argument and is not checked
    // for zero, unlike getATAnalogLogarithmicParametersLinear, which passes false and gives null
    // for a zero pointer.
    return new com.almelia.atshared.atsc.ATAnalogLogarithmicParameters(ATSharedComponentsJNI.ATAnalogLogarithmicParametersConvertFromUnit(aXm, aYm), true);
  }

  /**
   * Argument order here is config first and string second, the reverse of most Description methods
   * in this class, such as ATAnalogActionDescription.
   */
  public static void ATAnalogPortConfigCompactDescription(com.almelia.atshared.atsc.ATAnalogPortConfig aAnalogPortConfig, com.almelia.atshared.atsc.ATString aString) {
    ATSharedComponentsJNI.ATAnalogPortConfigCompactDescription(com.almelia.atshared.atsc.ATAnalogPortConfig.getCPtr(aAnalogPortConfig), aAnalogPortConfig, com.almelia.atshared.atsc.ATString.getCPtr(aString), aString);

  }

  public static void ATAnalogPortConfigSetInvertOutput(com.almelia.atshared.atsc.ATAnalogPortConfig aAnalogPortConfig, boolean aInvertOutput) {
    ATSharedComponentsJNI.ATAnalogPortConfigSetInvertOutput(com.almelia.atshared.atsc.ATAnalogPortConfig.getCPtr(aAnalogPortConfig), aAnalogPortConfig, aInvertOutput);
  }

  public static void ATAnalogPortConfigSetLogarithmic(com.almelia.atshared.atsc.ATAnalogPortConfig aAnalogPortConfig, boolean aLogarithmic) {
    ATSharedComponentsJNI.ATAnalogPortConfigSetLogarithmic(com.almelia.atshared.atsc.ATAnalogPortConfig.getCPtr(aAnalogPortConfig), aAnalogPortConfig, aLogarithmic);
  }

  public static void ATAnalogPortConfigSetType(com.almelia.atshared.atsc.ATAnalogPortConfig aAnalogPortConfig, com.almelia.atshared.atsc.ATAnalogPortConfigType aType) {
    ATSharedComponentsJNI.ATAnalogPortConfigSetType(com.almelia.atshared.atsc.ATAnalogPortConfig.getCPtr(aAnalogPortConfig), aAnalogPortConfig, aType.value());
  }

  /**
   * Some descriptions come back as a Java String directly, as here, while others are written into
   * an ATString argument; which form applies is fixed per method.
   */
  public static String ATAnalogPortConfigTypeDescription(com.almelia.atshared.atsc.ATAnalogPortConfigType aType) {
    return ATSharedComponentsJNI.ATAnalogPortConfigTypeDescription(aType.value());
  }

  public static void ATAssociatedModePortDataDescription(com.almelia.atshared.atsc.ATString aString, com.almelia.atshared.atsc.ATAssociatedModePortData aAssociatedModePortData) {
    ATSharedComponentsJNI.ATAssociatedModePortDataDescription(com.almelia.atshared.atsc.ATString.getCPtr(aString), aString, com.almelia.atshared.atsc.ATAssociatedModePortData.getCPtr(aAssociatedModePortData), aAssociatedModePortData);

  }

  public static boolean ATAssociatedModePortDataGetData(com.almelia.atshared.atsc.ATMutableBytes aBytes, com.almelia.atshared.atsc.ATAssociatedModePortData aAssociatedModePortData) {
    return ATSharedComponentsJNI.ATAssociatedModePortDataGetData(aBytes, com.almelia.atshared.atsc.ATAssociatedModePortData.getCPtr(aAssociatedModePortData), aAssociatedModePortData);
  }

  /**
   * aOutAssociatedModePortData is filled through its pointer rather than returned, and the five
   * trailing booleans are passed through unchanged, so how they shape the parse lies wholly on the
   * native side.
   */
  public static boolean ATAssociatedModePortDataParseData(byte[] aBytes, com.almelia.atshared.atsc.ATAssociatedModePortData aOutAssociatedModePortData, boolean aIgnoreLeftoverBytes, boolean aIsBLEControllerVersion193OrFurther, boolean aIsNordicController, boolean aIsAnalogControllerVersion200OrFurther, boolean aModelIDSupportsAnalog) {
    return ATSharedComponentsJNI.ATAssociatedModePortDataParseData(aBytes, com.almelia.atshared.atsc.ATAssociatedModePortData.getCPtr(aOutAssociatedModePortData), aOutAssociatedModePortData, aIgnoreLeftoverBytes, aIsBLEControllerVersion193OrFurther, aIsNordicController, aIsAnalogControllerVersion200OrFurther, aModelIDSupportsAnalog);
  }

  /**
   * Validate calls only report the native verdict as a boolean; nothing is thrown here when a
   * value is rejected.
   */
  public static boolean ATAssociatedModePortDataValidate(com.almelia.atshared.atsc.ATAssociatedModePortData aAssociatedModePortData) {
    return ATSharedComponentsJNI.ATAssociatedModePortDataValidate(com.almelia.atshared.atsc.ATAssociatedModePortData.getCPtr(aAssociatedModePortData), aAssociatedModePortData);
  }

  public static String ATBLEATTResponseDescription(com.almelia.atshared.atsc.ATBLEATTResponse aResponse) {
    return ATSharedComponentsJNI.ATBLEATTResponseDescription(aResponse.value());
  }

  /**
   * The result goes into aOutReversedUUID, which must already be a wrapper holding a pointer,
   * since only that pointer and object reach the native side.
   */
  public static void ATBLEUUIDReverse(com.almelia.atshared.atsc.ATBLEUUID aUUID, com.almelia.atshared.atsc.ATBLEUUID aOutReversedUUID) {
    ATSharedComponentsJNI.ATBLEUUIDReverse(com.almelia.atshared.atsc.ATBLEUUID.getCPtr(aUUID), aUUID, com.almelia.atshared.atsc.ATBLEUUID.getCPtr(aOutReversedUUID), aOutReversedUUID);

  }

  public static String ATChargingStateDescription(com.almelia.atshared.atsc.ATChargingState aState) {
    return ATSharedComponentsJNI.ATChargingStateDescription(aState.value());
  }

  public static boolean ATChargingStateGetData(com.almelia.atshared.atsc.ATMutableBytes aBytes, com.almelia.atshared.atsc.ATChargingState aState) {
    return ATSharedComponentsJNI.ATChargingStateGetData(aBytes, aState.value());
  }

  /**
   * Same one-element out-array rule as ATAnalogInputValueParseData, with findFromInt doing the
   * conversion in finally.
   */
  public static boolean ATChargingStateParseData(byte[] aBytes, com.almelia.atshared.atsc.ATChargingState[] aState) {
      int[] __pAState = new int[1];
      try {
        return ATSharedComponentsJNI.ATChargingStateParseData(aBytes, __pAState);
      }
      finally {
        aState[0] = com.almelia.atshared.atsc.ATChargingState.findFromInt(__pAState[0]);
      }
  }

  public static boolean ATChargingStateValidate(com.almelia.atshared.atsc.ATChargingState aChargingState) {
    return ATSharedComponentsJNI.ATChargingStateValidate(aChargingState.value());
  }

  public static String ATConnectionConfigurationDescription(com.almelia.atshared.atsc.ATConnectionConfiguration aConfiguration) {
    return ATSharedComponentsJNI.ATConnectionConfigurationDescription(aConfiguration.value());
  }

  public static boolean ATConnectionConfigurationGetData(com.almelia.atshared.atsc.ATMutableBytes aBytes, com.almelia.atshared.atsc.ATConnectionConfiguration aConfiguration) {
    return ATSharedComponentsJNI.ATConnectionConfigurationGetData(aBytes, aConfiguration.value());
  }

  public static boolean ATConnectionConfigurationParseData(byte[] aBytes, com.almelia.atshared.atsc.ATConnectionConfiguration[] aConfiguration) {
      int[] __pAConfiguration = new int[1];
      try {
        return ATSharedComponentsJNI.ATConnectionConfigurationParseData(aBytes, __pAConfiguration);
      }
      finally {
        aConfiguration[0] = com.almelia.atshared.atsc.ATConnectionConfiguration.findFromInt(__pAConfiguration[0]);
      }
  }

  public static boolean ATConnectionConfigurationValidate(com.almelia.atshared.atsc.ATConnectionConfiguration aConfiguration) {
    return ATSharedComponentsJNI.ATConnectionConfigurationValidate(aConfiguration.value());
  }

  public static String ATConnectionControlDescription(com.almelia.atshared.atsc.ATConnectionControl aControl) {
    return ATSharedComponentsJNI.ATConnectionControlDescription(aControl.value());
  }

  public static boolean ATConnectionControlGetData(com.almelia.atshared.atsc.ATMutableBytes aBytes, com.almelia.atshared.atsc.ATConnectionControl aControl) {
    return ATSharedComponentsJNI.ATConnectionControlGetData(aBytes, aControl.value());
  }

  public static boolean ATConnectionControlParseData(byte[] aBytes, com.almelia.atshared.atsc.ATConnectionControl[] aOutConnectionControl) {
      int[] __pAOutConnectionControl = new int[1];
      try {
        return ATSharedComponentsJNI.ATConnectionControlParseData(aBytes, __pAOutConnectionControl);
      }
      finally {
        aOutConnectionControl[0] = com.almelia.atshared.atsc.ATConnectionControl.findFromInt(__pAOutConnectionControl[0]);
      }
  }

  public static boolean ATConnectionControlValidate(com.almelia.atshared.atsc.ATConnectionControl aControl) {
    return ATSharedComponentsJNI.ATConnectionControlValidate(aControl.value());
  }

  /**
   * The debounce value crosses as its int, while the text lands in aString through its pointer.
   */
  public static void ATDebounceTimeDescription(com.almelia.atshared.atsc.ATString aString, com.almelia.atshared.atsc.ATDebounceTime aDebounceTime) {
    ATSharedComponentsJNI.ATDebounceTimeDescription(com.almelia.atshared.atsc.ATString.getCPtr(aString), aString, aDebounceTime.value());
  }

  public static boolean ATDebounceTimeGetData(com.almelia.atshared.atsc.ATMutableBytes aBytes, com.almelia.atshared.atsc.ATDebounceTime aDebounceTime) {
    return ATSharedComponentsJNI.ATDebounceTimeGetData(aBytes, aDebounceTime.value());
  }

  /**
   * Out-array pattern again; the int the native side leaves in __pADebounceTime[0] is converted
   * with fastFromInt even if parsing throws.
   */
  public static boolean ATDebounceTimeParseData(byte[] aBytes, com.almelia.atshared.atsc.ATDebounceTime[] aDebounceTime) {
      int[] __pADebounceTime = new int[1];
      try {
        return ATSharedComponentsJNI.ATDebounceTimeParseData(aBytes, __pADebounceTime);
      }
      finally {
        aDebounceTime[0] = com.almelia.atshared.atsc.ATDebounceTime.fastFromInt(__pADebounceTime[0]);
      }
  }

  public static void ATDelayBeforeRepeatDescription(com.almelia.atshared.atsc.ATString aString, com.almelia.atshared.atsc.ATDelayBeforeRepeat aDelayBeforeRepeat) {
    ATSharedComponentsJNI.ATDelayBeforeRepeatDescription(com.almelia.atshared.atsc.ATString.getCPtr(aString), aString, aDelayBeforeRepeat.value());
  }

  public static boolean ATDelayBeforeRepeatGetData(com.almelia.atshared.atsc.ATMutableBytes aBytes, com.almelia.atshared.atsc.ATDelayBeforeRepeat aDelayBeforeRepeat) {
    return ATSharedComponentsJNI.ATDelayBeforeRepeatGetData(aBytes, aDelayBeforeRepeat.value());
  }

  public static boolean ATDelayBeforeRepeatParseData(byte[] aBytes, com.almelia.atshared.atsc.ATDelayBeforeRepeat[] aDelayBeforeRepeat) {
      int[] __pADelayBeforeRepeat = new int[1];
      try {
        return ATSharedComponentsJNI.ATDelayBeforeRepeatParseData(aBytes, __pADelayBeforeRepeat);
      }
      finally {
        aDelayBeforeRepeat[0] = com.almelia.atshared.atsc.ATDelayBeforeRepeat.fastFromInt(__pADelayBeforeRepeat[0]);
      }
  }

  /**
   * The int goes in and the native double comes back untouched; the two ATRepeatRate conversions
   * further down work the same way.
   */
  public static double ATDelayBeforeRepeatValueToSeconds(com.almelia.atshared.atsc.ATDelayBeforeRepeat aDelayBeforeRepeat) {
    return ATSharedComponentsJNI.ATDelayBeforeRepeatValueToSeconds(aDelayBeforeRepeat.value());
  }

  public static void ATIdlePowerOffDescription(com.almelia.atshared.atsc.ATString aString, com.almelia.atshared.atsc.ATIdlePowerOff aValue) {
    ATSharedComponentsJNI.ATIdlePowerOffDescription(com.almelia.atshared.atsc.ATString.getCPtr(aString), aString, aValue.value());
  }

  public static boolean ATIdlePowerOffGetData(com.almelia.atshared.atsc.ATMutableBytes aBytes, com.almelia.atshared.atsc.ATIdlePowerOff aValue) {
    return ATSharedComponentsJNI.ATIdlePowerOffGetData(aBytes, aValue.value());
  }

  public static boolean ATIdlePowerOffParseData(byte[] aBytes, com.almelia.atshared.atsc.ATIdlePowerOff[] aValue) {
      int[] __pAValue = new int[1];
      try {
        return ATSharedComponentsJNI.ATIdlePowerOffParseData(aBytes, __pAValue);
      }
      finally {
        aValue[0] = com.almelia.atshared.atsc.ATIdlePowerOff.fastFromInt(__pAValue[0]);
      }
  }

  public static String ATInputTypeDescription(com.almelia.atshared.atsc.ATInputType aInputType) {
    return ATSharedComponentsJNI.ATInputTypeDescription(aInputType.value());
  }

  /**
   * The mapping from model to input type happens wholly on the native side; only the int it
   * returns is converted back with findFromInt.
   */
  public static com.almelia.atshared.atsc.ATInputType ATInputTypeFromModelID(com.almelia.atshared.atsc.ATModelID aModelID) {
    return com.almelia.atshared.atsc.ATInputType.findFromInt(ATSharedComponentsJNI.ATInputTypeFromModelID(aModelID.value()));
  }

  public static String ATInputTypePortDescription(com.almelia.atshared.atsc.ATInputType aInputType, com.almelia.atshared.atsc.ATPort aPort) {
    return ATSharedComponentsJNI.ATInputTypePortDescription(aInputType.value(), aPort.value());
  }

  /**
   * These three JSON calls take no error object and return nothing, so they act on the last-error
   * state held on the native side, which _ATJSONParseErrorGetLast reads back.
   */
  public static void ATJSONParseErrorLastPushArrayIndexAtFront(int aArrayIndex) {
    ATSharedComponentsJNI.ATJSONParseErrorLastPushArrayIndexAtFront(aArrayIndex);
  }

  /**
   * aKeyLength travels separately from aKey and is not derived from aKey.length() here, so keeping
   * the two consistent is up to the caller.
   */
  public static void ATJSONParseErrorLastPushKeyAtFront(String aKey, long aKeyLength) {
    ATSharedComponentsJNI.ATJSONParseErrorLastPushKeyAtFront(aKey, aKeyLength);
  }

  public static void ATJSONParseErrorLastReset() {
    ATSharedComponentsJNI.ATJSONParseErrorLastReset();
  }

  public static String ATMIDIControlChangeDescription(com.almelia.atshared.atsc.ATMIDIControlChange aControl, boolean aHasAlmeLiaModifications) {
    return ATSharedComponentsJNI.ATMIDIControlChangeDescription(aControl.value(), aHasAlmeLiaModifications);
  }

  public static boolean ATMIDIControlChangeHasOffValue(com.almelia.atshared.atsc.ATMIDIControlChange aControl) {
    return ATSharedComponentsJNI.ATMIDIControlChangeHasOffValue(aControl.value());
  }

  public static boolean ATMIDIControlChangeIsRPN(com.almelia.atshared.atsc.ATMIDIControlChange aControl) {
    return ATSharedComponentsJNI.ATMIDIControlChangeIsRPN(aControl.value());
  }

  public static boolean ATMIDIControlChangeIsRPNRelated(com.almelia.atshared.atsc.ATMIDIControlChange aControl) {
    return ATSharedComponentsJNI.ATMIDIControlChangeIsRPNRelated(aControl.value());
  }

  public static boolean ATMIDIControlChangeIsSuitableForPortConfig(com.almelia.atshared.atsc.ATMIDIControlChange aControl, boolean aIncludeProgramChange) {
    return ATSharedComponentsJNI.ATMIDIControlChangeIsSuitableForPortConfig(aControl.value(), aIncludeProgramChange);
  }

  /**
   * Each message's pointer is gathered into __pAInMessages and only this long[] reaches the native
   * call. The finally block then writes every slot back with setCPtr, even when the call throws,
   * so any pointer the native side replaced ends up in the matching Java object. A null array
   * fails on length with NullPointerException before anything is sent.
   */
  public static boolean ATMIDIMessageArrayCompile(com.almelia.atshared.atsc.ATMIDIMessage[] aInMessages, boolean aAlmeLiaExtensionsAreUsed, com.almelia.atshared.atsc.ATMutableBytes aOutBytes) {
      long[] __pAInMessages = new long[aInMessages.length];
      for (int i = 0; i < aInMessages.length; i++)
        __pAInMessages[i] = com.almelia.atshared.atsc.ATMIDIMessage.getCPtr(aInMessages[i]);
      try {
        return ATSharedComponentsJNI.ATMIDIMessageArrayCompile(__pAInMessages, aAlmeLiaExtensionsAreUsed, aOutBytes);
      }
      finally {
        // Write-back covers every index, not only changed ones; where a pointer was left alone,
        // setCPtr simply stores the same value again.
        for (int i = 0; i < aInMessages.length; i++) {
          com.almelia.atshared.atsc.ATMIDIMessage.setCPtr(aInMessages[i], __pAInMessages[i]);
        }
      }
  }

  /**
   * Same pointer round trip as ATMIDIMessageArrayCompile; the text goes into aOutDescription
   * through its pointer, and aLineSeparator is passed through unchanged.
   */
  public static void ATMIDIMessageArrayGetDescription(com.almelia.atshared.atsc.ATString aOutDescription, com.almelia.atshared.atsc.ATMIDIMessage[] aMessages, boolean aAllowEditMacros, boolean aFavorCppCode, String aLineSeparator) {
      long[] __pAMessages = new long[aMessages.length];
      for (int i = 0; i < aMessages.length; i++)
        __pAMessages[i] = com.almelia.atshared.atsc.ATMIDIMessage.getCPtr(aMessages[i]);
      try {
        ATSharedComponentsJNI.ATMIDIMessageArrayGetDescription(com.almelia.atshared.atsc.ATString.getCPtr(aOutDescription), aOutDescription, __pAMessages, aAllowEditMacros, aFavorCppCode, aLineSeparator);
      }
      finally {
        for (int i = 0; i < aMessages.length; i++) {
          com.almelia.atshared.atsc.ATMIDIMessage.setCPtr(aMessages[i], __pAMessages[i]);
        }
      }
    }

  /**
   * Unlike ATMIDIMessageArrayGetDescription, this one returns one Java String per entry the native
   * side produces, built from ATString pointers it hands back.
   */
  public static String[] ATMIDIMessageArrayGetDescriptionList(com.almelia.atshared.atsc.ATMIDIMessage[] aMessages, boolean aAllowEditMacros, boolean aFavorCppCode) {
      long[] __pAMessages = new long[aMessages.length];
      for (int i = 0; i < aMessages.length; i++) {
        __pAMessages[i] = com.almelia.atshared.atsc.ATMIDIMessage.getCPtr(aMessages[i]);
      }
      String[] resultString;
      try {

        // A null array from the native side is returned as null; because that return sits inside
        // try, the finally write-back of message pointers still runs.
        long[] cPtrArray = ATSharedComponentsJNI.ATMIDIMessageArrayGetDescriptionList(__pAMessages, aAllowEditMacros, aFavorCppCode);
        if (cPtrArray == null)
          return null;

        resultString = new String[cPtrArray.length];
        for (int i = 0; i < cPtrArray.length; i++) {
          // Each ATString is created with true, used once for toString() and then dropped; three
          // native pointers give a String[3] in the same order.
          resultString[i] = new com.almelia.atshared.atsc.ATString(cPtrArray[i], true).toString();
        }
      }
      finally {
        for (int i = 0; i < aMessages.length; i++) {
          com.almelia.atshared.atsc.ATMIDIMessage.setCPtr(aMessages[i], __pAMessages[i]);
        }
      }
      return resultString;

  }

  /**
   * Same pointer round trip as the compile call but without output bytes; the long the native side
   * computes is returned unchanged.
   */
  public static long ATMIDIMessageArraySizeOfCompiledMessages(com.almelia.atshared.atsc.ATMIDIMessage[] aInMessages, boolean aAlmeLiaExtensionsAreUsed) {
      long[] __pAInMessages = new long[aInMessages.length];
      for (int i = 0; i < aInMessages.length; i++)
        __pAInMessages[i] = com.almelia.atshared.atsc.ATMIDIMessage.getCPtr(aInMessages[i]);
      try {
        return ATSharedComponentsJNI.ATMIDIMessageArraySizeOfCompiledMessages(__pAInMessages, aAlmeLiaExtensionsAreUsed);
      }
      finally {
        for (int i = 0; i < aInMessages.length; i++) {
          com.almelia.atshared.atsc.ATMIDIMessage.setCPtr(aInMessages[i], __pAInMessages[i]);
        }
      }
  }

  /**
   * The native call returns a pointer; a nonzero value replaces the message's pointer through
   * setCPtr, while zero leaves the old pointer in place rather than clearing it.
   */
  public static void ATMIDIMessageCompile(com.almelia.atshared.atsc.ATMIDIMessage aMessage) {
    long cPtr = ATSharedComponentsJNI.ATMIDIMessageCompile(com.almelia.atshared.atsc.ATMIDIMessage.getCPtr(aMessage), aMessage);
    if (cPtr != 0) com.almelia.atshared.atsc.ATMIDIMessage.setCPtr(aMessage, cPtr);
  }

  public static void ATMIDIMessageGetDescription(com.almelia.atshared.atsc.ATString aOutDescription, com.almelia.atshared.atsc.ATMIDIMessage aMessage, boolean aFormatForDisplay) {
    ATSharedComponentsJNI.ATMIDIMessageGetDescription(com.almelia.atshared.atsc.ATString.getCPtr(aOutDescription), aOutDescription, com.almelia.atshared.atsc.ATMIDIMessage.getCPtr(aMessage), aMessage, aFormatForDisplay);
  }

  /**
   * A null native array gives null and an empty one an empty ATMIDIMessage[]; otherwise each
   * pointer becomes a fresh ATMIDIMessage built with true, in native order.
   */
  public static com.almelia.atshared.atsc.ATMIDIMessage[] ATMIDIMessageParserParse(byte[] aBytes) {
    long[] cPtrArray = ATSharedComponentsJNI.ATMIDIMessageParserParse(aBytes);
    if (cPtrArray == null) return null;
    com.almelia.atshared.atsc.ATMIDIMessage[] result = new com.almelia.atshared.atsc.ATMIDIMessage[cPtrArray.length];
    for (int i = 0; i < cPtrArray.length; i++) {
      result[i] = new com.almelia.atshared.atsc.ATMIDIMessage(cPtrArray[i], true);
    }
    return result;
  }

  /**
   * Same rule as ATMIDIMessageCompile: only a nonzero returned pointer replaces the one the
   * message holds.
   */
  public static void ATMIDIMessageRemoveCompiledData(com.almelia.atshared.atsc.ATMIDIMessage aMessage) {
    long cPtr = ATSharedComponentsJNI.ATMIDIMessageRemoveCompiledData(com.almelia.atshared.atsc.ATMIDIMessage.getCPtr(aMessage), aMessage);
    if (cPtr != 0) com.almelia.atshared.atsc.ATMIDIMessage.setCPtr(aMessage, cPtr);
  }

  public static void ATMIDIRPNGetDescription(com.almelia.atshared.atsc.ATString aOutDescription, com.almelia.atshared.atsc.ATMIDIRPN aRPN, boolean aFormatForDisplay) {
    ATSharedComponentsJNI.ATMIDIRPNGetDescription(com.almelia.atshared.atsc.ATString.getCPtr(aOutDescription), aOutDescription, com.almelia.atshared.atsc.ATMIDIRPN.getCPtr(aRPN), aRPN, aFormatForDisplay);
  }

  /**
   * The RPN goes as pointer plus object, and the returned pointers are wrapped exactly as in
   * ATMIDIMessageParserParse, including the null and empty cases.
   */
  public static com.almelia.atshared.atsc.ATMIDIMessage[] ATMIDIRPNGetMessages(com.almelia.atshared.atsc.ATMIDIRPN aRPN) {
    long[] cPtrArray = ATSharedComponentsJNI.ATMIDIRPNGetMessages(com.almelia.atshared.atsc.ATMIDIRPN.getCPtr(aRPN), aRPN);
    if (cPtrArray == null) return null;
    com.almelia.atshared.atsc.ATMIDIMessage[] result = new com.almelia.atshared.atsc.ATMIDIMessage[cPtrArray.length];
    for (int i = 0; i < cPtrArray.length; i++) {
      result[i] = new com.almelia.atshared.atsc.ATMIDIMessage(cPtrArray[i], true);
    }
    return result;
  }

  /**
   * aOutBytesConsumedIfError is handed straight to the native call, so whatever the native side
   * writes into it reaches the caller. The result is null when the returned pointer is zero, and
   * the message pointers are restored in finally as in the other array calls.
   */
  public static com.almelia.atshared.atsc.ATMIDIRPN ATMIDIRPNParse(com.almelia.atshared.atsc.ATMIDIMessage[] aVectorMessages, long[] aOutBytesConsumedIfError) {
      long[] __pAVectorMessages = new long[aVectorMessages.length];
      for (int i = 0; i < aVectorMessages.length; i++)
        __pAVectorMessages[i] = com.almelia.atshared.atsc.ATMIDIMessage.getCPtr(aVectorMessages[i]);
      try {
        long cPtr = ATSharedComponentsJNI.ATMIDIRPNParse(__pAVectorMessages, aOutBytesConsumedIfError);
        return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATMIDIRPN(cPtr, true);
      }
      finally {
        for (int i = 0; i < aVectorMessages.length; i++) {
          com.almelia.atshared.atsc.ATMIDIMessage.setCPtr(aVectorMessages[i], __pAVectorMessages[i]);
        }
      }
  }

  public static String ATModeDescription(com.almelia.atshared.atsc.ATMode aMode) {
    return ATSharedComponentsJNI.ATModeDescription(aMode.value());
  }

  public static void ATModeFeaturesDescription(com.almelia.atshared.atsc.ATString aString, com.almelia.atshared.atsc.ATModeFeatures aModeFeatures) {
    ATSharedComponentsJNI.ATModeFeaturesDescription(com.almelia.atshared.atsc.ATString.getCPtr(aString), aString, aModeFeatures.value());
  }

  public static boolean ATModeFeaturesGetData(com.almelia.atshared.atsc.ATMutableBytes aBytes, com.almelia.atshared.atsc.ATModeFeatures aModeFeatures) {
    return ATSharedComponentsJNI.ATModeFeaturesGetData(aBytes, aModeFeatures.value());
  }

  /**
   * Every element's value() is copied into an int[] up front; a null element throws
   * NullPointerException before the native call, and nothing is written back because no result
   * travels through this array.
   */
  public static boolean ATModeFeaturesGetDataMultiple(com.almelia.atshared.atsc.ATMutableBytes aBytes, com.almelia.atshared.atsc.ATModeFeatures[] aModeFeatures) {
      int[] __pAModeFeatures = new int[aModeFeatures.length];
      for (int i = 0; i < aModeFeatures.length; i++)
        __pAModeFeatures[i] = aModeFeatures[i].value();
      return ATSharedComponentsJNI.ATModeFeaturesGetDataMultiple(aBytes, __pAModeFeatures);
  }

  public static boolean ATModeFeaturesParseData(byte[] aBytes, com.almelia.atshared.atsc.ATModeFeatures[] aModeFeatures) {
      int[] __pAModeFeatures = new int[1];
      try {
        return ATSharedComponentsJNI.ATModeFeaturesParseData(aBytes, __pAModeFeatures);
      }
      finally {
        aModeFeatures[0] = com.almelia.atshared.atsc.ATModeFeatures.fastFromInt(__pAModeFeatures[0]);
      }
  }

  /**
   * The native side builds and returns the ATModeFeatures[] itself, so no per-element conversion
   * happens here, unlike the single-value ATModeFeaturesParseData above.
   */
  public static com.almelia.atshared.atsc.ATModeFeatures[] ATModeFeaturesParseDataMultiple(byte[] aBytes) {
    return ATSharedComponentsJNI.ATModeFeaturesParseDataMultiple(aBytes);
  }

  public static boolean ATModeFeaturesValidate(com.almelia.atshared.atsc.ATModeFeatures aModeFeatures) {
    return ATSharedComponentsJNI.ATModeFeaturesValidate(aModeFeatures.value());
  }

  public static boolean ATModeGetData(com.almelia.atshared.atsc.ATMutableBytes aBytes, com.almelia.atshared.atsc.ATMode aMode) {
    return ATSharedComponentsJNI.ATModeGetData(aBytes, aMode.value());
  }

  public static boolean ATModeParseData(byte[] aBytes, com.almelia.atshared.atsc.ATMode[] aMode) {
      int[] __pAMode = new int[1];
      try {
        return ATSharedComponentsJNI.ATModeParseData(aBytes, __pAMode);
      }
      finally {
        aMode[0] = com.almelia.atshared.atsc.ATMode.findFromInt(__pAMode[0]);
      }
  }

  public static boolean ATModeValidate(com.almelia.atshared.atsc.ATMode aMode) {
    return ATSharedComponentsJNI.ATModeValidate(aMode.value());
  }

  public static String ATModelIDDescription(com.almelia.atshared.atsc.ATModelID aValue) {
    return ATSharedComponentsJNI.ATModelIDDescription(aValue.value());
  }

  public static boolean ATModelIDGetData(com.almelia.atshared.atsc.ATMutableBytes aBytes, com.almelia.atshared.atsc.ATModelID aValue) {
    return ATSharedComponentsJNI.ATModelIDGetData(aBytes, aValue.value());
  }

  /**
   * The lookup by name happens on the native side; only its int result passes through findFromInt.
   */
  public static com.almelia.atshared.atsc.ATModelID ATModelIDGetModelIDForName(String aUTF8String) {
    return com.almelia.atshared.atsc.ATModelID.findFromInt(ATSharedComponentsJNI.ATModelIDGetModelIDForName(aUTF8String));
  }

  public static String ATModelIDGetModelName(com.almelia.atshared.atsc.ATModelID aValue) {
    return ATSharedComponentsJNI.ATModelIDGetModelName(aValue.value());
  }

  /**
   * The ATPort[] is built and returned by the native side as is, with no Java-side conversion.
   */
  public static com.almelia.atshared.atsc.ATPort[] ATModelIDGetPhysicalDigitalPortOrder(com.almelia.atshared.atsc.ATModelID aValue) {
    return ATSharedComponentsJNI.ATModelIDGetPhysicalDigitalPortOrder(aValue.value());
  }

  public static boolean ATModelIDIsBLE113(com.almelia.atshared.atsc.ATModelID aValue) {
    return ATSharedComponentsJNI.ATModelIDIsBLE113(aValue.value());
  }

  public static boolean ATModelIDIsNordic(com.almelia.atshared.atsc.ATModelID aValue) {
    return ATSharedComponentsJNI.ATModelIDIsNordic(aValue.value());
  }

  public static boolean ATModelIDParseData(byte[] aBytes, com.almelia.atshared.atsc.ATModelID[] aValue) {
      int[] __pAValue = new int[1];
      try {
        return ATSharedComponentsJNI.ATModelIDParseData(aBytes, __pAValue);
      }
      finally {
        aValue[0] = com.almelia.atshared.atsc.ATModelID.findFromInt(__pAValue[0]);
      }
  }

  public static boolean ATModelIDValidate(com.almelia.atshared.atsc.ATModelID aValue) {
    return ATSharedComponentsJNI.ATModelIDValidate(aValue.value());
  }

  /**
   * ATOEMGetData hands over aString and ATOEMParseData hands over aOEM, each as pointer plus
   * object, and both return the native boolean unchanged.
   */
  public static boolean ATOEMGetData(com.almelia.atshared.atsc.ATMutableBytes aBytes, com.almelia.atshared.atsc.ATString aString) {
    return ATSharedComponentsJNI.ATOEMGetData(aBytes, com.almelia.atshared.atsc.ATString.getCPtr(aString), aString);
  }

  public static boolean ATOEMParseData(byte[] aBytes, com.almelia.atshared.atsc.ATString aOEM) {
    return ATSharedComponentsJNI.ATOEMParseData(aBytes, com.almelia.atshared.atsc.ATString.getCPtr(aOEM), aOEM);
  }

  public static String ATPairingMethodDescription(com.almelia.atshared.atsc.ATPairingMethod aMethod) {
    return ATSharedComponentsJNI.ATPairingMethodDescription(aMethod.value());
  }

  public static boolean ATPairingMethodGetData(com.almelia.atshared.atsc.ATMutableBytes aBytes, com.almelia.atshared.atsc.ATPairingMethod aMethod) {
    return ATSharedComponentsJNI.ATPairingMethodGetData(aBytes, aMethod.value());
  }

  public static boolean ATPairingMethodParseData(byte[] aBytes, com.almelia.atshared.atsc.ATPairingMethod[] aOutMethod) {
      int[] __pAOutMethod = new int[1];
      try {
        return ATSharedComponentsJNI.ATPairingMethodParseData(aBytes, __pAOutMethod);
      }
      finally {
        aOutMethod[0] = com.almelia.atshared.atsc.ATPairingMethod.findFromInt(__pAOutMethod[0]);
      }
  }

  public static boolean ATPairingMethodValidate(com.almelia.atshared.atsc.ATPairingMethod aMethod) {
    return ATSharedComponentsJNI.ATPairingMethodValidate(aMethod.value());
  }

  public static String ATPairingStateDescription(com.almelia.atshared.atsc.ATPairingState aPairingState) {
    return ATSharedComponentsJNI.ATPairingStateDescription(aPairingState.value());
  }

  public static boolean ATPairingStateGetData(com.almelia.atshared.atsc.ATMutableBytes aBytes, com.almelia.atshared.atsc.ATPairingState aPairingState) {
    return ATSharedComponentsJNI.ATPairingStateGetData(aBytes, aPairingState.value());
  }

  public static boolean ATPairingStateParseData(byte[] aBytes, com.almelia.atshared.atsc.ATPairingState[] aOutPairingState) {
      int[] __pAOutPairingState = new int[1];
      try {
        return ATSharedComponentsJNI.ATPairingStateParseData(aBytes, __pAOutPairingState);
      }
      finally {
        aOutPairingState[0] = com.almelia.atshared.atsc.ATPairingState.findFromInt(__pAOutPairingState[0]);
      }
  }

  public static boolean ATPairingStateValidate(com.almelia.atshared.atsc.ATPairingState aPairingState) {
    return ATSharedComponentsJNI.ATPairingStateValidate(aPairingState.value());
  }

  public static String ATPortConfigItemMechanismDescription(com.almelia.atshared.atsc.ATPortConfigItemMechanism aMechanism) {
    return ATSharedComponentsJNI.ATPortConfigItemMechanismDescription(aMechanism.value());
  }

  public static String ATPortConfigItemValueCodeConsumerDescription(com.almelia.atshared.atsc.ATPortConfigItemValueCodeConsumer aConsumer, boolean aFormatForDisplay) {
    return ATSharedComponentsJNI.ATPortConfigItemValueCodeConsumerDescription(aConsumer.value(), aFormatForDisplay);
  }

  public static String ATPortConfigItemValueCodeKeyboardDescription(com.almelia.atshared.atsc.ATPortConfigItemValueCodeKeyboard aKeyboard, boolean aFormatForDisplay) {
    return ATSharedComponentsJNI.ATPortConfigItemValueCodeKeyboardDescription(aKeyboard.value(), aFormatForDisplay);
  }

  /**
   * Unlike the consumer and keyboard descriptions above, which return a String, the mouse and
   * modifier descriptions write into a caller-supplied ATString.
   */
  public static void ATPortConfigItemValueCodeMouseDescription(com.almelia.atshared.atsc.ATString aOutDescription, com.almelia.atshared.atsc.ATPortConfigItemValueCodeMouse aMouse, boolean aFormatForDisplay) {
    ATSharedComponentsJNI.ATPortConfigItemValueCodeMouseDescription(com.almelia.atshared.atsc.ATString.getCPtr(aOutDescription), aOutDescription, aMouse.value(), aFormatForDisplay);
  }

  public static void ATPortConfigItemValueModifierDescription(com.almelia.atshared.atsc.ATString aOutString, com.almelia.atshared.atsc.ATPortConfigItemValueModifier aValue, boolean aFormatForDisplay) {
    ATSharedComponentsJNI.ATPortConfigItemValueModifierDescription(com.almelia.atshared.atsc.ATString.getCPtr(aOutString), aOutString, aValue.value(), aFormatForDisplay);
  }

  public static boolean ATPortConfigItemValueTypeCanHaveModifiers(com.almelia.atshared.atsc.ATPortConfigItemValueType aValueType) {
    return ATSharedComponentsJNI.ATPortConfigItemValueTypeCanHaveModifiers(aValueType.value());
  }

  public static String ATPortConfigItemValueTypeDescription(com.almelia.atshared.atsc.ATPortConfigItemValueType aValueType) {
    return ATSharedComponentsJNI.ATPortConfigItemValueTypeDescription(aValueType.value());
  }

  /**
   * aReplacingDura passes through as a long without any check or conversion, next to the config
   * and item pointers.
   */
  public static boolean ATPortConfigReplaceItem(com.almelia.atshared.atsc.ATPortConfig aConfig, com.almelia.atshared.atsc.ATPortConfigItem aItem, long aReplacingDura) {
    return ATSharedComponentsJNI.ATPortConfigReplaceItem(com.almelia.atshared.atsc.ATPortConfig.getCPtr(aConfig), aConfig, com.almelia.atshared.atsc.ATPortConfigItem.getCPtr(aItem), aItem, aReplacingDura);
  }

  public static String ATPortConfigSequenceTypeDescription(com.almelia.atshared.atsc.ATPortConfigSequenceType aType) {
    return ATSharedComponentsJNI.ATPortConfigSequenceTypeDescription(aType.value());
  }

  public static String ATPortDescription(com.almelia.atshared.atsc.ATPort aPort) {
    return ATSharedComponentsJNI.ATPortDescription(aPort.value());
  }

  public static boolean ATPortGetData(com.almelia.atshared.atsc.ATMutableBytes aBytes, com.almelia.atshared.atsc.ATPort aPort) {
    return ATSharedComponentsJNI.ATPortGetData(aBytes, aPort.value());
  }

  public static boolean ATPortParseData(byte[] aBytes, com.almelia.atshared.atsc.ATPort[] aPort) {
      int[] __pAPort = new int[1];
      try {
        return ATSharedComponentsJNI.ATPortParseData(aBytes, __pAPort);
      }
      finally {
        aPort[0] = com.almelia.atshared.atsc.ATPort.findFromInt(__pAPort[0]);
      }
  }

  public static boolean ATPortValidate(com.almelia.atshared.atsc.ATPort aPort) {
    return ATSharedComponentsJNI.ATPortValidate(aPort.value());
  }

  public static void ATPortsDescription(com.almelia.atshared.atsc.ATString aString, com.almelia.atshared.atsc.ATPorts aPorts) {
    ATSharedComponentsJNI.ATPortsDescription(com.almelia.atshared.atsc.ATString.getCPtr(aString), aString, aPorts.value());
  }

  public static boolean ATPortsGetData(com.almelia.atshared.atsc.ATMutableBytes aBytes, com.almelia.atshared.atsc.ATPorts aPorts) {
    return ATSharedComponentsJNI.ATPortsGetData(aBytes, aPorts.value());
  }

  /**
   * The count comes back from the native side as a short computed from the ports' int.
   */
  public static short ATPortsGetNumPorts(com.almelia.atshared.atsc.ATPorts aPorts) {
    return ATSharedComponentsJNI.ATPortsGetNumPorts(aPorts.value());
  }

  /**
   * Uses findFromInt with false, the same two-argument form as ATAnalogInputValueConvertFromUnit.
   */
  public static com.almelia.atshared.atsc.ATPorts ATPortsGetPortsForPort(com.almelia.atshared.atsc.ATPort aPort) {
    return com.almelia.atshared.atsc.ATPorts.findFromInt(ATSharedComponentsJNI.ATPortsGetPortsForPort(aPort.value()), false);
  }

  public static boolean ATPortsIsPortSet(com.almelia.atshared.atsc.ATPorts aPorts, com.almelia.atshared.atsc.ATPort aPort) {
    return ATSharedComponentsJNI.ATPortsIsPortSet(aPorts.value(), aPort.value());
  }

  /**
   * The int left in __pAPorts[0] is converted with fastFromInt in finally, so aPorts[0] is always
   * overwritten, even when parsing throws.
   */
  public static boolean ATPortsParseData(byte[] aBytes, com.almelia.atshared.atsc.ATPorts[] aPorts) {
      int[] __pAPorts = new int[1];
      try {
        return ATSharedComponentsJNI.ATPortsParseData(aBytes, __pAPorts);
      }
      finally {
        aPorts[0] = com.almelia.atshared.atsc.ATPorts.fastFromInt(__pAPorts[0]);
      }
  }

  public static boolean ATPortsValidate(com.almelia.atshared.atsc.ATPorts aPorts) {
    return ATSharedComponentsJNI.ATPortsValidate(aPorts.value());
  }

  public static void ATRepeatRateDescription(com.almelia.atshared.atsc.ATString aString, com.almelia.atshared.atsc.ATRepeatRate aRepeatRate) {
    ATSharedComponentsJNI.ATRepeatRateDescription(com.almelia.atshared.atsc.ATString.getCPtr(aString), aString, aRepeatRate.value());
  }

  public static boolean ATRepeatRateGetData(com.almelia.atshared.atsc.ATMutableBytes aBytes, com.almelia.atshared.atsc.ATRepeatRate aRepeatRate) {
    return ATSharedComponentsJNI.ATRepeatRateGetData(aBytes, aRepeatRate.value());
  }

  public static boolean ATRepeatRateParseData(byte[] aBytes, com.almelia.atshared.atsc.ATRepeatRate[] aRepeatRate) {
      int[] __pARepeatRate = new int[1];
      try {
        return ATSharedComponentsJNI.ATRepeatRateParseData(aBytes, __pARepeatRate);
      }
      finally {
        aRepeatRate[0] = com.almelia.atshared.atsc.ATRepeatRate.fastFromInt(__pARepeatRate[0]);
      }
  }

  /**
   * Both ATRepeatRate conversions read the same int; one returns the duration between repeats and
   * the other the count per second, each as the native double.
   */
  public static double ATRepeatRateValueToDurationBetweenRepeat(com.almelia.atshared.atsc.ATRepeatRate aRepeatRate) {
    return ATSharedComponentsJNI.ATRepeatRateValueToDurationBetweenRepeat(aRepeatRate.value());
  }

  public static double ATRepeatRateValueToNumPerSecond(com.almelia.atshared.atsc.ATRepeatRate aRepeatRate) {
    return ATSharedComponentsJNI.ATRepeatRateValueToNumPerSecond(aRepeatRate.value());
  }

  /**
   * Wraps the pointer with false and gives null when the native side returns zero. Each call makes
   * a new wrapper, so two calls can return distinct objects over the same pointer.
   */
  public static com.almelia.atshared.atsc.ATJSONParseError _ATJSONParseErrorGetLast() {
    long cPtr = ATSharedComponentsJNI._ATJSONParseErrorGetLast();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATJSONParseError(cPtr, false);
  }

  // An array of the values' nearest common class, so that a map over strings can be assigned to a
  // String[]. All nulls give an Object[].
  protected static <R> R[] typedArray(Object[] values) {
    // type stays unset until the first non-null value; each later value moves it up the superclass
    // chain until that value is an instance. Example: Integer then Long starts at Integer, Long
    // fails isInstance, type climbs to Number, and Number accepts Long, so the result is a
    // Number[].
    Class<?> type = null;
    for (Object o : values) {
      if (o == null) continue;
      // Only superclasses are walked, never interfaces, so String and StringBuilder meet at Object
      // rather than CharSequence; the loop always ends because Object accepts every value.
      if (type == null) type = o.getClass();
      while (!type.isInstance(o)) type = type.getSuperclass();
    }
    if (type == null) type = Object.class;
    // The cast to R[] is unchecked, so a caller expecting a narrower element type than the
    // computed one gets ClassCastException at its own assignment. An empty input yields an empty
    // Object[].
    R[] arr = (R[]) java.lang.reflect.Array.newInstance(type, values.length);
    // No ArrayStoreException can arise: every non-null value passed isInstance for the final type,
    // and nulls fit any reference array.
    System.arraycopy(values, 0, arr, 0, values.length);
    return arr;
  }

  /**
   * Records o only while this thread's flag is TRUE; otherwise the call does nothing. Each call
   * makes a new WeakReference, and since the set compares references by identity, adding one
   * object twice stores two entries, so finalizeAll would call its delete() twice.
   */
  protected static void addObject(Object o) {
        if (trackInstances.get() == Boolean.TRUE) {
            try {
                // An Exception thrown while adding is swallowed, leaving o untracked without
                // disturbing the caller.
                instances.get().add(new WeakReference<Object>(o));
            }
            catch(Exception ex) {
            }
        }
    }

  // Calls delete() on every object tracked on this thread, then forgets them.
  protected static void finalizeAll() {
        // initialValue always supplies a set, so with the ThreadLocal shown here the null return
        // is not reached.
        final Set<WeakReference<Object>> refs = instances.get();
        if(refs == null) return;
        for(final WeakReference<Object> ref : refs) {
            try {
                final Object obj = ref.get();
                // A collected object leaves a cleared reference, which is skipped since there is
                // nothing left to call delete() on.
                if (obj == null) continue;
                // getDeclaredMethod finds only a parameterless delete() declared on the object's
                // own runtime class; one inherited from a superclass raises NoSuchMethodException,
                // which is ignored. An inaccessible method raises IllegalAccessException, also
                // ignored, and any exception thrown inside delete() arrives wrapped in
                // InvocationTargetException and is ignored too, so one failure does not stop the
                // loop.
                obj
                        .getClass()
                        .getDeclaredMethod("delete")
                        .invoke(obj);
            }
            catch(final NoSuchMethodException ex) { }
            catch(final IllegalAccessException ex) { }
            catch(final InvocationTargetException ex) { }
            }
        // Clearing after the loop drops every entry, cleared references included, so a later
        // finalizeAll only sees objects added after this point.
        refs.clear();
    }

  /**
   * Each call fetches the pointer from the native side and wraps it anew with false, returning
   * null only for a zero pointer.
   */
  public static com.almelia.atshared.atsc.ATAnalogLogarithmicParameters getATAnalogLogarithmicParametersLinear() {
    long cPtr = ATSharedComponentsJNI.ATAnalogLogarithmicParametersLinear_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATAnalogLogarithmicParameters(cPtr, false);
  }

  /**
   * Every UUID getter below has this shape: fetch the pointer, return null on zero, otherwise a
   * new ATBLEUUID built with false. Results of two calls are therefore different wrappers, so
   * comparing them with == is false even for the same UUID.
   */
  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaAnalogActionCharacteristic() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaAnalogActionCharacteristic_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaAnalogInputConfigCharacteristic() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaAnalogInputConfigCharacteristic_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaAnalogPortConfigCharacteristic() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaAnalogPortConfigCharacteristic_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaAnalogPortStateCharacteristic() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaAnalogPortStateCharacteristic_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaAnalogPortsAvailableCharacteristic() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaAnalogPortsAvailableCharacteristic_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaAnalogPortsConnectedCharacteristic() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaAnalogPortsConnectedCharacteristic_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaChargingStateCharacteristic() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaChargingStateCharacteristic_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaChargingStateService() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaChargingStateService_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaConnectionConfigurationCharacteristic() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaConnectionConfigurationCharacteristic_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaConnectionControlCharacteristic() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaConnectionControlCharacteristic_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaDebounceTimeCharacteristic() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaDebounceTimeCharacteristic_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaDelayBeforeRepeatCharacteristic() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaDelayBeforeRepeatCharacteristic_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  /**
   * Service UUIDs such as this one come through the same getter shape as the characteristic UUIDs;
   * nothing on the Java side distinguishes the two.
   */
  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaDeviceInfoService() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaDeviceInfoService_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaDeviceModeCharacteristic() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaDeviceModeCharacteristic_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaDeviceParametersService() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaDeviceParametersService_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaDigitalPortStateCharacteristic() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaDigitalPortStateCharacteristic_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaDigitalPortsAvailableCharacteristic() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaDigitalPortsAvailableCharacteristic_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaIdlePowerOffCharacteristic() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaIdlePowerOffCharacteristic_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaModeFeaturesCharacteristic() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaModeFeaturesCharacteristic_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaOEMCharacteristic() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaOEMCharacteristic_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaOTAService() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaOTAService_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaPairingMethodCharacteristic() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaPairingMethodCharacteristic_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaPairingStateCharacteristic() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaPairingStateCharacteristic_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaPortConfigCharacteristic() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaPortConfigCharacteristic_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaPortConfigMaxLengthCharacteristic() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaPortConfigMaxLengthCharacteristic_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaProgrammingService() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaProgrammingService_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaRepeatRateCharacteristic() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaRepeatRateCharacteristic_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaSDKVersionCharacteristic() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaSDKVersionCharacteristic_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }

  /**
   * Like the other getters, this keeps no cached wrapper; every call goes back to the native side.
   */
  public static com.almelia.atshared.atsc.ATBLEUUID getATBLEUUIDAlmeLiaStateService() {
    long cPtr = ATSharedComponentsJNI.ATBLEUUIDAlmeLiaStateService_get();
    return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATBLEUUID(cPtr, false);
  }
  
  /**
   * Empties this thread's set before storing the flag, in both directions, so references gathered
   * so far are dropped without delete() being called; call finalizeAll first if those objects need
   * deleting. requireNonNull cannot fail with the shown initialValue, and switching tracking on
   * always starts from an empty set.
   */
  public static void setTrackInstances(boolean b)
    {
        Objects.requireNonNull(instances.get()).clear();
        // Only the calling thread is affected; other threads keep their own flag and their own
        // set.
        trackInstances.set(b);
    }

}
