/*
 * Wraps a native factor object handed out by ATAnalogLogarithmicParameters.getFactors and applies
 * it to analog input values through correctOutput. The handle is freed by delete, or by finalize,
 * only while this wrapper owns it.
 */
package com.almelia.atshared.atsc;

public class ATAnalogLogarithmicCalculationFactors {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;
  
  protected ATAnalogLogarithmicCalculationFactors(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
    ATSharedComponents.addObject(this);
  }
  
  protected static long getCPtr(ATAnalogLogarithmicCalculationFactors obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected static void setCPtr(ATAnalogLogarithmicCalculationFactors obj, long cPtr) {
    
    if (obj != null) {
      obj.swigCPtr = cPtr;
    }
  }
  
  /**
   * The native result goes through findFromInt with throwIfMissing false, so an int that matches
   * no declared constant still comes back as a new value instead of an exception.
   */
  public ATAnalogInputValue correctOutput(ATAnalogInputValue output) {
    return ATAnalogInputValue.findFromInt(ATSharedComponentsJNI.ATAnalogLogarithmicCalculationFactors_correctOutput(swigCPtr, this, output.value()), false);
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ATSharedComponentsJNI.delete_ATAnalogLogarithmicCalculationFactors(swigCPtr);
      }
      
      swigCPtr = 0;
    }
  }
  
  @Override
  protected void finalize() {
    delete();
  }
  
}
