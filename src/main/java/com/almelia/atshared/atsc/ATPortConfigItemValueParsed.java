/*
 * Wraps a native parsed value and its four nested records (Consumer, Keyboard, Mouse, MIDI) as
 * Java objects that each hold a raw native pointer plus an ownership flag. Objects built with a
 * public constructor allocate native memory and own it, while objects returned by the getters wrap
 * a pointer handed back by native code and do not own it. Every field access goes through
 * ATSharedComponentsJNI, passing the pointer and the wrapper itself. delete, also run from
 * finalize, frees native memory only when owned and then zeroes the pointer, and every constructor
 * registers the wrapper through ATSharedComponents.addObject.
 */
package com.almelia.atshared.atsc;

public class ATPortConfigItemValueParsed {
  /**
   * Address of the native object; 0 means there is none or it was already released.
   */
  private transient long swigCPtr;

  /**
   * True only when this wrapper must free the native object itself.
   */
  protected transient boolean swigCMemOwn;

  protected ATPortConfigItemValueParsed(long cPtr, boolean cMemoryOwn) {
    this.swigCMemOwn = cMemoryOwn;
    this.swigCPtr = cPtr;
    ATSharedComponents.addObject((Object)this);
  }

  /**
   * Maps null to pointer 0 so setters can hand a missing value straight to native code.
   */
  protected static long getCPtr(ATPortConfigItemValueParsed obj) {
    return (obj == null) ? 0L : obj.swigCPtr;
  }

