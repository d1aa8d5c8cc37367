/*
 * Wraps a native MIDI message behind a JNI pointer and provides static factories for each message
 * kind, plus compile, parse and description helpers for arrays and Android Parcelable support.
 * Factories, copy and messageByChangingChannel return wrappers that own their native object.
 * getParsed and the Parsed getters return non-owning views whose memory delete() leaves alone.
 * Parceling goes through compiled bytes: writeToParcel compiles and writes the message data, and
 * CREATOR parses it back. Getters and setters pass the pointer to JNI accessors on every call, so
 * nothing is cached on the Java side.
 */
package com.almelia.atshared.atsc;

import android.os.Parcel;
import android.os.Parcelable;

public class ATMIDIMessage implements Parcelable {
    public static byte[] compile(ATMIDIMessage[] messages, boolean includeMIDIClockTiming) {
        // The size query and the compile call receive the same includeMIDIClockTiming flag, so the
        // buffer matches what will be written. The long size is narrowed to int for the buffer,
        // and a failed compile yields null instead of a partial array.
        long needed = ATSharedComponents.ATMIDIMessageArraySizeOfCompiledMessages(messages, includeMIDIClockTiming);
        ATMutableBytes data = new ATMutableBytes((int) needed);
        boolean ok = ATSharedComponents.ATMIDIMessageArrayCompile(messages, includeMIDIClockTiming, data);
        return ok ? data.getData() : null;
    }

    public static String descriptionOfMessages(ATMIDIMessage[] messages, boolean includeIndentation, boolean includeSpecDetails, String indentationText) {
        // ATString is an out-parameter that the native call fills; toString reads the text after
        // it returns.
        ATString description = new ATString();
        ATSharedComponents.ATMIDIMessageArrayGetDescription(description,
                messages, includeIndentation, includeSpecDetails, indentationText);
        return description.toString();
    }

    public static String[] descriptionsOfMessages(ATMIDIMessage[] messages,
                                                  boolean includeIndentationLevel, boolean includeSpecDetails) {
        return ATSharedComponents.ATMIDIMessageArrayGetDescriptionList(messages, includeIndentationLevel, includeSpecDetails);
    }

    /**
     * CREATOR relies on this to rebuild a parceled message from its bytes.
     */
    public static ATMIDIMessage[] parse(byte[] data) {
        return ATSharedComponents.ATMIDIMessageParserParse(data);
    }

    public boolean equals(Object obj) {
      if (obj == this)
        return true;
      if (!(obj instanceof ATMIDIMessage))
        return false;
      ATMIDIMessage o = (ATMIDIMessage) obj;
      // The cast gives o the static type ATMIDIMessage, so this picks the overload that compares
      // on the native side.
      return equals(o);
    }

    public boolean equals(ATMIDIMessage anotherMessage) {
      // getCPtr turns a null argument into pointer 0, so a null reaches the native comparison as 0
      // instead of failing in Java.
      return ATSharedComponentsJNI.ATMIDIMessage_equals(swigCPtr, this, getCPtr(anotherMessage), anotherMessage);
    }

    public ATMIDIMessage() {
      this(ATSharedComponentsJNI.new_ATMIDIMessage__SWIG_0(), true);
    }

    public ATMIDIMessage(ATMIDIChannel channel, ATMIDIMessageType messageType) {
      this(ATSharedComponentsJNI.new_ATMIDIMessage__SWIG_1(channel.value(), messageType.value()), true);
    }

    /**
     * Every factory follows the same pattern. Native code builds the message, and a 0 pointer
     * becomes null. Otherwise the wrapper owns the native object, so delete or finalize frees it.
     */
    public static ATMIDIMessage channelAftertouch(ATMIDIChannel channel, ATMIDIValue pressure) {
      long cPtr = ATSharedComponentsJNI.ATMIDIMessage_channelAftertouch(channel.value(), pressure.value());
      return (cPtr == 0) ? null : new ATMIDIMessage(cPtr, true);
    }

    public static ATMIDIMessage controlChange(ATMIDIChannel channel, ATMIDIControlChange controller, ATMIDIValue value) {
      long cPtr = ATSharedComponentsJNI.ATMIDIMessage_controlChange(channel.value(), controller.value(), value.value());
      return (cPtr == 0) ? null : new ATMIDIMessage(cPtr, true);
    }

