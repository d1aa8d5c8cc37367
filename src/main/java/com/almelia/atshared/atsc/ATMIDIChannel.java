/*
 * Defines the sixteen MIDI channel constants with zero-based int values 0 to 15, plus minimum and
 * maximum aliases that copy the values of the first and last channel. The private SwigNext counter
 * hands each constant without an explicit value the next number, and findFromInt maps an int back
 * to a constant.
 */
package com.almelia.atshared.atsc;

public enum ATMIDIChannel {

	ATMIDIChannel1(0),
	ATMIDIChannel2,
	ATMIDIChannel3,
	ATMIDIChannel4,
	ATMIDIChannel5,
	ATMIDIChannel6,
	ATMIDIChannel7,
	ATMIDIChannel8,
	ATMIDIChannel9,
	ATMIDIChannel10,
	ATMIDIChannel11,
	ATMIDIChannel12,
	ATMIDIChannel13,
	ATMIDIChannel14,
	ATMIDIChannel15,
	ATMIDIChannel16,
	ATMIDIChannelMinimum(ATMIDIChannel1),
	ATMIDIChannelMaximum(ATMIDIChannel16);

	/**
	 * Tries values[value] first. For 0 to 15 the index matches, so ATMIDIChannel1 is returned for
	 * 0 rather than the minimum alias. Any other int, for example 16 (index 16 holds the minimum
	 * alias with value 0), falls to the scan and then throws IllegalArgumentException.
	 */
	public static ATMIDIChannel findFromInt(int value) {
		ATMIDIChannel[] values = ATMIDIChannel.class.getEnumConstants();
		if (values == null) {
			throw new IllegalStateException("No enum values");
		} else if (value < values.length && value >= 0 && values[value]._value == value) {
			return values[value];
		}
		for (int i = 0; i < values.length; i++) {
			if (values[i]._value == value) {
				return values[i];
			}
		}
		throw new IllegalArgumentException("No enum " + ATMIDIChannel.class + " with value " + value);
	}

	public final int value() {
		return _value;
	}

	private final int _value;

	private static class SwigNext {

		private static int next = 0;

		static int getNext() { return next; }

		static void setNext(int next) { SwigNext.next = next; }
	}

	/**
	 * Takes the running counter and advances it, so channels 2 to 16 get 1 to 15 in declaration
	 * order.
	 */
	private ATMIDIChannel() {
		_value = SwigNext.getNext();
		SwigNext.setNext(_value + 1);
	}

	private ATMIDIChannel(int value) {
		_value = value;
		SwigNext.setNext(_value + 1);
	}

	/**
	 * Leaves the counter as it is.
	 */
	private ATMIDIChannel(ATMIDIChannel wrap) {
		_value = wrap.value();
	}
}
