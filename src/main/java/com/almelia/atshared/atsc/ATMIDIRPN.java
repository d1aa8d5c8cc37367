/*
 * Wraps a native RPN/NRPN record held behind a JNI pointer, exposing its channel, address, NRPN
 * flag, data-entry flag and nested Value as Java getters and setters. Instances come from the
 * public constructor, from the dataEntry and dataIncrement factories, or from parse over a MIDI
 * message array. getMessages and description read the record back through ATSharedComponents. Each
 * wrapper holds a raw pointer plus an ownership flag, and delete, which finalize also runs, frees
 * the native record only when that flag is set; the nested Value follows the same scheme.
 */
package com.almelia.atshared.atsc;

public class ATMIDIRPN {
    /**
     * Native address of the wrapped record; it is zero once deleted, and every accessor passes it
     * straight to JNI.
     */
    private transient long swigCPtr;
    /**
     * True when this wrapper must free the native record; delete clears it before freeing, so a
     * second call cannot free the record again.
     */
    protected transient boolean swigCMemOwn;

    protected ATMIDIRPN(long cPtr, boolean cMemoryOwn) {
        this.swigCMemOwn = cMemoryOwn;
        this.swigCPtr = cPtr;
        ATSharedComponents.addObject(this);
    }

    public ATMIDIRPN() {
        this(ATSharedComponentsJNI.new_ATMIDIRPN(), true);
    }

    /**
     * Builds an owning data-entry record from the int values of its arguments; a zero pointer from
     * native becomes null rather than a wrapper around nothing. A null argument throws
     * NullPointerException at its value() call.
     */
    public static com.almelia.atshared.atsc.ATMIDIRPN dataEntry(ATMIDIChannel channel, boolean isNRPN, ATMIDILongValue address, ATMIDILongValue value) {
        long cPtr = ATSharedComponentsJNI.ATMIDIRPN_dataEntry(channel.value(), isNRPN, address.value(), value.value());
        return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATMIDIRPN(cPtr, true);
    }

    /**
     * Same pattern as dataEntry but for a step message, where isIncrement picks the direction of
     * delta.
     */
    public static com.almelia.atshared.atsc.ATMIDIRPN dataIncrement(ATMIDIChannel channel, boolean isNRPN, ATMIDILongValue delta, boolean isIncrement) {
        long cPtr = ATSharedComponentsJNI.ATMIDIRPN_dataIncrement(channel.value(), isNRPN, delta.value(), isIncrement);
        return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATMIDIRPN(cPtr, true);
    }