    protected static long getCPtr(ATMIDIMessage obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    public static ATMIDIMessage note(ATMIDIChannel channel, boolean isNoteOn, ATMIDIValue key, ATMIDIValue velocity) {
      long cPtr = ATSharedComponentsJNI.ATMIDIMessage_note(channel.value(), isNoteOn, key.value(), velocity.value());
      return (cPtr == 0) ? null : new ATMIDIMessage(cPtr, true);
    }

    /**
     * Pitch wheel takes an ATMIDILongValue instead of an ATMIDIValue and passes its full int to
     * native code.
     */
    public static ATMIDIMessage pitchWheel(ATMIDIChannel channel, ATMIDILongValue value) {
      long cPtr = ATSharedComponentsJNI.ATMIDIMessage_pitchWheel(channel.value(), value.value());
      return (cPtr == 0) ? null : new ATMIDIMessage(cPtr, true);
    }

    public static ATMIDIMessage polyphonicAftertouch(ATMIDIChannel channel, ATMIDIValue key, ATMIDIValue pressure) {
      long cPtr = ATSharedComponentsJNI.ATMIDIMessage_polyphonicAftertouch(channel.value(), key.value(), pressure.value());
      return (cPtr == 0) ? null : new ATMIDIMessage(cPtr, true);
    }

    public static ATMIDIMessage programChange(ATMIDIChannel channel, ATMIDIValue value) {
      long cPtr = ATSharedComponentsJNI.ATMIDIMessage_programChange(channel.value(), value.value());
      return (cPtr == 0) ? null : new ATMIDIMessage(cPtr, true);
    }

    protected static void setCPtr(ATMIDIMessage obj, long swigCPtr) {
        if (obj != null) obj.swigCPtr = swigCPtr;
    }

    public static ATMIDIMessage systemCommonQuarterFrame(ATMIDIValue data) {
      long cPtr = ATSharedComponentsJNI.ATMIDIMessage_systemCommonQuarterFrame(data.value());
      return (cPtr == 0) ? null : new ATMIDIMessage(cPtr, true);
    }

    public static ATMIDIMessage systemCommonSongPointer(ATMIDIValue value) {
      long cPtr = ATSharedComponentsJNI.ATMIDIMessage_systemCommonSongPointer(value.value());
      return (cPtr == 0) ? null : new ATMIDIMessage(cPtr, true);
    }

    public static ATMIDIMessage systemCommonSongSelect(ATMIDIValue song) {
      long cPtr = ATSharedComponentsJNI.ATMIDIMessage_systemCommonSongSelect(song.value());
      return (cPtr == 0) ? null : new ATMIDIMessage(cPtr, true);
    }

    public static ATMIDIMessage systemCommonTuneRequest() {
      long cPtr = ATSharedComponentsJNI.ATMIDIMessage_systemCommonTuneRequest();
      return (cPtr == 0) ? null : new ATMIDIMessage(cPtr, true);
    }

    public static ATMIDIMessage systemExclusive(ATMIDIValue manufacturerID, byte[] data) {
      // The data array goes to native code alongside the manufacturer ID, and the layout of the
      // result is decided there.
      long cPtr = ATSharedComponentsJNI.ATMIDIMessage_systemExclusive(manufacturerID.value(), data);
      return (cPtr == 0) ? null : new ATMIDIMessage(cPtr, true);
    }

    public static ATMIDIMessage systemRealTimeActiveSensing() {
      long cPtr = ATSharedComponentsJNI.ATMIDIMessage_systemRealTimeActiveSensing();
      return (cPtr == 0) ? null : new ATMIDIMessage(cPtr, true);
    }

    public static ATMIDIMessage systemRealTimeContinue() {
      long cPtr = ATSharedComponentsJNI.ATMIDIMessage_systemRealTimeContinue();
      return (cPtr == 0) ? null : new ATMIDIMessage(cPtr, true);
    }

    public static ATMIDIMessage systemRealTimeReset() {
      long cPtr = ATSharedComponentsJNI.ATMIDIMessage_systemRealTimeReset();
      return (cPtr == 0) ? null : new ATMIDIMessage(cPtr, true);
    }

    public static ATMIDIMessage systemRealTimeStart() {
      long cPtr = ATSharedComponentsJNI.ATMIDIMessage_systemRealTimeStart();
      return (cPtr == 0) ? null : new ATMIDIMessage(cPtr, true);
    }

    public static ATMIDIMessage systemRealTimeStop() {
      long cPtr = ATSharedComponentsJNI.ATMIDIMessage_systemRealTimeStop();
      return (cPtr == 0) ? null : new ATMIDIMessage(cPtr, true);
    }

    public static ATMIDIMessage systemRealTimeTimingClock() {
      long cPtr = ATSharedComponentsJNI.ATMIDIMessage_systemRealTimeTimingClock();
      return (cPtr == 0) ? null : new ATMIDIMessage(cPtr, true);
    }

    public ATMIDIMessage copy() {
      // Returns an owned duplicate, or null for pointer 0; the copy is freed by its own delete or
      // finalize, independently of this one.
      long cPtr = ATSharedComponentsJNI.ATMIDIMessage_copy(swigCPtr, this);
      return (cPtr == 0) ? null : new ATMIDIMessage(cPtr, true);
    }

    /**
     * synchronized so that a manual delete and finalize cannot free the same object twice.
     * Clearing swigCMemOwn before the native free and zeroing the pointer afterwards turn later
     * calls into no-ops.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                ATSharedComponentsJNI.delete_ATMIDIMessage(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    protected void finalize() {
        delete();
    }

    public ATMIDIChannel getChannel() {
      return ATMIDIChannel.findFromInt(ATSharedComponentsJNI.ATMIDIMessage_channel_get(swigCPtr, this));
    }

    public byte[] getMessageData() {
      return ATSharedComponentsJNI.ATMIDIMessage_messageData_get(swigCPtr, this);
    }

    public ATMIDIMessageType getMessageType() {
      return ATMIDIMessageType.findFromInt(ATSharedComponentsJNI.ATMIDIMessage_messageType_get(swigCPtr, this));
    }

    public Parsed getParsed() {
      // Ownership is passed as false, so deleting the returned Parsed never frees the memory
      // behind it; each call builds a new wrapper.
      long cPtr = ATSharedComponentsJNI.ATMIDIMessage_parsed_get(swigCPtr, this);
      return (cPtr == 0) ? null : new Parsed(cPtr, false);
    }

    public ATMIDIMessage messageByChangingChannel(ATMIDIChannel channel) {
      // Gives back a separate owned wrapper carrying the new channel, or null for pointer 0.
      long cPtr = ATSharedComponentsJNI.ATMIDIMessage_messageByChangingChannel(swigCPtr, this, channel.value());
      return (cPtr == 0) ? null : new ATMIDIMessage(cPtr, true);
    }

    public void compile() {
        ATSharedComponents.ATMIDIMessageCompile(this);
    }

    public void removeCompiledData() {
        // Compiled data added by compile() stays on the message until this is called.
        ATSharedComponents.ATMIDIMessageRemoveCompiledData(this);
    }

    public void setChannel(ATMIDIChannel channel) {
      ATSharedComponentsJNI.ATMIDIMessage_channel_set(swigCPtr, this, channel.value());
    }

    public void setMessageType(ATMIDIMessageType messageType) {
      ATSharedComponentsJNI.ATMIDIMessage_messageType_set(swigCPtr, this, messageType.value());
    }

    public void setSysexData(byte[] sysexData) {
      ATSharedComponentsJNI.ATMIDIMessage_setSysexData(swigCPtr, this, sysexData);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors or other special objects.
        return 0;
    }

    /**
     * Package-private; the flag goes straight to native code, and toString always passes false.
     */
    String description(boolean compilerString) {
        ATString s = new ATString();
        ATSharedComponents.ATMIDIMessageGetDescription(s, this, compilerString);
        return s.toString();
    }

    @Override
    public String toString() {
        return description(false);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // compile() runs first so that there is message data to write, and the compiled bytes
        // remain on this message afterwards.
        compile();
        dest.writeByteArray(getMessageData());
    }

    public static final Parcelable.Creator<ATMIDIMessage> CREATOR
        = new Parcelable.Creator<ATMIDIMessage>() {
        // The stored array is read back at whatever length it was written with, so messages
        // whose compiled form is not three bytes can be read back too.
        public ATMIDIMessage createFromParcel(Parcel in) {
            byte[] midiMessageData = in.createByteArray();
            ATMIDIMessage[] midiMessages = ATMIDIMessage.parse(midiMessageData);
            // Only the first parsed message is returned; any others are dropped, and an empty
            // result gives null.
            if (midiMessages.length > 0)
                return midiMessages[0];
            return null;
        }

        public ATMIDIMessage[] newArray(int size) {
            // Parcelable needs this for typed arrays; its elements start as null.
            return new ATMIDIMessage[size];
        }
    };

    /**
     * When true, delete frees the native object; it is cleared before freeing so the free happens
     * once.
     */
    protected transient boolean swigCMemOwn;
    /**
     * The native object address, which becomes 0 after delete; getCPtr also reports 0 for a null
     * wrapper.
     */
    private transient long swigCPtr;

    protected ATMIDIMessage(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
        ATSharedComponents.addObject(this);
    }

    /**
     * A view of a message's parsed fields. Each getter wraps one typed sub-structure, or returns
     * null when native code gives pointer 0. Every view is created with ownership false, so none
     * of them free native memory.
     */
    public static class Parsed {
        protected Parsed(long cPtr, boolean cMemoryOwn) {
            swigCMemOwn = cMemoryOwn;
            swigCPtr = cPtr;
            ATSharedComponents.addObject(this);
        }

        protected static long getCPtr(Parsed obj) {
            return (obj == null) ? 0 : obj.swigCPtr;
        }

        protected static void setCPtr(Parsed obj, long swigCPtr) {
            if (obj != null) obj.swigCPtr = swigCPtr;
        }

        /**
         * Every Parsed made in this file is non-owning, so for those this only clears the pointer.
         */
        public synchronized void delete() {
            if (swigCPtr != 0) {
                if (swigCMemOwn) {
                    swigCMemOwn = false;
                    ATSharedComponentsJNI.delete_ATMIDIMessage_Parsed(swigCPtr);
                }
                swigCPtr = 0;
            }
        }

        protected void finalize() {
            delete();
        }

        public ATMIDIMessageChannelAftertouch getChannelAftertouch() {
            // A new non-owning wrapper is built on each call around whatever pointer native code
            // returns for this part.
            long cPtr = ATSharedComponentsJNI.ATMIDIMessage_Parsed_channelAftertouch_get(swigCPtr, this);
            return (cPtr == 0) ? null : new ATMIDIMessageChannelAftertouch(cPtr, false);
        }

        public ATMIDIMessageControlChange getControlChange() {
            long cPtr = ATSharedComponentsJNI.ATMIDIMessage_Parsed_controlChange_get(swigCPtr, this);
            return (cPtr == 0) ? null : new ATMIDIMessageControlChange(cPtr, false);
        }

        public ATMIDIMessageNote getNote() {
            long cPtr = ATSharedComponentsJNI.ATMIDIMessage_Parsed_note_get(swigCPtr, this);
            return (cPtr == 0) ? null : new ATMIDIMessageNote(cPtr, false);
        }

        public ATMIDIMessagePitchWheel getPitchWheel() {
            long cPtr = ATSharedComponentsJNI.ATMIDIMessage_Parsed_pitchWheel_get(swigCPtr, this);
            return (cPtr == 0) ? null : new ATMIDIMessagePitchWheel(cPtr, false);
        }

        public ATMIDIMessagePolyphonicAftertouch getPolyphonicAftertouch() {
            long cPtr = ATSharedComponentsJNI.ATMIDIMessage_Parsed_polyphonicAftertouch_get(swigCPtr, this);
            return (cPtr == 0) ? null : new ATMIDIMessagePolyphonicAftertouch(cPtr, false);
        }

        public ATMIDIMessageProgramChange getProgramChange() {
            long cPtr = ATSharedComponentsJNI.ATMIDIMessage_Parsed_programChange_get(swigCPtr, this);
            return (cPtr == 0) ? null : new ATMIDIMessageProgramChange(cPtr, false);
        }

        public ATMIDIMessageSystemCommonQuarterFrame getSystemCommonQuarterFrame() {
            long cPtr = ATSharedComponentsJNI.ATMIDIMessage_Parsed_systemCommonQuarterFrame_get(swigCPtr, this);
            return (cPtr == 0) ? null : new ATMIDIMessageSystemCommonQuarterFrame(cPtr, false);
        }

        public ATMIDIMessageSystemCommonSongPointer getSystemCommonSongPointer() {
            long cPtr = ATSharedComponentsJNI.ATMIDIMessage_Parsed_systemCommonSongPointer_get(swigCPtr, this);
            return (cPtr == 0) ? null : new ATMIDIMessageSystemCommonSongPointer(cPtr, false);
        }

        public ATMIDIMessageSystemCommonSongSelect getSystemCommonSongSelect() {
            long cPtr = ATSharedComponentsJNI.ATMIDIMessage_Parsed_systemCommonSongSelect_get(swigCPtr, this);
            return (cPtr == 0) ? null : new ATMIDIMessageSystemCommonSongSelect(cPtr, false);
        }

        public ATMIDIMessageSystemExclusive getSystemExclusive() {
            long cPtr = ATSharedComponentsJNI.ATMIDIMessage_Parsed_systemExclusive_get(swigCPtr, this);
            return (cPtr == 0) ? null : new ATMIDIMessageSystemExclusive(cPtr, false);
        }

        private transient long swigCPtr;
        protected transient boolean swigCMemOwn;
    }
}
