/*
 * Wraps one native port configuration item value behind the handle in swigCPtr. There is one
 * constructor per kind of value: a bare type, a keyboard or mouse code with a modifier, a consumer
 * code, or a list of MIDI messages. Every other method forwards to ATSharedComponentsJNI with the
 * handle. Values from the constructors and from copy own their native memory. Those from
 * associatedOffValue and getParsed are wrappers that do not, so their delete only clears the
 * handle.
 */
package com.almelia.atshared.atsc;

/** Value of a port configuration item. The value for response
  items has many formats
  */
  
public class ATPortConfigItemValue {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected ATPortConfigItemValue(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
    ATSharedComponents.addObject(this);
  }
  
  @Override
  public boolean equals(Object other) {
    if (other == this)
      return true;
    if (!(other instanceof ATPortConfigItemValue))
      return false;
    return equals((ATPortConfigItemValue) other);
  }
  
  public boolean equals(ATPortConfigItemValue other) {
    return ATSharedComponentsJNI.ATPortConfigItemValue_equals(swigCPtr, this, ATPortConfigItemValue.getCPtr(other), other);
  }
  
  
  public ATPortConfigItemValue() {
    this(ATSharedComponentsJNI.new_ATPortConfigItemValue__SWIG_0(), true);
  }
  
  public ATPortConfigItemValue(ATPortConfigItemValueType type) {
    this(ATSharedComponentsJNI.new_ATPortConfigItemValue__SWIG_1(type.value()), true);
  }
  
  public ATPortConfigItemValue(ATPortConfigItemValueModifier modifier, ATPortConfigItemValueCodeKeyboard code) {
    // Both enums are reduced to their integer codes before the native call, so a null argument
    // throws NullPointerException here.
    this(ATSharedComponentsJNI.new_ATPortConfigItemValue__SWIG_2(modifier.value(), code.value()), true);
  }
  
  public ATPortConfigItemValue(ATPortConfigItemValueCodeConsumer code) {
    this(ATSharedComponentsJNI.new_ATPortConfigItemValue__SWIG_3(code.value()), true);
  }
  
  public ATPortConfigItemValue(ATPortConfigItemValueModifier modifier, ATPortConfigItemValueCodeMouse code) {
    this(ATSharedComponentsJNI.new_ATPortConfigItemValue__SWIG_4(modifier.value(), code.value()), true);
  }
  
  private static long SwigConstructATPortConfigItemValue(ATMIDIMessage[] messages)
  {
    // Gathers the handle of each message; a null element gives 0, and a null array throws at
    // messages.length.
    long[] ptrs = new long[messages.length];
    for (int i = 0; i < messages.length; i++) {
      ptrs[i] = ATMIDIMessage.getCPtr(messages[i]);
    }
  
    try
    {
        return ATSharedComponentsJNI.new_ATPortConfigItemValue__SWIG_5(ptrs);
    }
    finally
    {
        // This runs even when the native call throws. It copies each array slot back into its
        // message, so the wrappers match whatever handles the native side left in ptrs. setCPtr
        // skips null elements.
        for (int i = 0; i < messages.length; i++) {
          {
            ATMIDIMessage.setCPtr(messages[i], ptrs[i]);
          }
        }
    }
  }
  
  public ATPortConfigItemValue(ATMIDIMessage[] messages) {
    this(SwigConstructATPortConfigItemValue(messages), true);
  }
  
  
  protected static long getCPtr(ATPortConfigItemValue obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  
  protected static void setCPtr(ATPortConfigItemValue obj, long cPtr) {
    if (obj != null) obj.swigCPtr = cPtr;
  }

  
  public ATPortConfigItemValue associatedOffValue() {
    long cPtr = ATSharedComponentsJNI.ATPortConfigItemValue_associatedOffValue(swigCPtr, this);
    // Returns a non-owning wrapper, or null when the native side returns handle 0.
    return (cPtr == 0) ? null : new ATPortConfigItemValue(cPtr, false);
  }
  
  
  public boolean canMergeWithOffValue(ATPortConfigItemValue offValue) {
    // A null offValue is passed to the native side as handle 0.
    return ATSharedComponentsJNI.ATPortConfigItemValue_canMergeWithOffValue(swigCPtr, this, ATPortConfigItemValue.getCPtr(offValue), offValue);
  }
  
  
  /*
   * boolean compile()
    Converts item value to its bytes representation. Returns false on failure.
    
   */
  public boolean compile() {
    return ATSharedComponentsJNI.ATPortConfigItemValue_compile(swigCPtr, this);
  }
  
  
  public ATPortConfigItemValue copy() {
    long cPtr = ATSharedComponentsJNI.ATPortConfigItemValue_copy(swigCPtr, this);
    return (cPtr == 0) ? null : new ATPortConfigItemValue(cPtr, true);
  }
  
  
  /**
   * Ownership is cleared before the native free and the handle is zeroed after it, so repeat calls
   * and the call from finalize do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ATSharedComponentsJNI.delete_ATPortConfigItemValue(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  
  public String description(boolean verbose) {
    return ATSharedComponentsJNI.ATPortConfigItemValue_description(swigCPtr, this, verbose);
  }
  
  
  protected void finalize() {
    delete();
  }
  
  
  public boolean getCanHaveOffValue() {
    return ATSharedComponentsJNI.ATPortConfigItemValue_canHaveOffValue_get(swigCPtr, this);
  }
  
  
  public byte[] getCodeData() {
    return ATSharedComponentsJNI.ATPortConfigItemValue_getCodeData(swigCPtr, this);
  }
  
  
  public boolean getIsEmpty() {
    return ATSharedComponentsJNI.ATPortConfigItemValue_isEmpty_get(swigCPtr, this);
  }
  
  
  public ATPortConfigItemValueParsed getParsed() {
    long cPtr = ATSharedComponentsJNI.ATPortConfigItemValue_parsed_get(swigCPtr, this);
    // Returns a non-owning wrapper, so deleting it never frees the parsed data held by this value.
    return (cPtr == 0) ? null : new ATPortConfigItemValueParsed(cPtr, false);
  }
  
  
  public ATPortConfigItemValueType getType() {
    return ATPortConfigItemValueType.findFromInt(ATSharedComponentsJNI.ATPortConfigItemValue_type_get(swigCPtr, this));
  }
  
  
  public ATPortConfigItemValueModifier modifier() {
    return ATPortConfigItemValueModifier.findFromInt(ATSharedComponentsJNI.ATPortConfigItemValue_modifier(swigCPtr, this), false);
  }
  
  
  public String toString() {
    // Uses the non-verbose form of description.
    return description(false);
  }
  
  public final static int ExtendedMinimumDataLength = 3;
  

}
