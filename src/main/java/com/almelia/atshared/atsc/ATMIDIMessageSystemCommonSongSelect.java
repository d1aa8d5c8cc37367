/*
 * Wraps a native song-select message through the address in swigCPtr. The song number is read and
 * written as ATMIDIValue through ATSharedComponentsJNI accessors. delete() frees the native memory
 * only if this wrapper owns it, then zeroes the address, so later calls pass 0.
 */
package com.almelia.atshared.atsc;

public class ATMIDIMessageSystemCommonSongSelect {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  protected ATMIDIMessageSystemCommonSongSelect(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
        ATSharedComponents.addObject(this);
  }
  
  /**
   * Returns the raw address, or 0 for a null wrapper, without checking whether delete() has
   * already zeroed it.
   */
  protected static long getCPtr(ATMIDIMessageSystemCommonSongSelect obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected static void setCPtr(ATMIDIMessageSystemCommonSongSelect obj, long cPtr) {
    if (obj != null)
    {
      obj.swigCPtr = cPtr;
    }
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
         ATSharedComponentsJNI.delete_ATMIDIMessageSystemCommonSongSelect(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize() {
    delete();
  }

  public ATMIDIValue getSongNumber() {
    return ATMIDIValue.findFromInt(ATSharedComponentsJNI.ATMIDIMessageSystemCommonSongSelect_songNumber_get(swigCPtr, this),false);
  }

  public void setSongNumber(ATMIDIValue songNumber) {
    ATSharedComponentsJNI.ATMIDIMessageSystemCommonSongSelect_songNumber_set(swigCPtr, this, songNumber.value());
  }

}
