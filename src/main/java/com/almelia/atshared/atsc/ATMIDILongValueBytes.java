/*
 * Holds a most/least significant byte pair in native memory and reaches it only through JNI calls
 * keyed by swigCPtr. A pair is built from two values, from a long value to split, or empty, and
 * join() folds it back into an ATMIDILongValue. delete() frees the native object only when this
 * wrapper owns it, and finalize calls delete. Both leave the pointer at 0, so repeated calls do
 * nothing.
 */
package com.almelia.atshared.atsc;

public class ATMIDILongValueBytes {
  public boolean equals(Object o) {
    if (o == this)
      return true;
    if (!(o instanceof ATMIDILongValueBytes))
      return false;
    ATMIDILongValueBytes b = (ATMIDILongValueBytes) o;
    // b has the static type ATMIDILongValueBytes, so this calls the native-comparing overload
    // below instead of recursing.
    return equals(b);
  }

  public int hashCode() {
    // Mixes the two fields as 31 * MSB + LSB in long arithmetic before narrowing to int; for
    // example, MSB 2 and LSB 5 give 67.
    return (int) (31L * ATSharedComponentsJNI.ATMIDILongValueBytes_MSB_get(swigCPtr, this)
        + ATSharedComponentsJNI.ATMIDILongValueBytes_LSB_get(swigCPtr, this));
  }

  public boolean equals(ATMIDILongValueBytes b) {
    return ATSharedComponentsJNI.ATMIDILongValueBytes_equals(swigCPtr, this, getCPtr(b), b);
  }

  public ATMIDILongValueBytes(int MSB, int LSB) {
    this(ATMIDIValue.fastFromInt(MSB), ATMIDIValue.fastFromInt(LSB));
  }

  public ATMIDILongValueBytes() {
    this(ATSharedComponentsJNI.new_ATMIDILongValueBytes__SWIG_0(), true);
  }

  public ATMIDILongValueBytes(ATMIDIValue MSB, ATMIDIValue LSB) {
    this(ATSharedComponentsJNI.new_ATMIDILongValueBytes__SWIG_1(MSB.value(), LSB.value()), true);
  }

  public ATMIDILongValueBytes(ATMIDILongValue parent) {
    this(ATSharedComponentsJNI.new_ATMIDILongValueBytes__SWIG_2(parent.value()), true);
  }

  protected transient boolean swigCMemOwn;

  protected ATMIDILongValueBytes(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
    ATSharedComponents.addObject(this);  }

  protected static long getCPtr(ATMIDILongValueBytes obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static void setCPtr(ATMIDILongValueBytes obj, long swigCPtr) {
    if (obj != null) obj.swigCPtr = swigCPtr;  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ATSharedComponentsJNI.delete_ATMIDILongValueBytes(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public ATMIDIValue getLSB() {
    return ATMIDIValue.findFromInt(ATSharedComponentsJNI.ATMIDILongValueBytes_LSB_get(swigCPtr, this), false);
  }

  public ATMIDIValue getMSB() {
    return ATMIDIValue.findFromInt(ATSharedComponentsJNI.ATMIDILongValueBytes_MSB_get(swigCPtr, this), false);
  }

  public ATMIDILongValue join() {
    // The non-strict lookup never throws: 0 maps to ATMIDILongValueMinimum, and unmatched results
    // come back as unnamed instances.
    return ATMIDILongValue.findFromInt(ATSharedComponentsJNI.ATMIDILongValueBytes_join(swigCPtr, this), false);
  }

  public void setLSB(ATMIDIValue LSB) {
    ATSharedComponentsJNI.ATMIDILongValueBytes_LSB_set(swigCPtr, this, LSB.value());
  }

  public void setMSB(ATMIDIValue MSB) {
    ATSharedComponentsJNI.ATMIDILongValueBytes_MSB_set(swigCPtr, this, MSB.value());
  }

  private transient long swigCPtr;
}
