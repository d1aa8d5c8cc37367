/*
 * Wraps a native program-change message through the address in swigCPtr. The program number is
 * read and written as ATMIDIValue through ATSharedComponentsJNI. delete(), also called from
 * finalize(), frees the native memory only when it is owned, then sets the address to 0.
 */
package com.almelia.atshared.atsc;

public class ATMIDIMessageProgramChange {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ATMIDIMessageProgramChange(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
        // Every new wrapper is registered with ATSharedComponents, whether or not it owns its
        // native memory.
        ATSharedComponents.addObject(this);
  }
  
  protected static long getCPtr(ATMIDIMessageProgramChange obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected static void setCPtr(ATMIDIMessageProgramChange obj, long cPtr) {
    if (obj != null)
    {
      obj.swigCPtr = cPtr;
    }
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
         ATSharedComponentsJNI.delete_ATMIDIMessageProgramChange(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public ATMIDIValue getProgramNumber() {
    return ATMIDIValue.findFromInt(ATSharedComponentsJNI.ATMIDIMessageProgramChange_programNumber_get(swigCPtr, this),false);
  }

  public void setProgramNumber(ATMIDIValue programNumber) {
    ATSharedComponentsJNI.ATMIDIMessageProgramChange_programNumber_set(swigCPtr, this, programNumber.value());
  }

}
