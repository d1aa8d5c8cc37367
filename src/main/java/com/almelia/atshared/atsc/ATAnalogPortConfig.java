/*
 * Wraps a native analog port configuration holding a type, input inversion, scale factor,
 * logarithmic flag, associated data and an optional MIDI message. Constructors, parse and copy
 * each return a wrapper that owns its native object, while getMIDIMessage returns a borrowed one.
 * Field access, equality, descriptions and getData all go through ATSharedComponentsJNI with the
 * stored handle. delete releases an owned handle once and zeroes it, with finalize as a fallback.
 */
package com.almelia.atshared.atsc;

/** Analog port configuration. */
public class ATAnalogPortConfig {
  /** The maximum length (in bytes) of an analog port configuration's data */
  final public static int MaxDataLength = 8;
  /** When calculating the scale factor for an analog port, this is the maximum value
  \sa scaleFactorToMultiplier */
  final public static int ScaleFactorMaximum = 158;
  /** When calculating the scale factor for an analog port, this is the minimum value
  \sa scaleFactorToMultiplier */
  final public static int ScaleFactorMinimum = 5;
  /** When calculating the scale factor for an analog port, this is the numerator value
  \sa scaleFactorToMultiplier */
  final public static int ScaleFactorNumerator = 50;
  /**
   * The constructors, parse and copy set this to true, so delete frees the native object; wrappers
   * built with false leave it in place.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  protected ATAnalogPortConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
    ATSharedComponents.addObject(this);
  }
  
  /**
   * Unlike the single-argument parse, this overload also hands a long array to the native parse
   * along with the bytes; a zero handle becomes null.
   */
  public static ATAnalogPortConfig parse(byte[] output, long[] outputLength) {
    long cPtr = ATSharedComponentsJNI.ATAnalogPortConfig_parse__SWIG_0(output, outputLength);
    return (cPtr == 0) ? null : new ATAnalogPortConfig(cPtr, true);
  }
  /**
   * Sends any ATAnalogPortConfig argument to the typed overload, so the comparison is done
   * natively on the two handles.
   */
  public boolean equals(Object o) {
    if (o == this)
      return true;
    if (!(o instanceof ATAnalogPortConfig))
      return false;
    return equals((ATAnalogPortConfig)o);
  }
  
  public static ATAnalogPortConfig parse(byte[] data) {
    long cPtr = ATSharedComponentsJNI.ATAnalogPortConfig_parse__SWIG_1(data);
    return (cPtr == 0) ? null : new ATAnalogPortConfig(cPtr, true);
  }
  
  /**
   * A null argument reaches native code as a zero handle, because getCPtr maps null to 0.
   */
  public boolean equals(ATAnalogPortConfig other) {
    return ATSharedComponentsJNI.ATAnalogPortConfig_equals(swigCPtr, this, ATAnalogPortConfig.getCPtr(other), other);
  }
  
  public ATAnalogPortConfig() {
    this(ATSharedComponentsJNI.new_ATAnalogPortConfig__SWIG_0(), true);
  }
  
  /**
   * The type must be non-null because its value() is read before the native call.
   */
  public ATAnalogPortConfig(ATAnalogPortConfigType type, boolean invertInput, short scaleFactor, boolean logarithmic, byte[] associatedData) {
    this(ATSharedComponentsJNI.new_ATAnalogPortConfig__SWIG_1(type.value(), invertInput, scaleFactor, logarithmic, associatedData), true);
  }
  
  /**
   * The message is passed both as its handle and as the object; a null message becomes a zero
   * handle through getCPtr.
   */
  public ATAnalogPortConfig(ATMIDIMessage MIDIMessage, boolean invertInput, short scaleFactor, boolean logarithmic) {
    this(ATSharedComponentsJNI.new_ATAnalogPortConfig__SWIG_2(ATMIDIMessage.getCPtr(MIDIMessage), MIDIMessage, invertInput, scaleFactor, logarithmic), true);
  }
  
