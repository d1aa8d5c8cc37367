/*
 * Maps the listed ints to named message-type constants, and findFromInt turns a native int back
 * into a constant. The minimum and maximum constants copy another constant's value. The int
 * constructor also advances a counter in SwigNext for the no-argument constructor.
 */
package com.almelia.atshared.atsc;

public enum ATMIDIMessageType {
	ATMIDIMessageTypeNoteOff(128),
	ATMIDIMessageTypeNoteOn(144),
	ATMIDIMessageTypePolyphonicAftertouch(160),
	ATMIDIMessageTypeControlChange(176),
	ATMIDIMessageTypeProgramChange(192),
	ATMIDIMessageTypeChannelAftertouch(208),
	ATMIDIMessageTypePitchWheel(224),
	ATMIDIMessageTypeSystemExclusiveStart(240),
	ATMIDIMessageTypeSystemExclusiveEnd(247),
	ATMIDIMessageTypeSystemCommonQuarterFrame(241),
	ATMIDIMessageTypeSystemCommonSongPointer(242),
	ATMIDIMessageTypeSystemCommonSongSelect(243),
	ATMIDIMessageTypeSystemCommonTuneRequest(246),
	ATMIDIMessageTypeSystemRealTimeTimingClock(248),
	ATMIDIMessageTypeSystemRealTimeStart(250),
	ATMIDIMessageTypeSystemRealTimeContinue(251),
	ATMIDIMessageTypeSystemRealTimeStop(252),
	ATMIDIMessageTypeSystemRealTimeActiveSensing(254),
	ATMIDIMessageTypeSystemRealTimeReset(255),
	ATMIDIMessageTypeMinimum(ATMIDIMessageTypeNoteOff),
	ATMIDIMessageTypeMaximum(ATMIDIMessageTypePitchWheel);

	private final int _value;
	ATMIDIMessageType(int swigValue) {
		_value = swigValue;
		SwigNext.setNext(swigValue+1);
	}

	ATMIDIMessageType() {
		_value = SwigNext.getNext();
		SwigNext.setNext(_value+1);
	}

	ATMIDIMessageType(ATMIDIMessageType swigEnum) {
		_value = swigEnum._value;
	}

	public static ATMIDIMessageType findFromInt(int _value)
	{
		ATMIDIMessageType[] enums = ATMIDIMessageType.class.getEnumConstants();

		if( enums == null )
			throw new IllegalStateException("No enum values");
		
		// This index shortcut only fits values below the constant count. Every listed value is 128
		// or more, so 144 skips it, and the loop returns ATMIDIMessageTypeNoteOn.
		if (_value < enums.length && _value >= 0 && enums[_value]._value == _value)
			return enums[_value];
		
		// Returns the first declared match, so 128 gives ATMIDIMessageTypeNoteOff, not
		// ATMIDIMessageTypeMinimum, which shares that value.
		for (ATMIDIMessageType each: enums )
		{
			if( each._value == _value )
			{
				return each;
			}
		}

		throw new IllegalArgumentException("No enum " + ATMIDIMessageType.class + " with value "+ _value);
	}
	public final int value() { return _value; }
	/**
	 * The counter lives in a nested class because an enum constructor may not read the enum's own
	 * non-constant static fields.
	 */
	private static class SwigNext {

		private static int next;

		static int getNext() {
			return next;
		}
		static void setNext(int next) {
			SwigNext.next = next;
		}

	}	

}
