/*
 * Wraps a native device configuration reached through a JNI pointer, with has, get, set and clear
 * calls for each field that pass the pointer and this wrapper to ATSharedComponentsJNI. A wrapper
 * either owns its native object and frees it in delete or finalize, or only refers to one. Owning
 * wrappers come from the public constructor, parse, copy and defaultConfigForModelID. ConfigFields
 * names the field groups: getConfigFieldsSet reports which groups are present, and
 * configWithFields builds a copy that keeps only the groups chosen.
 */
package com.almelia.atshared.atsc;

import java.util.EnumSet;

public class ATConfig {
  /**
   * Native address; it becomes 0 after delete, and getCPtr gives 0 for a null wrapper.
   */
  private transient long swigCPtr;
  /**
   * True only when delete must free the native object; wrappers built with false never free it.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Every wrapper, owning or not, is passed to ATSharedComponents.addObject when it is built.
   */
  protected ATConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
    ATSharedComponents.addObject(this);
  }

  /**
   * The same instance is equal at once, anything that is not an ATConfig (null included) is
   * unequal, and otherwise the native comparison decides.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this)
      return true;
    if (!(o instanceof ATConfig))
      return false;
    return equals((ATConfig) o);
  }

  public boolean equals(ATConfig rhs) {
    // A null rhs reaches the native side as pointer 0.
    return ATSharedComponentsJNI.ATConfig_equals(swigCPtr, this, getCPtr(rhs), rhs);
  }

  public ATConfig() {
    this(ATSharedComponentsJNI.new_ATConfig(), true);
  }

  /**
   * Returns null when the native call gives pointer 0 for the model's code.
   */
  public static ATConfig defaultConfigForModelID(ATModelID modelID) {
    long cPtr = ATSharedComponentsJNI.ATConfig_defaultConfigForModelID(modelID.value());
    return (cPtr == 0) ? null : new ATConfig(cPtr, true);
  }

  protected static long getCPtr(ATConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Returns null when native parsing gives pointer 0; otherwise the result owns its native config.
   */
  public static ATConfig parse(String data) {
    long cPtr = ATSharedComponentsJNI.ATConfig_parse(data);
    return (cPtr == 0) ? null : new ATConfig(cPtr, true);
  }

  /**
   * Swaps the address without touching ownership; a null obj is ignored.
   */
  protected static void setCPtr(ATConfig obj, long cPtr) {
    if (obj != null) {
      obj.swigCPtr = cPtr;
    }
  }

  public void clearConnectionConfiguration() {
    ATSharedComponentsJNI.ATConfig_clearConnectionConfiguration(swigCPtr, this);
  }

  public void clearDebounceTime() {
    ATSharedComponentsJNI.ATConfig_clearDebounceTime(swigCPtr, this);
  }

  public void clearDefaultMode() {
    ATSharedComponentsJNI.ATConfig_clearDefaultMode(swigCPtr, this);
  }

  public void clearDelayBeforeRepeat() {
    ATSharedComponentsJNI.ATConfig_clearDelayBeforeRepeat(swigCPtr, this);
  }

  public void clearIdlePowerOff() {
    ATSharedComponentsJNI.ATConfig_clearIdlePowerOff(swigCPtr, this);
  }

  public void clearPairingMethod() {
    ATSharedComponentsJNI.ATConfig_clearPairingMethod(swigCPtr, this);
  }

  public void clearRepeatRate() {
    ATSharedComponentsJNI.ATConfig_clearRepeatRate(swigCPtr, this);
  }

  /**
   * One entry per field group, read by both configWithFields and getConfigFieldsSet, so a new
   * group needs a branch in each.
   */
  public enum ConfigFields {
    PortConfig,
    AnalogPortConfig,
    DelayBeforeRepeat,
    RepeatRate,
    IdlePowerOff,
    ConnectionConfiguration,
    PairingMethod,
    DebounceTime,
    OEM,
    DeviceName,
    DefaultMode
  }

  public ATConfig configWithFields(EnumSet<ConfigFields> configFields) {
    // An empty selection returns a fresh native default config rather than a stripped copy.
    if (configFields.isEmpty()) {
      return new ATConfig();
    }
    // The work is done on an owned copy, so this config stays unchanged, and every group missing
    // from the set is cleared. For example, {RepeatRate} keeps only the repeat rate: every
    // mode/port pair gets null port and analog configs, OEM and device name are set to null, and
    // the other fields are cleared.
    ATConfig configResult = copy();
    if (!configFields.contains(ConfigFields.PortConfig)) {
      // Stores null for each mode/port pair that ATMode.forEachModePort visits.
      ATMode.forEachModePort((mode, port) -> configResult.setPortConfig(mode, port, null));
    }
    if (!configFields.contains(ConfigFields.AnalogPortConfig)) {
      ATMode.forEachModePort((mode, port) -> configResult.setAnalogPortConfig(mode, port, null));
    }
    if (!configFields.contains(ConfigFields.DelayBeforeRepeat)) {
      configResult.clearDelayBeforeRepeat();
    }
    if (!configFields.contains(ConfigFields.RepeatRate)) {
      configResult.clearRepeatRate();
    }
    if (!configFields.contains(ConfigFields.IdlePowerOff)) {
      configResult.clearIdlePowerOff();
    }
    if (!configFields.contains(ConfigFields.ConnectionConfiguration)) {
      configResult.clearConnectionConfiguration();
    }
    if (!configFields.contains(ConfigFields.PairingMethod)) {
      configResult.clearPairingMethod();
    }
    if (!configFields.contains(ConfigFields.DebounceTime)) {
      configResult.clearDebounceTime();
    }
    // OEM and device name have no clear call, so null is stored instead.
    if (!configFields.contains(ConfigFields.OEM)) {
      configResult.setOEM(null);
    }
    if (!configFields.contains(ConfigFields.DeviceName)) {
      configResult.setDeviceName(null);
    }
    if (!configFields.contains(ConfigFields.DefaultMode)) {
      configResult.clearDefaultMode();
    }
    return configResult;
  }

  public ATConfig copy() {
    // The copy owns its native object; the result is null if the native copy gives pointer 0.
    long cPtr = ATSharedComponentsJNI.ATConfig_copy(swigCPtr, this);
    return (cPtr == 0) ? null : new ATConfig(cPtr, true);
  }

  /**
   * Synchronized so that concurrent calls free the object at most once. Ownership is dropped
   * before the native delete and the pointer is zeroed, so later calls do nothing; a non-owning
   * wrapper only forgets its pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ATSharedComponentsJNI.delete_ATConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String description() {
    return ATSharedComponentsJNI.ATConfig_description(swigCPtr, this);
  }

  /**
   * When an owning wrapper is garbage collected, its native config is freed through delete.
   */
  protected void finalize() {
    delete();
  }

  public ATAnalogPortConfig getAnalogPortConfig(ATMode mode, ATPort port) {
    long cPtr = ATSharedComponentsJNI.ATConfig_getAnalogPortConfig(swigCPtr, this, mode.value(), port.value());
    // The returned wrapper does not own its native object, so its delete frees nothing; the result
    // is null when native gives pointer 0.
    return (cPtr == 0) ? null : new ATAnalogPortConfig(cPtr, false);
  }

  public EnumSet<ConfigFields> getConfigFieldsSet() {
    EnumSet<ConfigFields> configFieldSet = EnumSet.noneOf(ConfigFields.class);
    // An empty config yields an empty set without querying each field. OEM and device name count
    // as present when their getters return non-null; the other groups use the has calls.
    if (!getIsEmpty()) {
      if (hasAnyPortConfig())
        configFieldSet.add(ConfigFields.PortConfig);
      if (hasAnyAnalogPortConfig())
        configFieldSet.add(ConfigFields.AnalogPortConfig);
      if (hasDelayBeforeRepeat())
        configFieldSet.add(ConfigFields.DelayBeforeRepeat);
      if (hasRepeatRate())
        configFieldSet.add(ConfigFields.RepeatRate);
      if (hasIdlePowerOff())
        configFieldSet.add(ConfigFields.IdlePowerOff);
      if (hasConnectionConfiguration())
        configFieldSet.add(ConfigFields.ConnectionConfiguration);
      if (hasPairingMethod())
        configFieldSet.add(ConfigFields.PairingMethod);
      if (hasDebounceTime())
        configFieldSet.add(ConfigFields.DebounceTime);
      if (getOEM() != null)
        configFieldSet.add(ConfigFields.OEM);
      if (getDeviceName() != null)
        configFieldSet.add(ConfigFields.DeviceName);
      if (hasDefaultMode())
        configFieldSet.add(ConfigFields.DefaultMode);
    }
    return configFieldSet;
  }

  public ATConnectionConfiguration getConnectionConfiguration() {
    // findFromInt throws IllegalArgumentException if native returns any code other than 0 or 1.
    return ATConnectionConfiguration.findFromInt(ATSharedComponentsJNI.ATConfig_connectionConfiguration_get(swigCPtr, this));
  }

  public ATDebounceTime getDebounceTime() {
    return ATDebounceTime.fastFromInt(ATSharedComponentsJNI.ATConfig_debounceTime_get(swigCPtr, this));
  }

  public ATMode getDefaultMode() {
    return ATMode.findFromInt(ATSharedComponentsJNI.ATConfig_defaultMode_get(swigCPtr, this));
  }

  public ATDelayBeforeRepeat getDelayBeforeRepeat() {
    return ATDelayBeforeRepeat.fastFromInt(ATSharedComponentsJNI.ATConfig_delayBeforeRepeat_get(swigCPtr, this));
  }

  public ATString getDeviceName() {
    long cPtr = ATSharedComponentsJNI.ATConfig_deviceName_get(swigCPtr, this);
    // A non-owning wrapper, or null when native gives pointer 0.
    return (cPtr == 0) ? null : new ATString(cPtr, false);
  }

  public ATIdlePowerOff getIdlePowerOff() {
    return ATIdlePowerOff.fastFromInt(ATSharedComponentsJNI.ATConfig_idlePowerOff_get(swigCPtr, this));
  }

  public boolean getIsEmpty() {
    return ATSharedComponentsJNI.ATConfig_isEmpty_get(swigCPtr, this);
  }

  public String getJSON() {
    long cPtr = ATSharedComponentsJNI.ATConfig_getJSON(swigCPtr, this);
    // The ATString wrapper is created as owner of the native string, and only its String form is
    // returned.
    return (cPtr == 0) ? null : new ATString(cPtr, true).toString();
  }

  public ATOEM getOEM() {
    long cPtr = ATSharedComponentsJNI.ATConfig_getOEM(swigCPtr, this);
    // A non-owning wrapper, or null when native gives pointer 0.
    return (cPtr == 0) ? null : new ATOEM(cPtr, false);
  }

  public ATPairingMethod getPairingMethod() {
    return ATPairingMethod.findFromInt(ATSharedComponentsJNI.ATConfig_pairingMethod_get(swigCPtr, this));
  }

  public ATPortConfig getPortConfig(ATMode mode, ATPort port) {
    long cPtr = ATSharedComponentsJNI.ATConfig_getPortConfig(swigCPtr, this, mode.value(), port.value());
    return (cPtr == 0) ? null : new ATPortConfig(cPtr, false);
  }

  public ATRepeatRate getRepeatRate() {
    return ATRepeatRate.fastFromInt(ATSharedComponentsJNI.ATConfig_repeatRate_get(swigCPtr, this));
  }

  public boolean hasAnyAnalogPortConfig() {
    return ATSharedComponentsJNI.ATConfig_hasAnyAnalogPortConfig(swigCPtr, this);
  }

  public boolean hasAnyPortConfig() {
    return ATSharedComponentsJNI.ATConfig_hasAnyPortConfig(swigCPtr, this);
  }

  public boolean hasConnectionConfiguration() {
    return ATSharedComponentsJNI.ATConfig_hasConnectionConfiguration(swigCPtr, this);
  }

  public boolean hasDebounceTime() {
    return ATSharedComponentsJNI.ATConfig_hasDebounceTime(swigCPtr, this);
  }

  public boolean hasDefaultMode() {
    return ATSharedComponentsJNI.ATConfig_hasDefaultMode(swigCPtr, this);
  }

  public boolean hasDelayBeforeRepeat() {
    return ATSharedComponentsJNI.ATConfig_hasDelayBeforeRepeat(swigCPtr, this);
  }

  public boolean hasIdlePowerOff() {
    return ATSharedComponentsJNI.ATConfig_hasIdlePowerOff(swigCPtr, this);
  }

  public boolean hasPairingMethod() {
    return ATSharedComponentsJNI.ATConfig_hasPairingMethod(swigCPtr, this);
  }

  public boolean hasRepeatRate() {
    return ATSharedComponentsJNI.ATConfig_hasRepeatRate(swigCPtr, this);
  }

  public void setAnalogPortConfig(ATMode mode, ATPort port, ATAnalogPortConfig analogPortConfig) {
    // configWithFields passes null here for every pair it strips.
    ATSharedComponentsJNI.ATConfig_setAnalogPortConfig(swigCPtr, this, mode.value(), port.value(), ATAnalogPortConfig.getCPtr(analogPortConfig), analogPortConfig);
  }

  public void setConnectionConfiguration(ATConnectionConfiguration connectionConfiguration) {
    // Calling value() on a null argument throws NullPointerException before any native call.
    ATSharedComponentsJNI.ATConfig_setConnectionConfiguration(swigCPtr, this, connectionConfiguration.value());
  }

  public void setDebounceTime(ATDebounceTime debounceTime) {
    ATSharedComponentsJNI.ATConfig_setDebounceTime(swigCPtr, this, debounceTime.value());
  }

  public void setDefaultMode(ATMode defaultMode) {
    ATSharedComponentsJNI.ATConfig_setDefaultMode(swigCPtr, this, defaultMode.value());
  }

  public void setDelayBeforeRepeat(ATDelayBeforeRepeat delayBeforeRepeat) {
    ATSharedComponentsJNI.ATConfig_setDelayBeforeRepeat(swigCPtr, this, delayBeforeRepeat.value());
  }

  public void setDeviceName(ATString deviceName) {
    // configWithFields passes null here to drop the name.
    ATSharedComponentsJNI.ATConfig_setDeviceName(swigCPtr, this, ATString.getCPtr(deviceName), deviceName);
  }

  public void setIdlePowerOff(ATIdlePowerOff idlePowerOff) {
    ATSharedComponentsJNI.ATConfig_setIdlePowerOff(swigCPtr, this, idlePowerOff.value());
  }

  public void setOEM(ATOEM OEM) {
    // configWithFields passes null here to drop the OEM.
    ATSharedComponentsJNI.ATConfig_setOEM(swigCPtr, this, ATOEM.getCPtr(OEM), OEM);
  }

  public void setPairingMethod(ATPairingMethod pairingMethod) {
    ATSharedComponentsJNI.ATConfig_setPairingMethod(swigCPtr, this, pairingMethod.value());
  }

  public void setPortConfig(ATMode mode, ATPort port, ATPortConfig portConfig) {
    ATSharedComponentsJNI.ATConfig_setPortConfig(swigCPtr, this, mode.value(), port.value(), ATPortConfig.getCPtr(portConfig), portConfig);
  }

  public void setRepeatRate(ATRepeatRate repeatRate) {
    ATSharedComponentsJNI.ATConfig_setRepeatRate(swigCPtr, this, repeatRate.value());
  }

  /**
   * Gives the same text as description().
   */
  public String toString() {
    return description();
  }
}