    /**
     * Null maps to pointer 0, so native calls can receive an absent object.
     */
    protected static long getCPtr(com.almelia.atshared.atsc.ATMIDIRPN obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * processedCount is an array so that the callee can write a count back into it; the record
     * itself comes from ATSharedComponents.ATMIDIRPNParse.
     */
    public static com.almelia.atshared.atsc.ATMIDIRPN parse(ATMIDIMessage[] messages, long[] processedCount) {
        return ATSharedComponents.ATMIDIRPNParse(messages, processedCount);
    }

    protected static void setCPtr(com.almelia.atshared.atsc.ATMIDIRPN obj, long ptr) {
        if (obj != null) obj.swigCPtr = ptr;
    }

    /**
     * Synchronized so that concurrent calls, the finalizer included, cannot free the same pointer
     * twice. After the first call the pointer is 0, so later calls do nothing, and a non-owning
     * wrapper only forgets its pointer.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                ATSharedComponentsJNI.delete_ATMIDIRPN(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    /**
     * Fills a fresh ATString through the shared helper and returns its text; toString uses the
     * non-verbose form.
     */
    String description(boolean verbose) {
        com.almelia.atshared.atsc.ATString s = new com.almelia.atshared.atsc.ATString();
        ATSharedComponents.ATMIDIRPNGetDescription(s, this, verbose);
        return s.toString();
    }

    protected void finalize() {
        delete();
    }

    public ATMIDILongValue getAddress() {
        return ATMIDILongValue.findFromInt(ATSharedComponentsJNI.ATMIDIRPN_address_get(swigCPtr, this), false);
    }

    public ATMIDIChannel getChannel() {
        return ATMIDIChannel.findFromInt(ATSharedComponentsJNI.ATMIDIRPN_channel_get(swigCPtr, this));
    }

    public boolean getIsDataEntry() {
        return ATSharedComponentsJNI.ATMIDIRPN_isDataEntry_get(swigCPtr, this);
    }

    public boolean getIsNRPN() {
        return ATSharedComponentsJNI.ATMIDIRPN_isNRPN_get(swigCPtr, this);
    }

    public ATMIDIMessage[] getMessages() {
        return ATSharedComponents.ATMIDIRPNGetMessages(this);
    }

    /**
     * Returns a wrapper with ownership false, so deleting it never frees the sub-record; every
     * call makes a new wrapper.
     */
    public com.almelia.atshared.atsc.ATMIDIRPN.Value getValue() {
        long cPtr = ATSharedComponentsJNI.ATMIDIRPN_value_get(swigCPtr, this);
        return (cPtr == 0) ? null : new com.almelia.atshared.atsc.ATMIDIRPN.Value(cPtr, false);
    }

    public void setAddress(ATMIDILongValue address) {
        ATSharedComponentsJNI.ATMIDIRPN_address_set(swigCPtr, this, address.value());
    }

    public void setChannel(ATMIDIChannel channel) {
        ATSharedComponentsJNI.ATMIDIRPN_channel_set(swigCPtr, this, channel.value());
    }

    public void setIsDataEntry(boolean isDataEntry) {
        ATSharedComponentsJNI.ATMIDIRPN_isDataEntry_set(swigCPtr, this, isDataEntry);
    }

    public void setIsNRPN(boolean isNRPN) {
        ATSharedComponentsJNI.ATMIDIRPN_isNRPN_set(swigCPtr, this, isNRPN);
    }

    /**
     * Passes both the pointer and the Java object; a null value sends pointer 0 through getCPtr.
     */
    public void setValue(com.almelia.atshared.atsc.ATMIDIRPN.Value value) {
        ATSharedComponentsJNI.ATMIDIRPN_value_set(swigCPtr, this, com.almelia.atshared.atsc.ATMIDIRPN.Value.getCPtr(value), value);
    }

    public String toString() {
        return description(false);
    }

    /**
     * Sub-record of an RPN holding the data-entry value and the increment flag, with the same
     * pointer and ownership rules as the outer class.
     */
    public static class Value {
        private transient long swigCPtr;
        protected transient boolean swigCMemOwn;

        protected Value(long cPtr, boolean cMemoryOwn) {
            this.swigCMemOwn = cMemoryOwn;
            this.swigCPtr = cPtr;
            ATSharedComponents.addObject(this);
        }

        public Value() {
            this(ATSharedComponentsJNI.new_ATMIDIRPN_Value(), true);
        }

        protected static long getCPtr(com.almelia.atshared.atsc.ATMIDIRPN.Value obj) {
            return (obj == null) ? 0 : obj.swigCPtr;
        }

        protected static void setCPtr(com.almelia.atshared.atsc.ATMIDIRPN.Value obj, long ptr) {
            if (obj != null) obj.swigCPtr = ptr;
        }

        /**
         * Frees memory only when this wrapper owns it; views returned by ATMIDIRPN.getValue never
         * do.
         */
        public synchronized void delete() {
            if (swigCPtr != 0) {
                if (swigCMemOwn) {
                    swigCMemOwn = false;
                    ATSharedComponentsJNI.delete_ATMIDIRPN_Value(swigCPtr);
                }
                swigCPtr = 0;
            }
        }

        protected void finalize() {
            delete();
        }

        public ATMIDILongValue getDataEntryValue() {
            return ATMIDILongValue.findFromInt(ATSharedComponentsJNI.ATMIDIRPN_Value_dataEntryValue_get(swigCPtr, this), false);
        }

        public boolean getIsIncrement() {
            return ATSharedComponentsJNI.ATMIDIRPN_Value_isIncrement_get(swigCPtr, this);
        }

        public void setDataEntryValue(ATMIDILongValue dataEntryValue) {
            ATSharedComponentsJNI.ATMIDIRPN_Value_dataEntryValue_set(swigCPtr, this, dataEntryValue.value());
        }

        public void setIsIncrement(boolean isIncrement) {
            ATSharedComponentsJNI.ATMIDIRPN_Value_isIncrement_set(swigCPtr, this, isIncrement);
        }
    }
}
