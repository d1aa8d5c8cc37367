/*
 * Wraps a native analog-input configuration manager built for a set of sensed ports, forwarding
 * each call to ATSharedComponentsJNI with the stored handle. The handle is set by the constructor,
 * read by every method and zeroed by delete, which frees the native object only while this wrapper
 * owns it; finalize calls delete as a fallback. Per-port configs come back as borrowed wrappers,
 * while whole-manager state moves as byte arrays through getData and parseDataForAllPorts.
 */
package com.almelia.atshared.atsc;

/** Manages the analog input configurations for a set of ports. */
public class ATAnalogInputConfigManager {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  /**
   * Every wrapper, owning or borrowed, is registered with ATSharedComponents.addObject when it is
   * built.
   */
  protected ATAnalogInputConfigManager(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
    ATSharedComponents.addObject(this);
  }
  
  public ATAnalogInputConfigManager(ATPorts sensedPorts) {
    this(ATSharedComponentsJNI.new_ATAnalogInputConfigManager(sensedPorts.value()), true);
  }
  
  protected static long getCPtr(ATAnalogInputConfigManager obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected static void setCPtr(ATAnalogInputConfigManager obj, long cPtr) {
    
    if (obj != null) {
      obj.swigCPtr = cPtr;
    }
  }
  
  public boolean applyAction(ATAnalogAction action, ATAnalogInputValue maximum) {
    return ATSharedComponentsJNI.ATAnalogInputConfigManager_applyAction(swigCPtr, this, ATAnalogAction.getCPtr(action), action, maximum.value());
  }
  
  /**
   * Ownership is cleared before the native delete and the handle is zeroed after it, so a second
   * call, or finalize after an explicit call, never frees the same handle twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ATSharedComponentsJNI.delete_ATAnalogInputConfigManager(swigCPtr);
      }
      
      swigCPtr = 0;
    }
  }
  
  @Override
  protected void finalize() {
    delete();
  }
  
  /**
   * A zero handle from native code becomes null; otherwise the wrapper is built with ownership
   * false, so deleting it does not free the native config.
   */
  public ATAnalogInputConfig getConfigForPort(ATPort p) {
    long cPtr = ATSharedComponentsJNI.ATAnalogInputConfigManager_getConfigForPort(swigCPtr, this, p.value());
    return (cPtr == 0) ? null : new ATAnalogInputConfig(cPtr, false);
  }
  
  public ATPort getCurrentlyCalibrating() {
    return ATPort.findFromInt(ATSharedComponentsJNI.ATAnalogInputConfigManager_currentlyCalibrating_get(swigCPtr, this));
  }
  
  public byte[] getData() {
    return ATSharedComponentsJNI.ATAnalogInputConfigManager_getData(swigCPtr, this);
  }
  
  public boolean parseDataForAllPorts(byte[] data) {
    return ATSharedComponentsJNI.ATAnalogInputConfigManager_parseDataForAllPorts(swigCPtr, this, data);
  }
  
  public void portConfigCleared(ATPort port) {
    ATSharedComponentsJNI.ATAnalogInputConfigManager_portConfigCleared(swigCPtr, this, port.value());
  }
  
  public boolean portConfigNeedsClearing(ATPort port) {
    return ATSharedComponentsJNI.ATAnalogInputConfigManager_portConfigNeedsClearing(swigCPtr, this, port.value());
  }
  
  public void resetToStored() {
    ATSharedComponentsJNI.ATAnalogInputConfigManager_resetToStored(swigCPtr, this);
  }
  
}
