/*
 * Declares the Java side of a native library: every method here is a static native entry point
 * whose body lives in the library loaded by the static block at the end, so this class holds no
 * Java logic and no fields. Other classes in the package reach native objects through long
 * addresses that these methods return and accept, usually passing the owning Java object alongside
 * its address. Most value kinds follow one shape: Validate checks an int, GetData writes it into
 * an ATMutableBytes, ParseData reads it back from a byte[] into an out-array, and Description
 * renders text. Objects are built by new_ or factory entries, changed through _get, _set and named
 * methods, and released through the matching delete_ entry. The class must be initialised, which
 * loads the library, before any of these calls can link.
 */
package com.almelia.atshared.atsc;

/**
 * The JNI standard turns each native method name into a C symbol built from this package, this
 * class and the method name, with each underscore in the method name escaped as _1, so
 * ATConfig_copy must exist natively as
 * Java_com_almelia_atshared_atsc_ATSharedComponentsJNI_ATConfig_1copy; renaming a method, the
 * class or the package here without the same change in the library makes the first call throw
 * UnsatisfiedLinkError.
 */
public class ATSharedComponentsJNI {
  /**
   * Validate entries take the raw int that the matching GetData, ParseData and Description entries
   * also use, so a caller can check an int before encoding or describing it; this and the three
   * lines after it set the pattern repeated below for features, model IDs, ports, pairing,
   * connection and charging values.
   */
  public final static native boolean ATModeValidate(int mode);
  /**
   * ATMutableBytes is passed as a bare object with no address beside it, unlike the types below
   * that travel as an address plus object, so the native side works on the Java object itself; the
   * boolean result is the only signal of whether any bytes were produced.
   */
  public final static native boolean ATModeGetData(ATMutableBytes data, int mode);
  /**
   * A static method can return just one value, so the parsed int comes back through the int[]
   * argument: Java passes the array reference, and the native side can write into its elements
   * while the boolean reports success.
   */
  public final static native boolean ATModeParseData(byte[] data, int[] mode);
  public final static native String ATModeDescription(int mode);
  /**
   * Entries ending in _get with no parameters read a constant held by the library; there is no
   * matching _set, so Java reads limits such as this one at run time instead of repeating the
   * number as a literal that could drift from the native value.
   */
  public final static native int ATModeMaxNumberOfModes_get();
  public final static native boolean ATModeFeaturesValidate(int features);
  public final static native boolean ATModeFeaturesGetData(ATMutableBytes data, int features);
  /**
   * The Multiple form takes several feature ints at once as an int[] and writes them into one
   * ATMutableBytes, while the single form just above takes one int.
   */
  public final static native boolean ATModeFeaturesGetDataMultiple(ATMutableBytes data, int[] features);
  public final static native boolean ATModeFeaturesParseData(byte[] data, int[] features);
  /**
   * Unlike ATModeFeaturesParseData, this entry returns a ready Java array of ATModeFeatures rather
   * than filling an out-array, so the caller learns how many values were parsed from the array
   * length.
   */
  public final static native ATModeFeatures[] ATModeFeaturesParseDataMultiple(byte[] data);
  public final static native int ATModeFeaturesMaskHID_get();
  /**
   * Descriptions come in two shapes in this class: some return a Java String directly, while this
   * one and the others taking outPtr and ATString return void and write into the native string at
   * outPtr, which the caller then reads through ATString_string_get.
   */
  public final static native void ATModeFeaturesDescription(long outPtr, ATString out, int features);
  public final static native boolean ATModelIDValidate(int modelID);
  public final static native boolean ATModelIDGetData(ATMutableBytes data, int modelID);
  public final static native boolean ATModelIDParseData(byte[] data, int[] modelID);
  /**
   * The library exposes its own invalid model ID constant, so code that checks for a missing or
   * unknown model should compare against the value read here rather than against a fixed number.
   */
  public final static native int ATModelIDInvalid_get();
  public final static native int ATModelIDNumberOfModels_get();
  public final static native String ATModelIDDescription(int modelID);
  public final static native String ATModelIDGetModelName(int modelID);
  /**
   * Maps a model name String back to an int model ID, the reverse direction of
   * ATModelIDGetModelName on the line above.
   */
  public final static native int ATModelIDGetModelIDForName(String name);
  public final static native boolean ATModelIDIsBLE113(int modelID);
  public final static native boolean ATModelIDIsNordic(int modelID);
  /**
   * Returns a typed ATPort array directly, so the caller receives the digital port order for the
   * given model as Java values with no address handling.
   */
  public final static native ATPort[] ATModelIDGetPhysicalDigitalPortOrder(int modelID);
  public final static native boolean ATPortValidate(int port);
  public final static native boolean ATPortGetData(ATMutableBytes data, int port);
  public final static native boolean ATPortParseData(byte[] data, int[] port);
  public final static native int ATPortMaxNumberOfPorts_get();
  public final static native String ATPortDescription(int port);
  public final static native boolean ATPortsValidate(int ports);
  public final static native boolean ATPortsGetData(ATMutableBytes data, int ports);
  public final static native boolean ATPortsParseData(byte[] data, int[] ports);
  /**
   * The count comes back as a short, so callers that add it to int arithmetic get ordinary
   * widening.
   */
  public final static native short ATPortsGetNumPorts(int ports);
  /**
   * Turns one port int into the ports int form that ATPortsValidate, ATPortsGetData,
   * ATPortsGetNumPorts and ATPortsIsPortSet accept, so a single port can be used wherever those
   * entries expect the combined form.
   */
  public final static native int ATPortsGetPortsForPort(int port);
  public final static native boolean ATPortsIsPortSet(int ports, int port);
  public final static native void ATPortsDescription(long outPtr, ATString out, int ports);
  public final static native String ATInputTypeDescription(int inputType);
  /**
   * This description needs both the input type and a port, unlike ATInputTypeDescription above,
   * which takes the input type alone.
   */
  public final static native String ATInputTypePortDescription(int inputType, int port);
  public final static native int ATInputTypeFromModelID(int modelID);
  public final static native boolean ATPairingMethodValidate(int method);
  public final static native boolean ATPairingMethodGetData(ATMutableBytes data, int method);
  public final static native boolean ATPairingMethodParseData(byte[] data, int[] method);
  public final static native String ATPairingMethodDescription(int method);
  public final static native boolean ATPairingStateValidate(int state);
  public final static native boolean ATPairingStateGetData(ATMutableBytes data, int state);
  public final static native boolean ATPairingStateParseData(byte[] data, int[] state);
  public final static native String ATPairingStateDescription(int state);
  public final static native boolean ATConnectionConfigurationValidate(int configuration);
  public final static native boolean ATConnectionConfigurationGetData(ATMutableBytes data, int configuration);
  public final static native boolean ATConnectionConfigurationParseData(byte[] data, int[] configuration);
  public final static native String ATConnectionConfigurationDescription(int configuration);
  public final static native boolean ATConnectionControlValidate(int control);
  public final static native boolean ATConnectionControlGetData(ATMutableBytes data, int control);
  public final static native boolean ATConnectionControlParseData(byte[] data, int[] control);
  public final static native String ATConnectionControlDescription(int control);
  public final static native boolean ATChargingStateValidate(int state);
  public final static native boolean ATChargingStateGetData(ATMutableBytes data, int state);
  public final static native boolean ATChargingStateParseData(byte[] data, int[] state);
  public final static native String ATChargingStateDescription(int state);
  /**
   * The delay, repeat, debounce and idle power-off settings each expose a maximum constant,
   * GetData, ParseData and a description, but no Validate entry, so a caller can bound a value
   * against the _get maximum before encoding it.
   */
  public final static native int ATDelayBeforeRepeatMaximum_get();
  public final static native boolean ATDelayBeforeRepeatGetData(ATMutableBytes data, int value);
  public final static native boolean ATDelayBeforeRepeatParseData(byte[] data, int[] value);
  public final static native void ATDelayBeforeRepeatDescription(long outPtr, ATString out, int value);
  /**
   * Converts a raw delay-before-repeat int into seconds as a double, which keeps the unit
   * conversion in the native library rather than in Java.
   */
  public final static native double ATDelayBeforeRepeatValueToSeconds(int value);
  public final static native int ATRepeatRateMaximum_get();
  public final static native boolean ATRepeatRateGetData(ATMutableBytes data, int value);
  public final static native boolean ATRepeatRateParseData(byte[] data, int[] value);
  public final static native void ATRepeatRateDescription(long outPtr, ATString out, int value);
  /**
   * Repeat rate has two conversions from the same raw int: this one gives the time between repeats
   * and the next gives repeats per second, so callers should pick the one matching the quantity
   * they display.
   */
  public final static native double ATRepeatRateValueToDurationBetweenRepeat(int value);
  public final static native double ATRepeatRateValueToNumPerSecond(int value);
  public final static native int ATDebounceTimeMaximum_get();
  public final static native boolean ATDebounceTimeGetData(ATMutableBytes data, int value);
  public final static native boolean ATDebounceTimeParseData(byte[] data, int[] value);
  public final static native void ATDebounceTimeDescription(long outPtr, ATString out, int value);
  public final static native int ATIdlePowerOffMaximum_get();
  public final static native boolean ATIdlePowerOffGetData(ATMutableBytes data, int value);
  public final static native boolean ATIdlePowerOffParseData(byte[] data, int[] value);
  public final static native void ATIdlePowerOffDescription(long outPtr, ATString out, int value);
  /**
   * The OEM string is handed over as an address plus ATString object, while the bytes go into a
   * bare ATMutableBytes; ParseData on the next line writes into that same ATString form instead of
   * returning a new object.
   */
  public final static native boolean ATOEMGetData(ATMutableBytes data, long oemPtr, ATString oem);
  public final static native boolean ATOEMParseData(byte[] data, long oemPtr, ATString oem);
  /**
   * Equality needs both objects in address plus object form; each native object kind in this class
   * that has an equals entry takes self and other this way.
   */
  public final static native boolean ATOEM_equals(long selfPtr, ATOEM self, long otherPtr, ATOEM other);
  /**
   * Returns the long address of a newly parsed OEM object rather than a Java object, so the caller
   * wraps it and later hands the same address to delete_ATOEM.
   */
  public final static native long ATOEM_parse(byte[] data);
  public final static native void delete_ATOEM(long selfPtr);
  public final static native long new_ATOEM();
  /**
   * Builds a config for a given model ID and returns its address, an alternative to new_ATConfig
   * when the model is known.
   */
  public final static native long ATConfig_defaultConfigForModelID(int modelID);
  /**
   * Copy returns a long address of its own, so the copy is tracked as a separate native object
   * from the one at selfPtr.
   */
  public final static native long ATConfig_copy(long selfPtr, ATConfig self);
  /**
   * Each optional config setting has set, has, clear and a _get reader; the has entry lets callers
   * tell a setting that was never set or was cleared apart from one set to some int, which the int
   * reader alone cannot show. This group of four repeats for idle power-off, pairing method,
   * connection configuration, delay, repeat rate and debounce time.
   */
  public final static native void ATConfig_setDefaultMode(long selfPtr, ATConfig self, int value);
  public final static native boolean ATConfig_hasDefaultMode(long selfPtr, ATConfig self);
  public final static native void ATConfig_clearDefaultMode(long selfPtr, ATConfig self);
  public final static native int ATConfig_defaultMode_get(long selfPtr, ATConfig self);
  public final static native void ATConfig_setIdlePowerOff(long selfPtr, ATConfig self, int value);
  public final static native boolean ATConfig_hasIdlePowerOff(long selfPtr, ATConfig self);
  public final static native void ATConfig_clearIdlePowerOff(long selfPtr, ATConfig self);
  public final static native int ATConfig_idlePowerOff_get(long selfPtr, ATConfig self);
  public final static native void ATConfig_setPairingMethod(long selfPtr, ATConfig self, int value);
  public final static native boolean ATConfig_hasPairingMethod(long selfPtr, ATConfig self);
  public final static native void ATConfig_clearPairingMethod(long selfPtr, ATConfig self);
  public final static native int ATConfig_pairingMethod_get(long selfPtr, ATConfig self);
  public final static native void ATConfig_setConnectionConfiguration(long selfPtr, ATConfig self, int value);
  public final static native boolean ATConfig_hasConnectionConfiguration(long selfPtr, ATConfig self);
  public final static native void ATConfig_clearConnectionConfiguration(long selfPtr, ATConfig self);
  public final static native int ATConfig_connectionConfiguration_get(long selfPtr, ATConfig self);
  public final static native void ATConfig_setDelayBeforeRepeat(long selfPtr, ATConfig self, int value);
  public final static native boolean ATConfig_hasDelayBeforeRepeat(long selfPtr, ATConfig self);
  public final static native void ATConfig_clearDelayBeforeRepeat(long selfPtr, ATConfig self);
  public final static native int ATConfig_delayBeforeRepeat_get(long selfPtr, ATConfig self);
  public final static native void ATConfig_setRepeatRate(long selfPtr, ATConfig self, int value);
  public final static native boolean ATConfig_hasRepeatRate(long selfPtr, ATConfig self);
  public final static native void ATConfig_clearRepeatRate(long selfPtr, ATConfig self);
  public final static native int ATConfig_repeatRate_get(long selfPtr, ATConfig self);
  public final static native void ATConfig_setDebounceTime(long selfPtr, ATConfig self, int value);
  public final static native boolean ATConfig_hasDebounceTime(long selfPtr, ATConfig self);
  public final static native void ATConfig_clearDebounceTime(long selfPtr, ATConfig self);
  public final static native int ATConfig_debounceTime_get(long selfPtr, ATConfig self);
  /**
   * Device name and OEM have only a setter and a getter, with no has or clear entry, and their
   * getters return a long address instead of a Java value.
   */
  public final static native void ATConfig_setDeviceName(long selfPtr, ATConfig self, long namePtr, ATString name);
  public final static native long ATConfig_deviceName_get(long selfPtr, ATConfig self);
  public final static native void ATConfig_setOEM(long selfPtr, ATConfig self, long oemPtr, ATOEM oem);
  public final static native long ATConfig_getOEM(long selfPtr, ATConfig self);
  public final static native boolean ATConfig_hasAnyPortConfig(long selfPtr, ATConfig self);
  /**
   * Port configs are stored per mode and port pair, so setting one mode and port leaves the
   * entries for other pairs untouched; analog port configs use the same mode and port key through
   * their own set and get entries below.
   */
  public final static native void ATConfig_setPortConfig(long selfPtr, ATConfig self, int mode, int port, long portConfigPtr, ATPortConfig portConfig);
  public final static native long ATConfig_getPortConfig(long selfPtr, ATConfig self, int mode, int port);
  public final static native boolean ATConfig_hasAnyAnalogPortConfig(long selfPtr, ATConfig self);
  public final static native void ATConfig_setAnalogPortConfig(long selfPtr, ATConfig self, int mode, int port, long portConfigPtr, ATAnalogPortConfig portConfig);
  public final static native long ATConfig_getAnalogPortConfig(long selfPtr, ATConfig self, int mode, int port);
  public final static native boolean ATConfig_isEmpty_get(long selfPtr, ATConfig self);
  /**
   * getJSON returns a long address rather than a Java String, while ATConfig_description returns a
   * String directly, so the JSON text has to be read through the returned native object.
   */
  public final static native long ATConfig_getJSON(long selfPtr, ATConfig self);
  public final static native boolean ATConfig_equals(long selfPtr, ATConfig self, long otherPtr, ATConfig other);
  public final static native String ATConfig_description(long selfPtr, ATConfig self);
  /**
   * Parses a JSON String into a new config and returns its address; detail about a failed parse is
   * reached through the ATJSONParseError entries that follow.
   */
  public final static native long ATConfig_parse(String json);
  public final static native void delete_ATConfig(long selfPtr);
  public final static native long new_ATConfig();
  /**
   * None of these last-error entries takes an object address, so the last-error record they act on
   * is shared by every caller instead of belonging to one parse or one config; resetting it clears
   * it for all of them.
   */
  public final static native void ATJSONParseErrorLastReset();
  public final static native void ATJSONParseErrorLastPushArrayIndexAtFront(int index);
  /**
   * The key is passed together with an explicit length as a long, so the native side is told the
   * length alongside the Java String.
   */
  public final static native void ATJSONParseErrorLastPushKeyAtFront(String key, long keyLength);
  /**
   * Returns the address of the last error object, whose code and key path are then read through
   * ATJSONParseError_code_get and ATJSONParseError_keyPath_get.
   */
  public final static native long _ATJSONParseErrorGetLast();
  public final static native int ATJSONParseError_code_get(long selfPtr, ATJSONParseError self);
  public final static native String ATJSONParseError_keyPath_get(long selfPtr, ATJSONParseError self);
  /**
   * Bound on MIDI items for a port config item, read from the library so Java checks match the
   * native limit.
   */
  public final static native int ATPortConfigMaxNumberOfMIDIItems_get();
  /**
   * Reads the modifier from an item value; ATPortConfigItemValueTypeCanHaveModifiers on the next
   * line tells which value types this applies to.
   */
  public final static native int ATPortConfigItemValue_modifier(long selfPtr, ATPortConfigItemValue self);
  public final static native boolean ATPortConfigItemValueTypeCanHaveModifiers(int type);
  public final static native String ATPortConfigItemValueTypeDescription(int type);
  /**
   * The shortDescription flag chooses between two renderings of the same code; the keyboard,
   * consumer, mouse and modifier description entries all take it.
   */
  public final static native String ATPortConfigItemValueCodeConsumerDescription(int code, boolean shortDescription);
  public final static native String ATPortConfigItemValueCodeKeyboardDescription(int code, boolean shortDescription);
  public final static native void ATPortConfigItemValueCodeMouseDescription(long outPtr, ATString out, int code, boolean shortDescription);
  /**
   * The four modifier masks are read from the library as constants instead of being written as
   * Java literals, so Java stays in step with whatever values the native side uses.
   */
  public final static native int ATPortConfigItemValueModifierAltMask_get();
  public final static native int ATPortConfigItemValueModifierCtrlMask_get();
  public final static native int ATPortConfigItemValueModifierGuiMask_get();
  public final static native int ATPortConfigItemValueModifierShiftMask_get();
  public final static native void ATPortConfigItemValueModifierDescription(long outPtr, ATString out, int modifier, boolean shortDescription);
  /**
   * The Parsed value has nested Consumer, Keyboard, MIDI and Mouse parts, each with its own code
   * or modifier accessors and its own new_ and delete_ pair; each accessor takes the nested part's
   * address, not the outer value's.
   */
  public final static native int ATPortConfigItemValueParsed_Consumer_code_get(long selfPtr, ATPortConfigItemValueParsed.Consumer self);
  public final static native void ATPortConfigItemValueParsed_Consumer_code_set(long selfPtr, ATPortConfigItemValueParsed.Consumer self, int code);
  public final static native void delete_ATPortConfigItemValueParsed_Consumer(long selfPtr);
  public final static native long new_ATPortConfigItemValueParsed_Consumer();
  public final static native int ATPortConfigItemValueParsed_Keyboard_code_get(long selfPtr, ATPortConfigItemValueParsed.Keyboard self);
  public final static native void ATPortConfigItemValueParsed_Keyboard_code_set(long selfPtr, ATPortConfigItemValueParsed.Keyboard self, int code);
  public final static native int ATPortConfigItemValueParsed_Keyboard_modifier_get(long selfPtr, ATPortConfigItemValueParsed.Keyboard self);
  public final static native void ATPortConfigItemValueParsed_Keyboard_modifier_set(long selfPtr, ATPortConfigItemValueParsed.Keyboard self, int modifier);
  public final static native void delete_ATPortConfigItemValueParsed_Keyboard(long selfPtr);
  public final static native long new_ATPortConfigItemValueParsed_Keyboard();
  /**
   * The MIDI part keeps a message count as a long separately from the messages array, with its own
   * setter, so code that replaces the messages through the set entry below may also have to set
   * the count.
   */
  public final static native long ATPortConfigItemValueParsed_MIDI_messageCount_get(long selfPtr, ATPortConfigItemValueParsed.MIDI self);
  public final static native void ATPortConfigItemValueParsed_MIDI_messageCount_set(long selfPtr, ATPortConfigItemValueParsed.MIDI self, long count);
  /**
   * MIDI message lists move as long[] here and elsewhere in this class, one address per message,
   * the same form that ATMIDIMessageArrayCompile and ATMIDIMessageParserParse use.
   */
  public final static native long[] ATPortConfigItemValueParsed_MIDI_messages_get(long selfPtr, ATPortConfigItemValueParsed.MIDI self);
  public final static native void ATPortConfigItemValueParsed_MIDI_messages_set(long selfPtr, ATPortConfigItemValueParsed.MIDI self, long[] messages);
  public final static native void delete_ATPortConfigItemValueParsed_MIDI(long selfPtr);
  public final static native long new_ATPortConfigItemValueParsed_MIDI();
  public final static native int ATPortConfigItemValueParsed_Mouse_code_get(long selfPtr, ATPortConfigItemValueParsed.Mouse self);
  public final static native void ATPortConfigItemValueParsed_Mouse_code_set(long selfPtr, ATPortConfigItemValueParsed.Mouse self, int code);
  public final static native int ATPortConfigItemValueParsed_Mouse_modifier_get(long selfPtr, ATPortConfigItemValueParsed.Mouse self);
  public final static native void ATPortConfigItemValueParsed_Mouse_modifier_set(long selfPtr, ATPortConfigItemValueParsed.Mouse self, int modifier);
  public final static native void delete_ATPortConfigItemValueParsed_Mouse(long selfPtr);
  public final static native long new_ATPortConfigItemValueParsed_Mouse();
  /**
   * The outer Parsed getters return the address of a nested part and the setters copy a nested
   * part in by address, so a Consumer, Keyboard, MIDI or Mouse object can be built on its own and
   * then attached.
   */
  public final static native long ATPortConfigItemValueParsed_consumer_get(long selfPtr, ATPortConfigItemValueParsed self);
  public final static native void ATPortConfigItemValueParsed_consumer_set(long selfPtr, ATPortConfigItemValueParsed self, long consumerPtr, ATPortConfigItemValueParsed.Consumer consumer);
  public final static native long ATPortConfigItemValueParsed_keyboard_get(long selfPtr, ATPortConfigItemValueParsed self);
  public final static native void ATPortConfigItemValueParsed_keyboard_set(long selfPtr, ATPortConfigItemValueParsed self, long keyboardPtr, ATPortConfigItemValueParsed.Keyboard keyboard);
  public final static native long ATPortConfigItemValueParsed_midi_get(long selfPtr, ATPortConfigItemValueParsed self);
  public final static native void ATPortConfigItemValueParsed_midi_set(long selfPtr, ATPortConfigItemValueParsed self, long midiPtr, ATPortConfigItemValueParsed.MIDI midi);
  public final static native long ATPortConfigItemValueParsed_mouse_get(long selfPtr, ATPortConfigItemValueParsed self);
  public final static native void ATPortConfigItemValueParsed_mouse_set(long selfPtr, ATPortConfigItemValueParsed self, long mousePtr, ATPortConfigItemValueParsed.Mouse mouse);
  public final static native void delete_ATPortConfigItemValueParsed(long selfPtr);
  public final static native long new_ATPortConfigItemValueParsed();
  /**
   * compile reports success as a boolean; getCodeData on the next line returns the encoded bytes
   * as a Java byte[].
   */
  public final static native boolean ATPortConfigItemValue_compile(long selfPtr, ATPortConfigItemValue self);
  public final static native byte[] ATPortConfigItemValue_getCodeData(long selfPtr, ATPortConfigItemValue self);
  public final static native long ATPortConfigItemValue_copy(long selfPtr, ATPortConfigItemValue self);
  public final static native boolean ATPortConfigItemValue_isEmpty_get(long selfPtr, ATPortConfigItemValue self);
  public final static native boolean ATPortConfigItemValue_equals(long selfPtr, ATPortConfigItemValue self, long otherPtr, ATPortConfigItemValue other);
  public final static native String ATPortConfigItemValue_description(long selfPtr, ATPortConfigItemValue self, boolean shortDescription);
  /**
   * Returns the address of an off value derived from this value; canMergeWithOffValue and
   * canHaveOffValue_get below tell whether an off value applies to it at all.
   */
  public final static native long ATPortConfigItemValue_associatedOffValue(long selfPtr, ATPortConfigItemValue self);
  public final static native boolean ATPortConfigItemValue_canMergeWithOffValue(long selfPtr, ATPortConfigItemValue self, long offValuePtr, ATPortConfigItemValue offValue);
  public final static native boolean ATPortConfigItemValue_canHaveOffValue_get(long selfPtr, ATPortConfigItemValue self);
  public final static native long ATPortConfigItemValue_parsed_get(long selfPtr, ATPortConfigItemValue self);
  public final static native int ATPortConfigItemValue_type_get(long selfPtr, ATPortConfigItemValue self);
  public final static native void delete_ATPortConfigItemValue(long selfPtr);
  /**
   * The numbered suffixes keep each constructor variant under its own native name; variants 2 and
   * 4 both take two ints, modifier and code, so only the name tells them apart and the caller must
   * pick the one for the intended value type. Under the JNI naming rule,
   * new_ATPortConfigItemValue__SWIG_0 links to the symbol part
   * new_1ATPortConfigItemValue_1_1SWIG_10.
   */
  public final static native long new_ATPortConfigItemValue__SWIG_0();
  public final static native long new_ATPortConfigItemValue__SWIG_1(int type);
  public final static native long new_ATPortConfigItemValue__SWIG_2(int modifier, int code);
  public final static native long new_ATPortConfigItemValue__SWIG_3(int code);
  public final static native long new_ATPortConfigItemValue__SWIG_4(int modifier, int code);
  /**
   * The MIDI form of the constructor takes its messages as a long[] of message addresses rather
   * than as bytes.
   */
  public final static native long new_ATPortConfigItemValue__SWIG_5(long[] messages);
  public final static native int ATPortConfigItemExtendedMinimumDataLength_get();
  public final static native String ATPortConfigItemMechanismDescription(int mechanism);
  public final static native boolean ATPortConfigItem_hasOffValue_get(long selfPtr, ATPortConfigItem self);
  public final static native boolean ATPortConfigItem_isEmpty_get(long selfPtr, ATPortConfigItem self);
  public final static native long ATPortConfigItem_copy(long selfPtr, ATPortConfigItem self);
  public final static native boolean ATPortConfigItem_equals(long selfPtr, ATPortConfigItem self, long otherPtr, ATPortConfigItem other);
  public final static native String ATPortConfigItem_description(long selfPtr, ATPortConfigItem self);
  public final static native int ATPortConfigItem_mechanism_get(long selfPtr, ATPortConfigItem self);
  public final static native long ATPortConfigItem_onValue_get(long selfPtr, ATPortConfigItem self);
  public final static native long ATPortConfigItem_offValue_get(long selfPtr, ATPortConfigItem self);
  public final static native void delete_ATPortConfigItem(long selfPtr);
  public final static native long new_ATPortConfigItem__SWIG_0();
  /**
   * An item is built from a mechanism int plus an on value and an off value, each passed as
   * address plus object.
   */
  public final static native long new_ATPortConfigItem__SWIG_1(int mechanism, long onValuePtr, ATPortConfigItemValue onValue, long offValuePtr, ATPortConfigItemValue offValue);
  public final static native int ATPortConfigSequenceOptionsMaskAll_get();
  public final static native String ATPortConfigSequenceTypeDescription(int type);
  /**
   * Static, with no config address: it answers, for a given data size in bytes, how many items
   * fit, so callers can size a config before creating one.
   */
  public final static native long ATPortConfig_maxNumberOfItemsForDataSize(long dataSize);
  public final static native long ATPortConfig_copy(long selfPtr, ATPortConfig self);
  /**
   * Capacity, item count and non-empty item count are three separate readers, so an item that is
   * present but empty counts toward numberOfItems and not toward numberOfNonEmptyItems.
   */
  public final static native long ATPortConfig_capacity_get(long selfPtr, ATPortConfig self);
  public final static native long ATPortConfig_numberOfItems_get(long selfPtr, ATPortConfig self);
  public final static native long ATPortConfig_numberOfNonEmptyItems_get(long selfPtr, ATPortConfig self);
  public final static native boolean ATPortConfig_removeAllItems(long selfPtr, ATPortConfig self);
  /**
   * Item positions are long indexes; setItem, removeItem, insertItem and ATPortConfigReplaceItem
   * all report by boolean whether the change was made.
   */
  public final static native long ATPortConfig_getItem(long selfPtr, ATPortConfig self, long index);
  public final static native boolean ATPortConfig_setItem(long selfPtr, ATPortConfig self, long itemPtr, ATPortConfigItem item, long index);
  public final static native boolean ATPortConfig_removeItem(long selfPtr, ATPortConfig self, long index);
  /**
   * Takes the length of the item about to be added as a short, so space is judged by encoded
   * length rather than by item count alone.
   */
  public final static native boolean ATPortConfig_hasSpaceForAnotherItem(long selfPtr, ATPortConfig self, short itemLength);
  public final static native boolean ATPortConfig_appendItem(long selfPtr, ATPortConfig self, long itemPtr, ATPortConfigItem item);
  public final static native boolean ATPortConfig_insertItem(long selfPtr, ATPortConfig self, long itemPtr, ATPortConfigItem item, long index);
  public final static native boolean ATPortConfigReplaceItem(long selfPtr, ATPortConfig self, long itemPtr, ATPortConfigItem item, long index);
  public final static native boolean ATPortConfig_isEmpty_get(long selfPtr, ATPortConfig self);
  public final static native long[] ATPortConfig_items_get(long selfPtr, ATPortConfig self);
  public final static native int ATPortConfig_type_get(long selfPtr, ATPortConfig self);
  public final static native void ATPortConfig_type_set(long selfPtr, ATPortConfig self, int type);
  public final static native boolean ATPortConfig_equals(long selfPtr, ATPortConfig self, long otherPtr, ATPortConfig other);
  /**
   * Returns the address of the parsed config; the long[] named consumed is the only route for a
   * count to come back from the same call.
   */
  public final static native long ATPortConfig_parse(byte[] data, long[] consumed);
  /**
   * Three byte encodings are offered: getData for the whole config and separate standard and
   * extended sequence data, each returned as a fresh Java byte[].
   */
  public final static native byte[] ATPortConfig_getData(long selfPtr, ATPortConfig self);
  public final static native byte[] ATPortConfig_standardSequenceData(long selfPtr, ATPortConfig self);
  public final static native byte[] ATPortConfig_extendedSequenceData(long selfPtr, ATPortConfig self);
  public final static native String ATPortConfig_description(long selfPtr, ATPortConfig self);
  public final static native void delete_ATPortConfig(long selfPtr);
  public final static native long new_ATPortConfig__SWIG_0();
  /**
   * Builds a config from a type and a long[] of item addresses in one call, instead of appending
   * items one by one.
   */
  public final static native long new_ATPortConfig__SWIG_1(int type, long[] items);
  /**
   * The forScanResponse flag tells the parser which advertising payload the bytes came from; the
   * result is the address of the parsed manufacturer data.
   */
  public final static native long ATBLEAdvertisementManufacturerData_parse(byte[] data, boolean forScanResponse);
  public final static native int ATBLEAdvertisementManufacturerData_companyID_get(long selfPtr, ATBLEAdvertisementManufacturerData self);
  public final static native void ATBLEAdvertisementManufacturerData_companyID_set(long selfPtr, ATBLEAdvertisementManufacturerData self, int companyID);
  public final static native int ATBLEAdvertisementManufacturerData_modelID_get(long selfPtr, ATBLEAdvertisementManufacturerData self);
  public final static native void ATBLEAdvertisementManufacturerData_modelID_set(long selfPtr, ATBLEAdvertisementManufacturerData self, int modelID);
  public final static native int ATBLEAdvertisementManufacturerData_flags_get(long selfPtr, ATBLEAdvertisementManufacturerData self);
  public final static native void ATBLEAdvertisementManufacturerData_flags_set(long selfPtr, ATBLEAdvertisementManufacturerData self, int flags);
  /**
   * includeCompanyID chooses whether the company ID field is written into the returned bytes.
   */
  public final static native byte[] ATBLEAdvertisementManufacturerData_getData(long selfPtr, ATBLEAdvertisementManufacturerData self, boolean includeCompanyID);
  public final static native void delete_ATBLEAdvertisementManufacturerData(long selfPtr);
  public final static native long new_ATBLEAdvertisementManufacturerData();
  /**
   * Each UUID getter returns the address of a native ATBLEUUID constant for a characteristic or
   * service; its raw bytes are read through ATBLEUUID_UUIDData_get.
   */
  public final static native long ATBLEUUIDAlmeLiaConnectionControlCharacteristic_get();
  public final static native long ATBLEUUIDAlmeLiaConnectionConfigurationCharacteristic_get();
  public final static native long ATBLEUUIDAlmeLiaChargingStateCharacteristic_get();
  public final static native long ATBLEUUIDAlmeLiaPairingMethodCharacteristic_get();
  public final static native long ATBLEUUIDAlmeLiaPairingStateCharacteristic_get();
  public final static native long ATBLEUUIDAlmeLiaDeviceModeCharacteristic_get();
  public final static native long ATBLEUUIDAlmeLiaDigitalPortStateCharacteristic_get();
  public final static native long ATBLEUUIDAlmeLiaDigitalPortsAvailableCharacteristic_get();
  public final static native long ATBLEUUIDAlmeLiaAnalogPortStateCharacteristic_get();
  public final static native long ATBLEUUIDAlmeLiaAnalogPortsAvailableCharacteristic_get();
  public final static native long ATBLEUUIDAlmeLiaAnalogPortsConnectedCharacteristic_get();
  public final static native long ATBLEUUIDAlmeLiaDelayBeforeRepeatCharacteristic_get();
  public final static native long ATBLEUUIDAlmeLiaRepeatRateCharacteristic_get();
  public final static native long ATBLEUUIDAlmeLiaDebounceTimeCharacteristic_get();
  public final static native long ATBLEUUIDAlmeLiaModeFeaturesCharacteristic_get();
  public final static native long ATBLEUUIDAlmeLiaIdlePowerOffCharacteristic_get();
  public final static native long ATBLEUUIDAlmeLiaDeviceParametersService_get();
  public final static native long ATBLEUUIDAlmeLiaStateService_get();
  public final static native long ATBLEUUIDAlmeLiaChargingStateService_get();
  public final static native long ATBLEUUIDAlmeLiaProgrammingService_get();
  public final static native long ATBLEUUIDAlmeLiaDeviceInfoService_get();
  public final static native long ATBLEUUIDAlmeLiaOEMCharacteristic_get();
  public final static native long ATBLEUUIDAlmeLiaSDKVersionCharacteristic_get();
  public final static native long ATBLEUUIDAlmeLiaOTAService_get();
  public final static native long ATBLEUUIDAlmeLiaPortConfigMaxLengthCharacteristic_get();
  public final static native long ATBLEUUIDAlmeLiaPortConfigCharacteristic_get();
  public final static native long ATBLEUUIDAlmeLiaAnalogActionCharacteristic_get();
  public final static native long ATBLEUUIDAlmeLiaAnalogInputConfigCharacteristic_get();
  public final static native long ATBLEUUIDAlmeLiaAnalogPortConfigCharacteristic_get();
  public final static native String ATBLEATTResponseDescription(int response);
  /**
   * Writes into the ATBLEUUID given as result rather than returning a new object, so the caller
   * supplies both the source and the target UUID.
   */
  public final static native void ATBLEUUIDReverse(long uuidPtr, ATBLEUUID uuid, long resultPtr, ATBLEUUID result);
  public final static native byte[] ATBLEUUID_UUIDData_get(long selfPtr, ATBLEUUID self);
  public final static native void delete_ATBLEUUID(long selfPtr);
  public final static native long new_ATBLEUUID();
  /**
   * Like ATMIDIValueInvalid_get below, this is a sentinel read from the library; compare against
   * it instead of a literal.
   */
  public final static native int ATMIDILongValueInvalid_get();
  public final static native int ATMIDILongValueBytes_LSB_get(long selfPtr, ATMIDILongValueBytes self);
  public final static native void ATMIDILongValueBytes_LSB_set(long selfPtr, ATMIDILongValueBytes self, int lsb);
  public final static native int ATMIDILongValueBytes_MSB_get(long selfPtr, ATMIDILongValueBytes self);
  public final static native void ATMIDILongValueBytes_MSB_set(long selfPtr, ATMIDILongValueBytes self, int msb);
  public final static native boolean ATMIDILongValueBytes_equals(long selfPtr, ATMIDILongValueBytes self, long otherPtr, ATMIDILongValueBytes other);
  /**
   * join combines the MSB and LSB fields held in the object into one int; the third constructor
   * below goes the other way, from one int value.
   */
  public final static native int ATMIDILongValueBytes_join(long selfPtr, ATMIDILongValueBytes self);
  public final static native void delete_ATMIDILongValueBytes(long selfPtr);
  public final static native long new_ATMIDILongValueBytes__SWIG_0();
  public final static native long new_ATMIDILongValueBytes__SWIG_1(int msb, int lsb);
  public final static native long new_ATMIDILongValueBytes__SWIG_2(int value);
  /**
   * Both this size entry and ATMIDIMessageArrayCompile take the runningStatus flag, so a size
   * computed here matches the compiled bytes only when both calls use the same flag value.
   */
  public final static native long ATMIDIMessageArraySizeOfCompiledMessages(long[] messages, boolean runningStatus);
  public final static native boolean ATMIDIMessageArrayCompile(long[] messages, boolean runningStatus, ATMutableBytes data);
  /**
   * Two description forms: this one joins all messages into one ATString using the given
   * separator, while the List form returns a long[] with one entry per message.
   */
  public final static native void ATMIDIMessageArrayGetDescription(long outPtr, ATString out, long[] messages, boolean shortDescription, boolean includeChannel, String separator);
  public final static native long[] ATMIDIMessageArrayGetDescriptionList(long[] messages, boolean shortDescription, boolean includeChannel);
  /**
   * Parses raw MIDI bytes into a long[] of message addresses, the form the array compile and
   * description entries above accept.
   */
  public final static native long[] ATMIDIMessageParserParse(byte[] data);
  /**
   * Each Parsed getter returns the address of one typed view of the message, such as a note or
   * control change; the typed views have their own field accessors and delete_ entries below.
   */
  public final static native long ATMIDIMessage_Parsed_note_get(long selfPtr, ATMIDIMessage.Parsed self);
  public final static native long ATMIDIMessage_Parsed_polyphonicAftertouch_get(long selfPtr, ATMIDIMessage.Parsed self);
  public final static native long ATMIDIMessage_Parsed_controlChange_get(long selfPtr, ATMIDIMessage.Parsed self);
  public final static native long ATMIDIMessage_Parsed_programChange_get(long selfPtr, ATMIDIMessage.Parsed self);
  public final static native long ATMIDIMessage_Parsed_channelAftertouch_get(long selfPtr, ATMIDIMessage.Parsed self);
  public final static native long ATMIDIMessage_Parsed_pitchWheel_get(long selfPtr, ATMIDIMessage.Parsed self);
  public final static native long ATMIDIMessage_Parsed_systemExclusive_get(long selfPtr, ATMIDIMessage.Parsed self);
  public final static native long ATMIDIMessage_Parsed_systemCommonQuarterFrame_get(long selfPtr, ATMIDIMessage.Parsed self);
  public final static native long ATMIDIMessage_Parsed_systemCommonSongPointer_get(long selfPtr, ATMIDIMessage.Parsed self);
  public final static native long ATMIDIMessage_Parsed_systemCommonSongSelect_get(long selfPtr, ATMIDIMessage.Parsed self);
  public final static native void delete_ATMIDIMessage_Parsed(long selfPtr);
  /**
   * messageType and channel are the only plain int fields on a message; the typed data is reached
   * through parsed_get and the raw bytes through messageData_get.
   */
  public final static native int ATMIDIMessage_messageType_get(long selfPtr, ATMIDIMessage self);
  public final static native void ATMIDIMessage_messageType_set(long selfPtr, ATMIDIMessage self, int messageType);
  public final static native int ATMIDIMessage_channel_get(long selfPtr, ATMIDIMessage self);
  public final static native void ATMIDIMessage_channel_set(long selfPtr, ATMIDIMessage self, int channel);
  public final static native long ATMIDIMessage_parsed_get(long selfPtr, ATMIDIMessage self);
  public final static native byte[] ATMIDIMessage_messageData_get(long selfPtr, ATMIDIMessage self);
  public final static native long ATMIDIMessage_copy(long selfPtr, ATMIDIMessage self);
  public final static native void delete_ATMIDIMessage(long selfPtr);
  public final static native long new_ATMIDIMessage__SWIG_0();
  public final static native long new_ATMIDIMessage__SWIG_1(int messageType, int channel);
  /**
   * Compiling and removing compiled data both return a long address rather than changing state in
   * place, so the caller must use the returned address.
   */
  public final static native long ATMIDIMessageCompile(long selfPtr, ATMIDIMessage self);
  public final static native void ATMIDIMessage_setSysexData(long selfPtr, ATMIDIMessage self, byte[] data);
  public final static native long ATMIDIMessageRemoveCompiledData(long selfPtr, ATMIDIMessage self);
  public final static native boolean ATMIDIMessage_equals(long selfPtr, ATMIDIMessage self, long otherPtr, ATMIDIMessage other);
  public final static native void ATMIDIMessageGetDescription(long outPtr, ATString out, long messagePtr, ATMIDIMessage message, boolean shortDescription);
  /**
   * Returns the address of a new message with the channel changed, which keeps the message at
   * selfPtr as it was.
   */
  public final static native long ATMIDIMessage_messageByChangingChannel(long selfPtr, ATMIDIMessage self, int channel);
  /**
   * The factories from here to systemRealTimeReset each build one message kind from its own fields
   * and return its address; the channel voice ones take a channel, the system ones do not.
   */
  public final static native long ATMIDIMessage_note(int channel, boolean on, int noteNumber, int velocity);
  public final static native long ATMIDIMessage_polyphonicAftertouch(int channel, int noteNumber, int pressure);
  public final static native long ATMIDIMessage_controlChange(int channel, int controller, int value);
  public final static native long ATMIDIMessage_programChange(int channel, int programNumber);
  public final static native long ATMIDIMessage_channelAftertouch(int channel, int pressure);
  public final static native long ATMIDIMessage_pitchWheel(int channel, int value);
  public final static native long ATMIDIMessage_systemExclusive(int manufacturerID, byte[] data);
  public final static native long ATMIDIMessage_systemCommonQuarterFrame(int data);
  public final static native long ATMIDIMessage_systemCommonSongPointer(int value);
  public final static native long ATMIDIMessage_systemCommonSongSelect(int songNumber);
  public final static native long ATMIDIMessage_systemCommonTuneRequest();
  public final static native long ATMIDIMessage_systemRealTimeTimingClock();
  public final static native long ATMIDIMessage_systemRealTimeStart();
  public final static native long ATMIDIMessage_systemRealTimeContinue();
  public final static native long ATMIDIMessage_systemRealTimeStop();
  public final static native long ATMIDIMessage_systemRealTimeActiveSensing();
  public final static native long ATMIDIMessage_systemRealTimeReset();
  /**
   * The typed message views from here to the song select view expose get and set pairs for their
   * fields and a delete_ entry, but no new_ entry, so instances come from the Parsed getters.
   */
  public final static native int ATMIDIMessageNote_noteNumber_get(long selfPtr, ATMIDIMessageNote self);
  public final static native void ATMIDIMessageNote_noteNumber_set(long selfPtr, ATMIDIMessageNote self, int noteNumber);
  public final static native int ATMIDIMessageNote_velocity_get(long selfPtr, ATMIDIMessageNote self);
  public final static native void ATMIDIMessageNote_velocity_set(long selfPtr, ATMIDIMessageNote self, int velocity);
  public final static native void delete_ATMIDIMessageNote(long selfPtr);
  public final static native int ATMIDIMessagePolyphonicAftertouch_noteNumber_get(long selfPtr, ATMIDIMessagePolyphonicAftertouch self);
  public final static native void ATMIDIMessagePolyphonicAftertouch_noteNumber_set(long selfPtr, ATMIDIMessagePolyphonicAftertouch self, int noteNumber);
  public final static native int ATMIDIMessagePolyphonicAftertouch_pressure_get(long selfPtr, ATMIDIMessagePolyphonicAftertouch self);
  public final static native void ATMIDIMessagePolyphonicAftertouch_pressure_set(long selfPtr, ATMIDIMessagePolyphonicAftertouch self, int pressure);
  public final static native void delete_ATMIDIMessagePolyphonicAftertouch(long selfPtr);
  public final static native int ATMIDIMessageControlChange_controller_get(long selfPtr, ATMIDIMessageControlChange self);
  public final static native void ATMIDIMessageControlChange_controller_set(long selfPtr, ATMIDIMessageControlChange self, int controller);
  public final static native int ATMIDIMessageControlChange_value_get(long selfPtr, ATMIDIMessageControlChange self);
  public final static native void ATMIDIMessageControlChange_value_set(long selfPtr, ATMIDIMessageControlChange self, int value);
  public final static native void delete_ATMIDIMessageControlChange(long selfPtr);
  public final static native int ATMIDIMessageProgramChange_programNumber_get(long selfPtr, ATMIDIMessageProgramChange self);
  public final static native void ATMIDIMessageProgramChange_programNumber_set(long selfPtr, ATMIDIMessageProgramChange self, int programNumber);
  public final static native void delete_ATMIDIMessageProgramChange(long selfPtr);
  public final static native int ATMIDIMessageChannelAftertouch_pressure_get(long selfPtr, ATMIDIMessageChannelAftertouch self);
  public final static native void ATMIDIMessageChannelAftertouch_pressure_set(long selfPtr, ATMIDIMessageChannelAftertouch self, int pressure);
  public final static native void delete_ATMIDIMessageChannelAftertouch(long selfPtr);
  public final static native int ATMIDIMessagePitchWheel_value_get(long selfPtr, ATMIDIMessagePitchWheel self);
  public final static native void ATMIDIMessagePitchWheel_value_set(long selfPtr, ATMIDIMessagePitchWheel self, int value);
  public final static native void delete_ATMIDIMessagePitchWheel(long selfPtr);
  /**
   * System exclusive data travels as a Java byte[] in both directions, unlike the int fields of
   * the other views.
   */
  public final static native byte[] ATMIDIMessageSystemExclusive_data_get(long selfPtr, ATMIDIMessageSystemExclusive self);
  public final static native void ATMIDIMessageSystemExclusive_data_set(long selfPtr, ATMIDIMessageSystemExclusive self, byte[] data);
  public final static native int ATMIDIMessageSystemExclusive_manufacturerID_get(long selfPtr, ATMIDIMessageSystemExclusive self);
  public final static native void ATMIDIMessageSystemExclusive_manufacturerID_set(long selfPtr, ATMIDIMessageSystemExclusive self, int manufacturerID);
  public final static native void delete_ATMIDIMessageSystemExclusive(long selfPtr);
  public final static native int ATMIDIMessageSystemCommonQuarterFrame_data_get(long selfPtr, ATMIDIMessageSystemCommonQuarterFrame self);
  public final static native void ATMIDIMessageSystemCommonQuarterFrame_data_set(long selfPtr, ATMIDIMessageSystemCommonQuarterFrame self, int data);
  public final static native void delete_ATMIDIMessageSystemCommonQuarterFrame(long selfPtr);
  public final static native int ATMIDIMessageSystemCommonSongPointer_value_get(long selfPtr, ATMIDIMessageSystemCommonSongPointer self);
  public final static native void ATMIDIMessageSystemCommonSongPointer_value_set(long selfPtr, ATMIDIMessageSystemCommonSongPointer self, int value);
  public final static native void delete_ATMIDIMessageSystemCommonSongPointer(long selfPtr);
  public final static native int ATMIDIMessageSystemCommonSongSelect_songNumber_get(long selfPtr, ATMIDIMessageSystemCommonSongSelect self);
  public final static native void ATMIDIMessageSystemCommonSongSelect_songNumber_set(long selfPtr, ATMIDIMessageSystemCommonSongSelect self, int songNumber);
  public final static native void delete_ATMIDIMessageSystemCommonSongSelect(long selfPtr);
  /**
   * An RPN is turned into messages by ATMIDIRPNGetMessages and recovered by ATMIDIRPNParse, which
   * reads from a long[] of message addresses and can hand a count back through the long[] named
   * consumed.
   */
  public final static native void ATMIDIRPNGetDescription(long outPtr, ATString out, long rpnPtr, ATMIDIRPN rpn, boolean shortDescription);
  public final static native long[] ATMIDIRPNGetMessages(long selfPtr, ATMIDIRPN self);
  public final static native long ATMIDIRPNParse(long[] messages, long[] consumed);
  /**
   * The nested Value holds a data entry int and an increment flag; it has its own new_ and delete_
   * pair and is attached to an RPN by address through ATMIDIRPN_value_set.
   */
  public final static native int ATMIDIRPN_Value_dataEntryValue_get(long selfPtr, ATMIDIRPN.Value self);
  public final static native void ATMIDIRPN_Value_dataEntryValue_set(long selfPtr, ATMIDIRPN.Value self, int dataEntryValue);
  public final static native boolean ATMIDIRPN_Value_isIncrement_get(long selfPtr, ATMIDIRPN.Value self);
  public final static native void ATMIDIRPN_Value_isIncrement_set(long selfPtr, ATMIDIRPN.Value self, boolean isIncrement);
  public final static native void delete_ATMIDIRPN_Value(long selfPtr);
  public final static native long new_ATMIDIRPN_Value();
  public final static native int ATMIDIRPN_address_get(long selfPtr, ATMIDIRPN self);
  public final static native void ATMIDIRPN_address_set(long selfPtr, ATMIDIRPN self, int address);
  public final static native int ATMIDIRPN_channel_get(long selfPtr, ATMIDIRPN self);
  public final static native void ATMIDIRPN_channel_set(long selfPtr, ATMIDIRPN self, int channel);
  /**
   * The two factories match the two kinds the isDataEntry field separates: a data entry carries an
   * int value, a data increment carries only the increment direction.
   */
  public final static native long ATMIDIRPN_dataEntry(int channel, boolean isNRPN, int address, int value);
  public final static native long ATMIDIRPN_dataIncrement(int channel, boolean isNRPN, int address, boolean isIncrement);
  public final static native boolean ATMIDIRPN_isDataEntry_get(long selfPtr, ATMIDIRPN self);
  public final static native void ATMIDIRPN_isDataEntry_set(long selfPtr, ATMIDIRPN self, boolean isDataEntry);
  public final static native boolean ATMIDIRPN_isNRPN_get(long selfPtr, ATMIDIRPN self);
  public final static native void ATMIDIRPN_isNRPN_set(long selfPtr, ATMIDIRPN self, boolean isNRPN);
  public final static native long ATMIDIRPN_value_get(long selfPtr, ATMIDIRPN self);
  public final static native void ATMIDIRPN_value_set(long selfPtr, ATMIDIRPN self, long valuePtr, ATMIDIRPN.Value value);
  public final static native void delete_ATMIDIRPN(long selfPtr);
  public final static native long new_ATMIDIRPN();
  public final static native int ATMIDIValueInvalid_get();
  /**
   * These control change helpers take only the controller number and need no object; the analog
   * flag of ATMIDIControlChangeIsSuitableForPortConfig lets the answer differ for analog and
   * digital ports.
   */
  public final static native boolean ATMIDIControlChangeHasOffValue(int controller);
  public final static native boolean ATMIDIControlChangeIsRPNRelated(int controller);
  public final static native boolean ATMIDIControlChangeIsRPN(int controller);
  public final static native boolean ATMIDIControlChangeIsSuitableForPortConfig(int controller, boolean analog);
  public final static native String ATMIDIControlChangeDescription(int controller, boolean shortDescription);
  /**
   * Associated data is a byte[] passed whole in both directions.
   */
  public final static native byte[] ATAnalogPortConfig_associatedData_get(long selfPtr, ATAnalogPortConfig self);
  public final static native void ATAnalogPortConfig_associatedData_set(long selfPtr, ATAnalogPortConfig self, byte[] associatedData);
  public final static native double ATAnalogPortConfig_multiplier_get(long selfPtr, ATAnalogPortConfig self);
  /**
   * The scale factor is stored as a short, and multiplier_get returns its double form; the static
   * scaleFactorToMultiplier performs the same conversion for a scale factor not held in a config.
   */
  public final static native short ATAnalogPortConfig_scaleFactor_get(long selfPtr, ATAnalogPortConfig self);
  public final static native void ATAnalogPortConfig_setScaleFactor(long selfPtr, ATAnalogPortConfig self, short scaleFactor);
  public final static native double ATAnalogPortConfig_scaleFactorToMultiplier(short scaleFactor);
  public final static native boolean ATAnalogPortConfig_invertInput_get(long selfPtr, ATAnalogPortConfig self);
  public final static native void ATAnalogPortConfig_invertInput_set(long selfPtr, ATAnalogPortConfig self, boolean invertInput);
  public final static native boolean ATAnalogPortConfig_logarithmic_get(long selfPtr, ATAnalogPortConfig self);
  public final static native long ATAnalogPortConfig_copy(long selfPtr, ATAnalogPortConfig self);
  public final static native int ATAnalogPortConfig_type_get(long selfPtr, ATAnalogPortConfig self);
  public final static native void ATAnalogPortConfig_setType(long selfPtr, ATAnalogPortConfig self, int type);
  public final static native void delete_ATAnalogPortConfig(long selfPtr);
  public final static native long new_ATAnalogPortConfig__SWIG_0();
  /**
   * Two filled constructors: one from a type and associated data bytes, one from a MIDI message
   * given by address; both also take invertInput, scaleFactor and logarithmic.
   */
  public final static native long new_ATAnalogPortConfig__SWIG_1(int type, boolean invertInput, short scaleFactor, boolean logarithmic, byte[] associatedData);
  public final static native long new_ATAnalogPortConfig__SWIG_2(long messagePtr, ATMIDIMessage message, boolean invertInput, short scaleFactor, boolean logarithmic);
  public final static native long ATAnalogPortConfig_MIDIMessage_get(long selfPtr, ATAnalogPortConfig self);
  public final static native void ATAnalogPortConfig_setMIDIMessage(long selfPtr, ATAnalogPortConfig self, long messagePtr, ATMIDIMessage message);
  public final static native void ATAnalogPortConfig_setInvertOutput(long selfPtr, ATAnalogPortConfig self, boolean invertOutput);
  public final static native void ATAnalogPortConfig_setLogarithmic(long selfPtr, ATAnalogPortConfig self, boolean logarithmic);
  public final static native byte[] ATAnalogPortConfig_getData(long selfPtr, ATAnalogPortConfig self);
  /**
   * The parse variant with the long[] named consumed can also return a count; the variant with
   * only data returns just the parsed address.
   */
  public final static native long ATAnalogPortConfig_parse__SWIG_0(byte[] data, long[] consumed);
  public final static native long ATAnalogPortConfig_parse__SWIG_1(byte[] data);
  /**
   * These three entries take the config as a plain argument instead of self, alongside the method
   * style setType, setInvertOutput and setLogarithmic entries above that take the same arguments.
   */
  public final static native void ATAnalogPortConfigSetType(long configPtr, ATAnalogPortConfig config, int type);
  public final static native void ATAnalogPortConfigSetInvertOutput(long configPtr, ATAnalogPortConfig config, boolean invertOutput);
  public final static native void ATAnalogPortConfigSetLogarithmic(long configPtr, ATAnalogPortConfig config, boolean logarithmic);
  public final static native int ATAnalogPortConfigTypeNumberOfTypes_get();
  public final static native String ATAnalogPortConfigTypeDescription(int type);
  public final static native void ATAnalogPortConfigCompactDescription(long configPtr, ATAnalogPortConfig config, long outPtr, ATString out);
  public final static native String ATAnalogPortConfig_description(long selfPtr, ATAnalogPortConfig self, boolean shortDescription);
  public final static native boolean ATAnalogPortConfig_equals(long selfPtr, ATAnalogPortConfig self, long otherPtr, ATAnalogPortConfig other);
  /**
   * The port data entries take the object by address plus object; ParseData adds hasMode, hasPort,
   * hasAssociatedData, hasExtra and strict flags that tell the parser which fields the bytes are
   * expected to hold.
   */
  public final static native void ATAssociatedModePortDataDescription(long outPtr, ATString out, long portDataPtr, ATAssociatedModePortData portData);
  public final static native boolean ATAssociatedModePortDataValidate(long portDataPtr, ATAssociatedModePortData portData);
  public final static native boolean ATAssociatedModePortDataGetData(ATMutableBytes data, long portDataPtr, ATAssociatedModePortData portData);
  public final static native boolean ATAssociatedModePortDataParseData(byte[] data, long portDataPtr, ATAssociatedModePortData portData, boolean hasMode, boolean hasPort, boolean hasAssociatedData, boolean hasExtra, boolean strict);
  /**
   * The maximum length here excludes the associated data, so a caller must add the associated data
   * length to size a full buffer.
   */
  public final static native int ATAssociatedModePortDataMaxDataLengthExcludingAssociatedData_get();
  public final static native void ATAssociatedModePortData_associatedData_set(long selfPtr, ATAssociatedModePortData self, byte[] associatedData);
  public final static native byte[] ATAssociatedModePortData_associatedData_get(long selfPtr, ATAssociatedModePortData self);
  public final static native int ATAssociatedModePortData_mode_get(long selfPtr, ATAssociatedModePortData self);
  public final static native void ATAssociatedModePortData_mode_set(long selfPtr, ATAssociatedModePortData self, int mode);
  public final static native int ATAssociatedModePortData_port_get(long selfPtr, ATAssociatedModePortData self);
  public final static native void ATAssociatedModePortData_port_set(long selfPtr, ATAssociatedModePortData self, int port);
  public final static native void delete_ATAssociatedModePortData(long selfPtr);
  public final static native long new_ATAssociatedModePortData();
  /**
   * Analog input values have an int minimum and maximum read from the library, plus conversions to
   * and from a double unit value, so the raw and unit scales are both available.
   */
  public final static native int ATAnalogInputValueMinimum_get();
  public final static native int ATAnalogInputValueMaximum_get();
  public final static native int ATAnalogInputValueConvertFromUnit(double unitValue);
  public final static native double ATAnalogInputValueConvertToUnit(int value);
  public final static native boolean ATAnalogInputValueGetData(ATMutableBytes data, int value);
  public final static native boolean ATAnalogInputValueParseData(byte[] data, int[] value);
  public final static native void ATAnalogInputValueDescription(long outPtr, ATString out, int value);
  /**
   * Xm and Ym are int fields with get and set entries, while the constructor and ConvertFromUnit
   * take doubles.
   */
  public final static native void ATAnalogLogarithmicParameters_Xm_set(long selfPtr, ATAnalogLogarithmicParameters self, int xm);
  public final static native int ATAnalogLogarithmicParameters_Xm_get(long selfPtr, ATAnalogLogarithmicParameters self);
  public final static native void ATAnalogLogarithmicParameters_Ym_set(long selfPtr, ATAnalogLogarithmicParameters self, int ym);
  public final static native int ATAnalogLogarithmicParameters_Ym_get(long selfPtr, ATAnalogLogarithmicParameters self);
  /**
   * getParamsGiven has an int form and a double form, each deriving the parameters from a maximum
   * and the value at the X midpoint; the two Calculate entries below return just the Xm part for
   * each form.
   */
  public final static native long ATAnalogLogarithmicParameters_getParamsGiven__SWIG_0(int ym, int yAtXMidpoint);
  public final static native long ATAnalogLogarithmicParameters_getParamsGiven__SWIG_1(double ym, double yAtXMidpoint);
  public final static native int ATAnalogLogarithmicParametersCalculateXmGivenYmAndYAtXMidpoint(int ym, int yAtXMidpoint);
  public final static native double ATAnalogLogarithmicParametersCalculateXmGivenYmAndYAtXMidpointUnit(double ym, double yAtXMidpoint);
  public final static native boolean ATAnalogLogarithmicParameters_isLinear(long selfPtr, ATAnalogLogarithmicParameters self);
  public final static native long ATAnalogLogarithmicParametersLinear_get();
  /**
   * getFactors returns the address of a factors object whose correctOutput maps one int value; the
   * factors object has a delete_ entry but no new_ entry, so it comes from this getter.
   */
  public final static native long ATAnalogLogarithmicParameters_getFactors(long selfPtr, ATAnalogLogarithmicParameters self);
  public final static native long ATAnalogLogarithmicParametersConvertFromUnit(double xm, double ym);
  public final static native long ATAnalogLogarithmicParameters_parse(byte[] data);
  public final static native void delete_ATAnalogLogarithmicParameters(long selfPtr);
  public final static native long new_ATAnalogLogarithmicParameters(double xm, double ym);
  public final static native int ATAnalogLogarithmicCalculationFactors_correctOutput(long selfPtr, ATAnalogLogarithmicCalculationFactors self, int value);
  public final static native void delete_ATAnalogLogarithmicCalculationFactors(long selfPtr);
  /**
   * The action entries take the action by address plus object, except
   * ATAnalogActionIsPortSpecificAction, which works from an action int alone.
   */
  public final static native void ATAnalogActionDescription(long outPtr, ATString out, long actionPtr, ATAnalogAction action);
  public final static native boolean ATAnalogActionIsPortSpecificAction(int action);
  public final static native boolean ATAnalogActionGetData(ATMutableBytes data, long actionPtr, ATAnalogAction action);
  public final static native int ATAnalogActionMaxDataLength_get();
  public final static native long ATAnalogAction_parseData(byte[] data);
  /**
   * The parameters hold enabled, forceProprietary, hasMid, an associated axis and a logarithmic
   * parameters object set by address.
   */
  public final static native boolean ATAnalogActionParameters_enabled_get(long selfPtr, ATAnalogActionParameters self);
  public final static native void ATAnalogActionParameters_enabled_set(long selfPtr, ATAnalogActionParameters self, boolean enabled);
  public final static native boolean ATAnalogActionParameters_forceProprietary_get(long selfPtr, ATAnalogActionParameters self);
  public final static native void ATAnalogActionParameters_forceProprietary_set(long selfPtr, ATAnalogActionParameters self, boolean forceProprietary);
  public final static native boolean ATAnalogActionParameters_hasMid_get(long selfPtr, ATAnalogActionParameters self);
  public final static native void ATAnalogActionParameters_hasMid_set(long selfPtr, ATAnalogActionParameters self, boolean hasMid);
  public final static native int ATAnalogActionParameters_associatedAxis_get(long selfPtr, ATAnalogActionParameters self);
  public final static native void ATAnalogActionParameters_associatedAxis_set(long selfPtr, ATAnalogActionParameters self, int associatedAxis);
  public final static native long ATAnalogActionParameters_logarithmicParameters_get(long selfPtr, ATAnalogActionParameters self);
  public final static native void ATAnalogActionParameters_logarithmicParameters_set(long selfPtr, ATAnalogActionParameters self, long parametersPtr, ATAnalogLogarithmicParameters parameters);
  public final static native int ATAnalogAction_action_get(long selfPtr, ATAnalogAction self);
  public final static native int ATAnalogAction_port_get(long selfPtr, ATAnalogAction self);
  public final static native long ATAnalogAction_parameters_get(long selfPtr, ATAnalogAction self);
  public final static native void delete_ATAnalogAction(long selfPtr);
  public final static native long new_ATAnalogAction(int action, int port);
  /**
   * Each factory from here to calibrateCancel returns the address of one action for one port, or
   * for all ports in the All forms; only calibrateMin carries a hasMid flag and only
   * calibrateLogarithmicParameters carries parameters.
   */
  public final static native long ATAnalogAction_addAxisAssociation(int port, int axis);
  public final static native long ATAnalogAction_setForceProprietary(int port, boolean forceProprietary);
  public final static native long ATAnalogAction_setForceProprietaryAll(boolean forceProprietary);
  public final static native long ATAnalogAction_setEnabled(int port, boolean enabled);
  public final static native long ATAnalogAction_setEnabledAll(boolean enabled);
  public final static native long ATAnalogAction_calibrateBegin(int port);
  public final static native long ATAnalogAction_calibrateMax(int port);
  public final static native long ATAnalogAction_calibrateMid(int port);
  public final static native long ATAnalogAction_calibrateMin(int port, boolean hasMid);
  public final static native long ATAnalogAction_calibrateLogarithmicParameters(int port, long parametersPtr, ATAnalogLogarithmicParameters parameters);
  public final static native long ATAnalogAction_calibrateCancel(int port);
  /**
   * The calibration limits are min, mid and max ints with get and set pairs.
   */
  public final static native void ATAnalogInputConfigCalibrationLimits_min_set(long selfPtr, ATAnalogInputConfigCalibrationLimits self, int min);
  public final static native int ATAnalogInputConfigCalibrationLimits_min_get(long selfPtr, ATAnalogInputConfigCalibrationLimits self);
  public final static native void ATAnalogInputConfigCalibrationLimits_mid_set(long selfPtr, ATAnalogInputConfigCalibrationLimits self, int mid);
  public final static native int ATAnalogInputConfigCalibrationLimits_mid_get(long selfPtr, ATAnalogInputConfigCalibrationLimits self);
  public final static native void ATAnalogInputConfigCalibrationLimits_max_set(long selfPtr, ATAnalogInputConfigCalibrationLimits self, int max);
  public final static native int ATAnalogInputConfigCalibrationLimits_max_get(long selfPtr, ATAnalogInputConfigCalibrationLimits self);
  public final static native void delete_ATAnalogInputConfigCalibrationLimits(long selfPtr);
  public final static native long new_ATAnalogInputConfigCalibrationLimits();
  /**
   * The input config fields here have only getters; the only changes it offers go through the two
   * entries that take the config as an argument, for logarithmic parameters and clearing the axis
   * association.
   */
  public final static native boolean ATAnalogInputConfig_available_get(long selfPtr, ATAnalogInputConfig self);
  public final static native int ATAnalogInputConfig_calibrationState_get(long selfPtr, ATAnalogInputConfig self);
  public final static native boolean ATAnalogInputConfig_enabled_get(long selfPtr, ATAnalogInputConfig self);
  public final static native boolean ATAnalogInputConfig_forceProprietary_get(long selfPtr, ATAnalogInputConfig self);
  public final static native boolean ATAnalogInputConfig_calibrated_get(long selfPtr, ATAnalogInputConfig self);
  public final static native boolean ATAnalogInputConfig_inverted_get(long selfPtr, ATAnalogInputConfig self);
  public final static native boolean ATAnalogInputConfig_hasMidpoint_get(long selfPtr, ATAnalogInputConfig self);
  public final static native long ATAnalogInputConfig_limits_get(long selfPtr, ATAnalogInputConfig self);
  public final static native boolean ATAnalogInputConfig_hasLogarithmicParametersSet_get(long selfPtr, ATAnalogInputConfig self);
  public final static native int ATAnalogInputConfig_axisAssociation_get(long selfPtr, ATAnalogInputConfig self);
  public final static native int ATAnalogInputConfig_scaleFactor_get(long selfPtr, ATAnalogInputConfig self);
  public final static native void ATAnalogInputConfigSetLogarithmicParameters(long configPtr, ATAnalogInputConfig config, long parametersPtr, ATAnalogLogarithmicParameters parameters);
  public final static native void ATAnalogInputConfigClearAxisAssociation(long configPtr, ATAnalogInputConfig config);
  /**
   * The manager is built for a model ID and is the only holder in this class that applies actions
   * and hands out per-port input configs; getConfigForPort returns an address, not a Java object.
   */
  public final static native int ATAnalogInputConfigManager_currentlyCalibrating_get(long selfPtr, ATAnalogInputConfigManager self);
  public final static native byte[] ATAnalogInputConfigManager_getData(long selfPtr, ATAnalogInputConfigManager self);
  /**
   * The manager reads and writes the data for all ports as one byte[], and reports through a
   * boolean whether parsing worked.
   */
  public final static native boolean ATAnalogInputConfigManager_parseDataForAllPorts(long selfPtr, ATAnalogInputConfigManager self, byte[] data);
  public final static native void ATAnalogInputConfigManager_portConfigCleared(long selfPtr, ATAnalogInputConfigManager self, int port);
  /**
   * portConfigNeedsClearing and portConfigCleared work per port; the second is the call that
   * records a port as cleared.
   */
  public final static native boolean ATAnalogInputConfigManager_portConfigNeedsClearing(long selfPtr, ATAnalogInputConfigManager self, int port);
  public final static native boolean ATAnalogInputConfigManager_applyAction(long selfPtr, ATAnalogInputConfigManager self, long actionPtr, ATAnalogAction action, int port);
  public final static native long ATAnalogInputConfigManager_getConfigForPort(long selfPtr, ATAnalogInputConfigManager self, int port);
  /**
   * resetToStored takes no data, so it restores from state the manager already holds.
   */
  public final static native void ATAnalogInputConfigManager_resetToStored(long selfPtr, ATAnalogInputConfigManager self);
  public final static native void delete_ATAnalogInputConfigManager(long selfPtr);
  public final static native long new_ATAnalogInputConfigManager(int modelID);
  /**
   * The memory object has a trackHistory flag plus allFree, reset and unhook entries; the static
   * memory_get returns one address without any self, so every caller reaches the same instance.
   */
  public final static native boolean ATSCMemory_trackHistory_get(long selfPtr, ATSCMemory self);
  public final static native void ATSCMemory_trackHistory_set(long selfPtr, ATSCMemory self, boolean trackHistory);
  public final static native boolean ATSCMemory_allFree(long selfPtr, ATSCMemory self);
  public final static native void ATSCMemory_reset(long selfPtr, ATSCMemory self);
  public final static native void ATSCMemory_unhook(long selfPtr, ATSCMemory self);
  public final static native long ATSCMemory_memory_get();
  public final static native void delete_ATSCMemory(long selfPtr);
  public final static native long new_ATSCMemory();
  /**
   * The string pointer holds a Java String and a separate long length, both with get and set
   * entries, so the two can be set independently.
   */
  public final static native long ATStringPointer_length_get(long selfPtr, ATStringPointer self);
  public final static native void ATStringPointer_length_set(long selfPtr, ATStringPointer self, long length);
  public final static native String ATStringPointer_string_get(long selfPtr, ATStringPointer self);
  public final static native void ATStringPointer_string_set(long selfPtr, ATStringPointer self, String string);
  public final static native void delete_ATStringPointer(long selfPtr);
  public final static native long new_ATStringPointer();
  /**
   * ATString offers only getters, so its content is fixed when it is built with the String
   * constructor below or filled by one of the description entries that write into an outPtr.
   */
  public final static native long ATString_length_get(long selfPtr, ATString self);
  public final static native String ATString_string_get(long selfPtr, ATString self);
  public final static native void delete_ATString(long selfPtr);
  public final static native long new_ATString__SWIG_0();
  public final static native long new_ATString__SWIG_1(String string);
  /**
   * The localization domain is a String read from the library at run time.
   */
  public final static native String LOCALIZATION_DOMAIN_get();

  static {
    // The library loads when the class initialises, which happens before the first native call, so
    // every method above can link. The name is mapped per platform by System.mapLibraryName, for
    // example libatscwrapper.so on Linux or atscwrapper.dll on Windows; if it cannot be found,
    // loadLibrary throws UnsatisfiedLinkError here, and later uses of the class fail with
    // NoClassDefFoundError.
    System.loadLibrary("atscwrapper");
  }
}