  protected static long getCPtr(ATAnalogPortConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  public static double scaleFactorToMultiplier(short scaleFactor) {
    return ATSharedComponentsJNI.ATAnalogPortConfig_scaleFactorToMultiplier(scaleFactor);
  }
  
  protected static void setCPtr(ATAnalogPortConfig obj, long cPtr) {
    
    if (obj != null) {
      obj.swigCPtr = cPtr;
    }
  }
  
  /**
   * The copy gets its own owning wrapper, released by its own delete or finalize; it is null on a
   * zero handle.
   */
  public ATAnalogPortConfig copy() {
    long cPtr = ATSharedComponentsJNI.ATAnalogPortConfig_copy(swigCPtr, this);
    return (cPtr == 0) ? null : new ATAnalogPortConfig(cPtr, true);
  }
  
  /**
   * The repeat-safe pattern here is the same as in the other wrappers: ownership is cleared before
   * the free and the handle is zeroed after it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ATSharedComponentsJNI.delete_ATAnalogPortConfig(swigCPtr);
      }
      
      swigCPtr = 0;
    }
  }
  
  public String description(boolean complete) {
    return ATSharedComponentsJNI.ATAnalogPortConfig_description(swigCPtr, this, complete);
  }
  
  @Override
  protected void finalize() {
    delete();
  }
  
  public byte[] getAssociatedData() {
    return ATSharedComponentsJNI.ATAnalogPortConfig_associatedData_get(swigCPtr, this);
  }
  
  public byte[] getData() {
    return ATSharedComponentsJNI.ATAnalogPortConfig_getData(swigCPtr, this);
  }
  
  public boolean getInvertInput() {
    return ATSharedComponentsJNI.ATAnalogPortConfig_invertInput_get(swigCPtr, this);
  }
  
  public boolean getLogarithmic() {
    return ATSharedComponentsJNI.ATAnalogPortConfig_logarithmic_get(swigCPtr, this);
  }
  
  /**
   * The wrapper is built with ownership false, so deleting it does not free the native message; a
   * zero handle becomes null.
   */
  public ATMIDIMessage getMIDIMessage() {
    long cPtr = ATSharedComponentsJNI.ATAnalogPortConfig_MIDIMessage_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ATMIDIMessage(cPtr, false);
  }
  
  public double getMultiplier() {
    return ATSharedComponentsJNI.ATAnalogPortConfig_multiplier_get(swigCPtr, this);
  }
  
  public short getScaleFactor() {
    return ATSharedComponentsJNI.ATAnalogPortConfig_scaleFactor_get(swigCPtr, this);
  }
  
  public ATAnalogPortConfigType getType() {
    return ATAnalogPortConfigType.findFromInt(ATSharedComponentsJNI.ATAnalogPortConfig_type_get(swigCPtr, this));
  }
  
  public void setAssociatedData(byte[] value) {
    ATSharedComponentsJNI.ATAnalogPortConfig_associatedData_set(swigCPtr, this, value);
  }
  
  public void setInvertInput(boolean value) {
    ATSharedComponentsJNI.ATAnalogPortConfig_invertInput_set(swigCPtr, this, value);
  }
  
  public void setInvertOutput(boolean enabled) {
    ATSharedComponentsJNI.ATAnalogPortConfig_setInvertOutput(swigCPtr, this, enabled);
  }
  
  public void setLogarithmic(boolean enabled) {
    ATSharedComponentsJNI.ATAnalogPortConfig_setLogarithmic(swigCPtr, this, enabled);
  }
  
  public void setMIDIMessage(ATMIDIMessage midiMessage) {
    ATSharedComponentsJNI.ATAnalogPortConfig_setMIDIMessage(swigCPtr, this, ATMIDIMessage.getCPtr(midiMessage), midiMessage);
  }
  
  public void setScaleFactor(short scaleFactor) {
    ATSharedComponentsJNI.ATAnalogPortConfig_setScaleFactor(swigCPtr, this, scaleFactor);
  }
  
  public void setType(ATAnalogPortConfigType type) {
    ATSharedComponentsJNI.ATAnalogPortConfig_setType(swigCPtr, this, type.value());
  }
  
  /**
   * Uses the short native description; description(true) gives the complete one.
   */
  public String toString() {
    return description(false);
  }
  
}
