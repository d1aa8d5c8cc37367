/*
 * Wraps a native pair of logarithmic parameters, Xm and Ym, which can be built from doubles, from
 * two ATAnalogInputValue values, or parsed from bytes. Each factory returns an owning wrapper, or
 * null when native code yields a zero handle. getFactors hands out a separate owning
 * ATAnalogLogarithmicCalculationFactors wrapper, and Xm and Ym cross to native code as ints via
 * value() and come back through findFromInt.
 */
package com.almelia.atshared.atsc;

public class ATAnalogLogarithmicParameters {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  protected ATAnalogLogarithmicParameters(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
    ATSharedComponents.addObject(this);
  }
  
  /**
   * This overload sends the ints from value(); a null argument throws NullPointerException before
   * any native call is made.
   */
  public static ATAnalogLogarithmicParameters getParamsGiven(ATAnalogInputValue xm, ATAnalogInputValue ym) {
    long cPtr = ATSharedComponentsJNI.ATAnalogLogarithmicParameters_getParamsGiven__SWIG_0(xm.value(), ym.value());
    return (cPtr == 0) ? null : new ATAnalogLogarithmicParameters(cPtr, true);
  }
  
  public static ATAnalogLogarithmicParameters getParamsGiven(double xm, double ym) {
    long cPtr = ATSharedComponentsJNI.ATAnalogLogarithmicParameters_getParamsGiven__SWIG_1(xm, ym);
    return (cPtr == 0) ? null : new ATAnalogLogarithmicParameters(cPtr, true);
  }
  
  public ATAnalogLogarithmicParameters(double xm, double ym) {
    this(ATSharedComponentsJNI.new_ATAnalogLogarithmicParameters(xm, ym), true);
  }
  
  protected static long getCPtr(ATAnalogLogarithmicParameters obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * A zero handle from the native parse becomes null, so callers must check the result before
   * using it.
   */
  public static ATAnalogLogarithmicParameters parse(byte[] parameters) {
    long cPtr = ATSharedComponentsJNI.ATAnalogLogarithmicParameters_parse(parameters);
    return (cPtr == 0) ? null : new ATAnalogLogarithmicParameters(cPtr, true);
  }
  
  protected static void setCPtr(ATAnalogLogarithmicParameters obj, long cPtr) {
    
    if (obj != null) {
      obj.swigCPtr = cPtr;
    }
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ATSharedComponentsJNI.delete_ATAnalogLogarithmicParameters(swigCPtr);
      }
      
      swigCPtr = 0;
    }
  }
  
  @Override
  protected void finalize() {
    delete();
  }
  
  /**
   * Returns an owning wrapper, or null on a zero handle; it is released through its own delete or
   * finalize.
   */
  public ATAnalogLogarithmicCalculationFactors getFactors() {
    long cPtr = ATSharedComponentsJNI.ATAnalogLogarithmicParameters_getFactors(swigCPtr, this);
    return (cPtr == 0) ? null : new ATAnalogLogarithmicCalculationFactors(cPtr, true);
  }
  
  /**
   * Ints from native code that match no declared constant are still wrapped, because findFromInt
   * is called with throwIfMissing false.
   */
  public ATAnalogInputValue getXm() {
    return ATAnalogInputValue.findFromInt(ATSharedComponentsJNI.ATAnalogLogarithmicParameters_Xm_get(swigCPtr, this), false);
  }
  
  public ATAnalogInputValue getYm() {
    return ATAnalogInputValue.findFromInt(ATSharedComponentsJNI.ATAnalogLogarithmicParameters_Ym_get(swigCPtr, this), false);
  }
  
  public boolean isLinear() {
    return ATSharedComponentsJNI.ATAnalogLogarithmicParameters_isLinear(swigCPtr, this);
  }
  
  public void setXm(ATAnalogInputValue value) {
    ATSharedComponentsJNI.ATAnalogLogarithmicParameters_Xm_set(swigCPtr, this, value.value());
  }
  
  public void setYm(ATAnalogInputValue value) {
    ATSharedComponentsJNI.ATAnalogLogarithmicParameters_Ym_set(swigCPtr, this, value.value());
  }
  
}