  /**
   * Ignores null and replaces only the stored address, leaving the ownership flag untouched.
   */
  protected static void setCPtr(ATPortConfigItemValueParsed obj, long ptr) {
    if (obj != null)
      obj.swigCPtr = ptr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Clearing the flag before the native delete and zeroing the pointer afterward make a second
   * call, from user code or finalize, a no-op; synchronized stops two threads from freeing the
   * same memory.
   */
  public synchronized void delete() {
    if (this.swigCPtr != 0L) {
      if (this.swigCMemOwn) {
        this.swigCMemOwn = false;
        ATSharedComponentsJNI.delete_ATPortConfigItemValueParsed(this.swigCPtr);
      } 
      this.swigCPtr = 0L;
    } 
    
  }

  /**
   * Allocates a new native object and takes ownership of it, so delete or finalization releases
   * it.
   */
  public ATPortConfigItemValueParsed() {
      this(ATSharedComponentsJNI.new_ATPortConfigItemValueParsed(), true);
  }

  /**
   * Uses the same pointer, ownership and release scheme as the outer class, with its own native
   * constructor and destructor; Keyboard, Mouse and MIDI below repeat that scheme.
   */
  public static class Consumer {
    private transient long swigCPtr;

    protected transient boolean swigCMemOwn;

    protected Consumer(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
    ATSharedComponents.addObject((Object)this);
      
    }

    protected static long getCPtr(Consumer obj) {
      return (obj == null) ? 0L : obj.swigCPtr;
    }

    protected static void setCPtr(Consumer obj, long ptr) {
      if (obj != null)
        obj.swigCPtr = ptr; 
    }

    @Override
    protected void finalize() {
      delete();
    }

    public synchronized void delete() {
      if (this.swigCPtr != 0L) {
        if (this.swigCMemOwn) {
          this.swigCMemOwn = false;
          ATSharedComponentsJNI.delete_ATPortConfigItemValueParsed_Consumer(this.swigCPtr);
        } 
        this.swigCPtr = 0L;
      } 
      
    }

    public Consumer() {
        this(ATSharedComponentsJNI.new_ATPortConfigItemValueParsed_Consumer(), true);
    }

    /**
     * Reads the stored int natively and maps it through
     * ATPortConfigItemValueCodeConsumer.findFromInt.
     */
    public ATPortConfigItemValueCodeConsumer getCode() {
        return ATPortConfigItemValueCodeConsumer.findFromInt(ATSharedComponentsJNI.ATPortConfigItemValueParsed_Consumer_code_get(this.swigCPtr, this));
    }

    /**
     * Stores only the int from value(); a null value throws NullPointerException before any native
     * call.
     */
    public void setCode(ATPortConfigItemValueCodeConsumer value) {
        ATSharedComponentsJNI.ATPortConfigItemValueParsed_Consumer_code_set(this.swigCPtr, this, value.value());
    }

  }

  public static class Keyboard {
    private transient long swigCPtr;

    protected transient boolean swigCMemOwn;

    protected Keyboard(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
    ATSharedComponents.addObject((Object)this);
      
    }

    protected static long getCPtr(Keyboard obj) {
      return (obj == null) ? 0L : obj.swigCPtr;
    }

    protected static void setCPtr(Keyboard obj, long ptr) {
      if (obj != null)
        obj.swigCPtr = ptr; 
    }

    @Override
    protected void finalize() {
      delete();
    }

    public synchronized void delete() {
      if (this.swigCPtr != 0L) {
        if (this.swigCMemOwn) {
          this.swigCMemOwn = false;
          ATSharedComponentsJNI.delete_ATPortConfigItemValueParsed_Keyboard(this.swigCPtr);
        } 
        this.swigCPtr = 0L;
      } 
      
    }

    public Keyboard() {
        this(ATSharedComponentsJNI.new_ATPortConfigItemValueParsed_Keyboard(), true);
    }

    public ATPortConfigItemValueCodeKeyboard getCode() {
        return ATPortConfigItemValueCodeKeyboard.findFromInt(ATSharedComponentsJNI.ATPortConfigItemValueParsed_Keyboard_code_get(this.swigCPtr, this));
    }

    /**
     * Uses the non-strict lookup, so a stored modifier int that matches no named constant, such as
     * a combination of bits, comes back as an unnamed instance rather than an exception.
     */
    public ATPortConfigItemValueModifier getModifier() {
        return ATPortConfigItemValueModifier.findFromInt(ATSharedComponentsJNI.ATPortConfigItemValueParsed_Keyboard_modifier_get(this.swigCPtr, this), false);
    }

    public void setCode(ATPortConfigItemValueCodeKeyboard value) {
        ATSharedComponentsJNI.ATPortConfigItemValueParsed_Keyboard_code_set(this.swigCPtr, this, value.value());
    }

    public void setModifier(ATPortConfigItemValueModifier value) {
        ATSharedComponentsJNI.ATPortConfigItemValueParsed_Keyboard_modifier_set(this.swigCPtr, this, value.value());
    }

  }

  public static class Mouse {
    private transient long swigCPtr;

    protected transient boolean swigCMemOwn;

    protected Mouse(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
    ATSharedComponents.addObject((Object)this);
      
    }

    protected static long getCPtr(Mouse obj) {
      return (obj == null) ? 0L : obj.swigCPtr;
    }

    protected static void setCPtr(Mouse obj, long ptr) {
      if (obj != null)
        obj.swigCPtr = ptr; 
    }

    @Override
    protected void finalize() {
      delete();
    }

    public synchronized void delete() {
      if (this.swigCPtr != 0L) {
        if (this.swigCMemOwn) {
          this.swigCMemOwn = false;
          ATSharedComponentsJNI.delete_ATPortConfigItemValueParsed_Mouse(this.swigCPtr);
        } 
        this.swigCPtr = 0L;
      } 
      
    }

    public Mouse() {
        this(ATSharedComponentsJNI.new_ATPortConfigItemValueParsed_Mouse(), true);
    }

    public ATPortConfigItemValueCodeMouse getCode() {
        return ATPortConfigItemValueCodeMouse.findFromInt(ATSharedComponentsJNI.ATPortConfigItemValueParsed_Mouse_code_get(this.swigCPtr, this), false);
    }

    /**
     * Same non-strict modifier lookup as Keyboard.getModifier.
     */
    public ATPortConfigItemValueModifier getModifier() {
        return ATPortConfigItemValueModifier.findFromInt(ATSharedComponentsJNI.ATPortConfigItemValueParsed_Mouse_modifier_get(this.swigCPtr, this), false);
    }

    public void setCode(ATPortConfigItemValueCodeMouse value) {
        ATSharedComponentsJNI.ATPortConfigItemValueParsed_Mouse_code_set(this.swigCPtr, this, value.value());
    }

    public void setModifier(ATPortConfigItemValueModifier value) {
        ATSharedComponentsJNI.ATPortConfigItemValueParsed_Mouse_modifier_set(this.swigCPtr, this, value.value());
    }

  }

  /**
   * The message count and the message array have separate native accessors; setMessages does not
   * call the count setter.
   */
  public static class MIDI {
    private transient long swigCPtr;

    protected transient boolean swigCMemOwn;

    protected MIDI(long cPtr, boolean cMemoryOwn) {
      this.swigCMemOwn = cMemoryOwn;
      this.swigCPtr = cPtr;
    ATSharedComponents.addObject((Object)this);
      
    }

    protected static long getCPtr(MIDI obj) {
      return (obj == null) ? 0L : obj.swigCPtr;
    }

    protected static void setCPtr(MIDI obj, long ptr) {
      if (obj != null)
        obj.swigCPtr = ptr; 
    }

    @Override
    protected void finalize() {
      delete();
    }

    public synchronized void delete() {
      if (this.swigCPtr != 0L) {
        if (this.swigCMemOwn) {
          this.swigCMemOwn = false;
          ATSharedComponentsJNI.delete_ATPortConfigItemValueParsed_MIDI(this.swigCPtr);
        } 
        this.swigCPtr = 0L;
      } 
      
    }

    public MIDI() {
        this(ATSharedComponentsJNI.new_ATPortConfigItemValueParsed_MIDI(), true);
    }

    public void setMessageCount(long value) {
        ATSharedComponentsJNI.ATPortConfigItemValueParsed_MIDI_messageCount_set(this.swigCPtr, this, value);
    }

    public long getMessageCount() {
        return ATSharedComponentsJNI.ATPortConfigItemValueParsed_MIDI_messageCount_get(this.swigCPtr, this);
    }

    /**
     * Collects each message's pointer (0 for a null element) into a long array for the native
     * call, then copies every entry back into its wrapper with setCPtr. The copy-back is in
     * finally, so it runs even if the native call throws, and each wrapper ends up holding
     * whatever its entry contains after the call. A null array throws NullPointerException.
     */
    public void setMessages(ATMIDIMessage[] value) {
        long[] longs = new long[value.length];
        for (int i=0; i<value.length; i++) {
            longs[i] = ATMIDIMessage.getCPtr(value[i]);
        }
        try {
            ATSharedComponentsJNI.ATPortConfigItemValueParsed_MIDI_messages_set(this.swigCPtr, this, longs);
        } finally {
            for (int ii=0; ii<value.length; ii++) {
                ATMIDIMessage.setCPtr(value[ii], longs[ii]);
            }
        }
    }

    /**
     * Each element is a new ATMIDIMessage built with the ownership argument false, and repeated
     * calls create new wrapper objects for the same addresses.
     */
    public ATMIDIMessage[] getMessages() {
        long[] results = ATSharedComponentsJNI.ATPortConfigItemValueParsed_MIDI_messages_get(this.swigCPtr, this);
        ATMIDIMessage[] mArray = new ATMIDIMessage[results.length];
        for (int i=0; i<results.length; i++) {
            mArray[i] = new ATMIDIMessage(results[i], false);
        }
        return mArray;
    }

  }

  public void setKeyboard(Keyboard value) {
      // Passes both the raw pointer and the wrapper, and a null value reaches native code as
      // pointer 0; value's own ownership flag is left as it was.
      ATSharedComponentsJNI.ATPortConfigItemValueParsed_keyboard_set(this.swigCPtr, this, Keyboard.getCPtr(value), value);
  }

  public Keyboard getKeyboard() {
      long cPtr = ATSharedComponentsJNI.ATPortConfigItemValueParsed_keyboard_get(this.swigCPtr, this);
      // Returns null for a 0 pointer, otherwise a new non-owning Keyboard, so each call yields a
      // distinct Java object for the same address and deleting it frees nothing.
      return (cPtr == 0) ? null : new Keyboard(cPtr, false);
  }

  /**
   * The consumer, midi and mouse accessors below follow the same pointer-passing and
   * non-owning-return rules as the keyboard pair.
   */
  public void setConsumer(Consumer value) {
      ATSharedComponentsJNI.ATPortConfigItemValueParsed_consumer_set(this.swigCPtr, this, Consumer.getCPtr(value), value);
  }

  public Consumer getConsumer() {
      long cPtr = ATSharedComponentsJNI.ATPortConfigItemValueParsed_consumer_get(this.swigCPtr, this);
      return (cPtr == 0) ? null : new Consumer(cPtr, false);
  }

  public void setMidi(MIDI value) {
      ATSharedComponentsJNI.ATPortConfigItemValueParsed_midi_set(this.swigCPtr, this, MIDI.getCPtr(value), value);
  }

  public MIDI getMidi() {
      long cPtr = ATSharedComponentsJNI.ATPortConfigItemValueParsed_midi_get(this.swigCPtr, this);
      return (cPtr == 0) ? null : new MIDI(cPtr, false);
  }

  public void setMouse(Mouse value) {
      ATSharedComponentsJNI.ATPortConfigItemValueParsed_mouse_set(this.swigCPtr, this, Mouse.getCPtr(value), value);
  }

  public Mouse getMouse() {
      long cPtr = ATSharedComponentsJNI.ATPortConfigItemValueParsed_mouse_get(this.swigCPtr, this);
      return (cPtr == 0) ? null : new Mouse(cPtr, false);
  }

}
