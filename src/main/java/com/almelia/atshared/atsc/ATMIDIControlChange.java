/*
 * Models MIDI control-change numbers as an enum-like final class: named static instances carry
 * fixed numbers from 0 to 127 with gaps, and arbitrary ints can be wrapped in unnamed instances.
 * findFromInt resolves an int to a named instance through the _values array, or falls back to
 * fastFromInt. adding, changed, without and combining apply bitwise OR, XOR and AND-NOT to the
 * numbers and always return fresh instances. Equality and hashing use only the number, so a
 * wrapped int equals the named instance with the same value. Descriptions and the port-config and
 * RPN predicates are delegated to ATSharedComponents.
 */
package com.almelia.atshared.atsc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ATMIDIControlChange implements Serializable {

	/**
	 * Numbers rise strictly in declaration order and skip some values (3, 9, 14, 15 and others).
	 * Each constant goes through the three-argument constructor, which also moves _next.
	 */
	public static final ATMIDIControlChange ATMIDIControlChangeBankSelect = new ATMIDIControlChange("ATMIDIControlChangeBankSelect", 0);
	public static final ATMIDIControlChange ATMIDIControlChangeModulationWheelorLever = new ATMIDIControlChange("ATMIDIControlChangeModulationWheelorLever", 1);
	public static final ATMIDIControlChange ATMIDIControlChangeBreathController = new ATMIDIControlChange("ATMIDIControlChangeBreathController", 2);
	public static final ATMIDIControlChange ATMIDIControlChangeFootController = new ATMIDIControlChange("ATMIDIControlChangeFootController", 4);
	public static final ATMIDIControlChange ATMIDIControlChangePortamentoTime = new ATMIDIControlChange("ATMIDIControlChangePortamentoTime", 5);
	public static final ATMIDIControlChange ATMIDIControlChangeDataEntryMSB = new ATMIDIControlChange("ATMIDIControlChangeDataEntryMSB", 6);
	public static final ATMIDIControlChange ATMIDIControlChangeChannelVolume = new ATMIDIControlChange("ATMIDIControlChangeChannelVolume", 7);
	public static final ATMIDIControlChange ATMIDIControlChangeBalance = new ATMIDIControlChange("ATMIDIControlChangeBalance", 8);
	public static final ATMIDIControlChange ATMIDIControlChangePan = new ATMIDIControlChange("ATMIDIControlChangePan", 10);
	public static final ATMIDIControlChange ATMIDIControlChangeExpressionController = new ATMIDIControlChange("ATMIDIControlChangeExpressionController", 11);
	public static final ATMIDIControlChange ATMIDIControlChangeEffectControl1 = new ATMIDIControlChange("ATMIDIControlChangeEffectControl1", 12);
	public static final ATMIDIControlChange ATMIDIControlChangeEffectControl2 = new ATMIDIControlChange("ATMIDIControlChangeEffectControl2", 13);
	public static final ATMIDIControlChange ATMIDIControlChangeGeneralPurposeController1 = new ATMIDIControlChange("ATMIDIControlChangeGeneralPurposeController1", 16);
	public static final ATMIDIControlChange ATMIDIControlChangeGeneralPurposeController2 = new ATMIDIControlChange("ATMIDIControlChangeGeneralPurposeController2", 17);
	public static final ATMIDIControlChange ATMIDIControlChangeGeneralPurposeController3 = new ATMIDIControlChange("ATMIDIControlChangeGeneralPurposeController3", 18);
	public static final ATMIDIControlChange ATMIDIControlChangeGeneralPurposeController4 = new ATMIDIControlChange("ATMIDIControlChangeGeneralPurposeController4", 19);
	public static final ATMIDIControlChange ATMIDIControlChangeDataEntryLSB = new ATMIDIControlChange("ATMIDIControlChangeDataEntryLSB", 38);
	public static final ATMIDIControlChange ATMIDIControlChangeDamperPedal = new ATMIDIControlChange("ATMIDIControlChangeDamperPedal", 64);
	public static final ATMIDIControlChange ATMIDIControlChangePortamento = new ATMIDIControlChange("ATMIDIControlChangePortamento", 65);
	public static final ATMIDIControlChange ATMIDIControlChangeSostenuto = new ATMIDIControlChange("ATMIDIControlChangeSostenuto", 66);
	public static final ATMIDIControlChange ATMIDIControlChangeSoftPedal = new ATMIDIControlChange("ATMIDIControlChangeSoftPedal", 67);
	public static final ATMIDIControlChange ATMIDIControlChangeLegatoFootswitch = new ATMIDIControlChange("ATMIDIControlChangeLegatoFootswitch", 68);
	public static final ATMIDIControlChange ATMIDIControlChangeHold2 = new ATMIDIControlChange("ATMIDIControlChangeHold2", 69);
	public static final ATMIDIControlChange ATMIDIControlChangeSoundController1 = new ATMIDIControlChange("ATMIDIControlChangeSoundController1", 70);
	public static final ATMIDIControlChange ATMIDIControlChangeSoundController2 = new ATMIDIControlChange("ATMIDIControlChangeSoundController2", 71);
	public static final ATMIDIControlChange ATMIDIControlChangeSoundController3 = new ATMIDIControlChange("ATMIDIControlChangeSoundController3", 72);
	public static final ATMIDIControlChange ATMIDIControlChangeSoundController4 = new ATMIDIControlChange("ATMIDIControlChangeSoundController4", 73);
	public static final ATMIDIControlChange ATMIDIControlChangeSoundController5 = new ATMIDIControlChange("ATMIDIControlChangeSoundController5", 74);
	public static final ATMIDIControlChange ATMIDIControlChangeSoundController6 = new ATMIDIControlChange("ATMIDIControlChangeSoundController6", 75);
	public static final ATMIDIControlChange ATMIDIControlChangeSoundController7 = new ATMIDIControlChange("ATMIDIControlChangeSoundController7", 76);
	public static final ATMIDIControlChange ATMIDIControlChangeSoundController8 = new ATMIDIControlChange("ATMIDIControlChangeSoundController8", 77);
	public static final ATMIDIControlChange ATMIDIControlChangeSoundController9 = new ATMIDIControlChange("ATMIDIControlChangeSoundController9", 78);
	public static final ATMIDIControlChange ATMIDIControlChangeSoundController10 = new ATMIDIControlChange("ATMIDIControlChangeSoundController10", 79);
	public static final ATMIDIControlChange ATMIDIControlChangeGeneralPurposeController5 = new ATMIDIControlChange("ATMIDIControlChangeGeneralPurposeController5", 80);
	public static final ATMIDIControlChange ATMIDIControlChangeGeneralPurposeController6 = new ATMIDIControlChange("ATMIDIControlChangeGeneralPurposeController6", 81);
	public static final ATMIDIControlChange ATMIDIControlChangeGeneralPurposeController7 = new ATMIDIControlChange("ATMIDIControlChangeGeneralPurposeController7", 82);
	public static final ATMIDIControlChange ATMIDIControlChangeGeneralPurposeController8 = new ATMIDIControlChange("ATMIDIControlChangeGeneralPurposeController8", 83);
	public static final ATMIDIControlChange ATMIDIControlChangePortamentoControl = new ATMIDIControlChange("ATMIDIControlChangePortamentoControl", 84);
	public static final ATMIDIControlChange ATMIDIControlChangeHighResolutionVelocityPrefix = new ATMIDIControlChange("ATMIDIControlChangeHighResolutionVelocityPrefix", 88);
	public static final ATMIDIControlChange ATMIDIControlChangeEffects1Depth = new ATMIDIControlChange("ATMIDIControlChangeEffects1Depth", 91);
	public static final ATMIDIControlChange ATMIDIControlChangeEffects2Depth = new ATMIDIControlChange("ATMIDIControlChangeEffects2Depth", 92);
	public static final ATMIDIControlChange ATMIDIControlChangeEffects3Depth = new ATMIDIControlChange("ATMIDIControlChangeEffects3Depth", 93);
	public static final ATMIDIControlChange ATMIDIControlChangeEffects4Depth = new ATMIDIControlChange("ATMIDIControlChangeEffects4Depth", 94);
	public static final ATMIDIControlChange ATMIDIControlChangeEffects5Depth = new ATMIDIControlChange("ATMIDIControlChangeEffects5Depth", 95);
	public static final ATMIDIControlChange ATMIDIControlChangeDataIncrement = new ATMIDIControlChange("ATMIDIControlChangeDataIncrement", 96);
	public static final ATMIDIControlChange ATMIDIControlChangeDataDecrement = new ATMIDIControlChange("ATMIDIControlChangeDataDecrement", 97);
	public static final ATMIDIControlChange ATMIDIControlChangeNonRegisteredParameterNumberLSB = new ATMIDIControlChange("ATMIDIControlChangeNonRegisteredParameterNumberLSB", 98);
	public static final ATMIDIControlChange ATMIDIControlChangeNonRegisteredParameterNumberMSB = new ATMIDIControlChange("ATMIDIControlChangeNonRegisteredParameterNumberMSB", 99);
	public static final ATMIDIControlChange ATMIDIControlChangeRegisteredParameterNumberLSB = new ATMIDIControlChange("ATMIDIControlChangeRegisteredParameterNumberLSB", 100);
	public static final ATMIDIControlChange ATMIDIControlChangeRegisteredParameterNumberMSB = new ATMIDIControlChange("ATMIDIControlChangeRegisteredParameterNumberMSB", 101);
	public static final ATMIDIControlChange ATMIDIControlChangeAllSoundOff = new ATMIDIControlChange("ATMIDIControlChangeAllSoundOff", 120);
	public static final ATMIDIControlChange ATMIDIControlChangeResetAllControllers = new ATMIDIControlChange("ATMIDIControlChangeResetAllControllers", 121);
	public static final ATMIDIControlChange ATMIDIControlChangeLocalControl = new ATMIDIControlChange("ATMIDIControlChangeLocalControl", 122);
	public static final ATMIDIControlChange ATMIDIControlChangeAllNotesOff = new ATMIDIControlChange("ATMIDIControlChangeAllNotesOff", 123);
	public static final ATMIDIControlChange ATMIDIControlChangeOmniModeOff = new ATMIDIControlChange("ATMIDIControlChangeOmniModeOff", 124);
	public static final ATMIDIControlChange ATMIDIControlChangeOmniModeOn = new ATMIDIControlChange("ATMIDIControlChangeOmniModeOn", 125);
	public static final ATMIDIControlChange ATMIDIControlChangeMonoModeOn = new ATMIDIControlChange("ATMIDIControlChangeMonoModeOn", 126);
	public static final ATMIDIControlChange ATMIDIControlChangePolyModeOn = new ATMIDIControlChange("ATMIDIControlChangePolyModeOn", 127);

	/**
	 * Holds the instances in declaration order. Values rise strictly from 0, 1, 2, 4, so index
	 * equals value only at indices 0 to 2. Every later element's value is larger than its index,
	 * which confines findFromInt's direct-index shortcut to those three.
	 */
	private static final ATMIDIControlChange[] _values = { ATMIDIControlChangeBankSelect, ATMIDIControlChangeModulationWheelorLever, ATMIDIControlChangeBreathController, ATMIDIControlChangeFootController, ATMIDIControlChangePortamentoTime, ATMIDIControlChangeDataEntryMSB, ATMIDIControlChangeChannelVolume, ATMIDIControlChangeBalance, ATMIDIControlChangePan, ATMIDIControlChangeExpressionController, ATMIDIControlChangeEffectControl1, ATMIDIControlChangeEffectControl2, ATMIDIControlChangeGeneralPurposeController1, ATMIDIControlChangeGeneralPurposeController2, ATMIDIControlChangeGeneralPurposeController3, ATMIDIControlChangeGeneralPurposeController4, ATMIDIControlChangeDataEntryLSB, ATMIDIControlChangeDamperPedal, ATMIDIControlChangePortamento, ATMIDIControlChangeSostenuto, ATMIDIControlChangeSoftPedal, ATMIDIControlChangeLegatoFootswitch, ATMIDIControlChangeHold2, ATMIDIControlChangeSoundController1, ATMIDIControlChangeSoundController2, ATMIDIControlChangeSoundController3, ATMIDIControlChangeSoundController4, ATMIDIControlChangeSoundController5, ATMIDIControlChangeSoundController6, ATMIDIControlChangeSoundController7, ATMIDIControlChangeSoundController8, ATMIDIControlChangeSoundController9, ATMIDIControlChangeSoundController10, ATMIDIControlChangeGeneralPurposeController5, ATMIDIControlChangeGeneralPurposeController6, ATMIDIControlChangeGeneralPurposeController7, ATMIDIControlChangeGeneralPurposeController8, ATMIDIControlChangePortamentoControl, ATMIDIControlChangeHighResolutionVelocityPrefix, ATMIDIControlChangeEffects1Depth, ATMIDIControlChangeEffects2Depth, ATMIDIControlChangeEffects3Depth, ATMIDIControlChangeEffects4Depth, ATMIDIControlChangeEffects5Depth, ATMIDIControlChangeDataIncrement, ATMIDIControlChangeDataDecrement, ATMIDIControlChangeNonRegisteredParameterNumberLSB, ATMIDIControlChangeNonRegisteredParameterNumberMSB, ATMIDIControlChangeRegisteredParameterNumberLSB, ATMIDIControlChangeRegisteredParameterNumberMSB, ATMIDIControlChangeAllSoundOff, ATMIDIControlChangeResetAllControllers, ATMIDIControlChangeLocalControl, ATMIDIControlChangeAllNotesOff, ATMIDIControlChangeOmniModeOff, ATMIDIControlChangeOmniModeOn, ATMIDIControlChangeMonoModeOn, ATMIDIControlChangePolyModeOn };
	/**
	 * This initializer runs after the constants above are built, so it overwrites whatever their
	 * constructors stored. After class initialization _next is 0.
	 */
	private static transient int _next = 0;

	/**
	 * ORs every argument's value together. With no arguments the result is value 0, a new unnamed
	 * instance that equals ATMIDIControlChangeBankSelect. A null element throws
	 * NullPointerException when value() is called on it.
	 */
	public static ATMIDIControlChange combining(ATMIDIControlChange ... controlChanges) {
		int value = 0;
		for (ATMIDIControlChange controlChange : controlChanges) {
			value |= controlChange.value();
		}
		return fastFromInt(value);
	}

	/**
	 * Never looks up a named instance. It always allocates a new one named "<enum value>", even
	 * when the value matches a constant.
	 */
	public static ATMIDIControlChange fastFromInt(int value) {
		return new ATMIDIControlChange(value);
	}

	/**
	 * Example: 2 hits the shortcut (values[2] is BreathController, value 2). 4 misses it
	 * (values[4] is PortamentoTime, value 5), so the scan finds FootController at index 3. 3
	 * matches nothing and goes to the forced branch.
	 */
	public static ATMIDIControlChange findFromInt(int value, boolean forced) {
		ATMIDIControlChange[] values = _values;
		if (value < values.length && value >= 0 && values[value]._value == value) {
			return values[value];
		}
		for (int i = 0; i < values.length; i++) {
			if (values[i]._value == value) {
				return values[i];
			}
		}
		// When forced is set, an unknown value is an error. Otherwise the value is wrapped
		// unnamed, so callers always get a non-null result.
		if (forced) {
			throw new IllegalArgumentException("No enum " + ATMIDIControlChange.class + " with value " + value);
		} else {
			return fastFromInt(value);
		}
	}

	public static List<ATMIDIControlChange> getAnalogPortConfigControlChanges() {
		return getPortConfigControlChanges(false);
	}

	public static List<ATMIDIControlChange> getDigitalPortConfigControlChanges() {
		return getPortConfigControlChanges(true);
	}

	/**
	 * Builds a new list on each call. It filters only the named instances, in declaration order,
	 * through isSuitableForPortConfig, so unnamed values from fastFromInt never appear.
	 */
	private static List<ATMIDIControlChange> getPortConfigControlChanges(boolean forDigital) {
		List<ATMIDIControlChange> controlChanges = new ArrayList<>();
		for (ATMIDIControlChange controlChange : values()) {
			if (controlChange.isSuitableForPortConfig(forDigital)) {
				controlChanges.add(controlChange);
			}
		}
		return controlChanges;
	}

	/**
	 * Returns the backing array itself, not a copy. Writing into it changes what findFromInt and
	 * getPortConfigControlChanges see.
	 */
	public static ATMIDIControlChange[] values() {
		return _values;
	}

	/**
	 * ORs the two numbers. Example: ModulationWheelorLever (1) adding BreathController (2) gives
	 * 3, which has no named constant and comes back unnamed.
	 */
	public ATMIDIControlChange adding(ATMIDIControlChange controlChange) {
		return fastFromInt(this._value | controlChange._value);
	}

	/**
	 * XORs the two numbers. Example: Pan (10) changed by Balance (8) gives 2, a new instance that
	 * equals BreathController but whose enumName is "<enum value>".
	 */
	public ATMIDIControlChange changed(ATMIDIControlChange controlChange) {
		return fastFromInt(this._value ^ controlChange._value);
	}

	/**
	 * True when every bit of the argument is set here. Example: Pan (10) containsAll Balance (8),
	 * since 10 & 8 = 8. An argument of value 0 (BankSelect) always yields true.
	 */
	public boolean containsAll(ATMIDIControlChange controlChange) {
		return (_value & controlChange._value) == controlChange._value;
	}

	/**
	 * True when any bit overlaps. Either side being 0, as with BankSelect, always yields false.
	 */
	public boolean containsAny(ATMIDIControlChange controlChange) {
		return (_value & controlChange._value) != 0;
	}

	/**
	 * The text comes entirely from ATSharedComponents. The flag is passed through unchanged.
	 */
	public String description(boolean applicationContext) {
		return ATSharedComponents.ATMIDIControlChangeDescription(this, applicationContext);
	}

	/**
	 * Returns the constant's declared name for named instances, or "<enum value>" for anything
	 * built from a raw int.
	 */
	public String enumName() {
		return _name;
	}

	/**
	 * Compares numbers only, so names and identity are ignored. A deserialized or fastFromInt
	 * instance equals the matching named constant, and code should use equals rather than == for
	 * these objects.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == this) {
			return true;
		} else if (!(object instanceof ATMIDIControlChange)) {
			return false;
		}
		ATMIDIControlChange controlChange = (ATMIDIControlChange) object;
		return _value == controlChange._value;
	}

	public boolean hasOffValue() {
		return ATSharedComponents.ATMIDIControlChangeHasOffValue(this);
	}

	/**
	 * Hashes only _value, matching equals, so equal numbers land in the same hash bucket whatever
	 * their names.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(_value);
	}

	public boolean isRPN() {
		return ATSharedComponents.ATMIDIControlChangeIsRPN(this);
	}

	public boolean isRPNRelated() {
		return ATSharedComponents.ATMIDIControlChangeIsRPNRelated(this);
	}

	public boolean isSuitableForAnalogPortConfig() {
		return isSuitableForPortConfig(false);
	}

	public boolean isSuitableForDigitalPortConfig() {
		return isSuitableForPortConfig(true);
	}

	public boolean isSuitableForPortConfig(boolean forDigital) {
		return ATSharedComponents.ATMIDIControlChangeIsSuitableForPortConfig(this, forDigital);
	}

	/**
	 * Uses the non-application description, so string output depends on ATSharedComponents.
	 */
	@Override
	public String toString() {
		return description(false);
	}

	public final int value() {
		return _value;
	}

	/**
	 * Clears the argument's bits. Example: Pan (10) without Balance (8) gives 10 & ~8 = 2.
	 */
	public ATMIDIControlChange without(ATMIDIControlChange controlChange) {
		return fastFromInt(this._value & ~(controlChange._value));
	}

	/**
	 * Name reported by enumName; "<enum value>" for unnamed instances.
	 */
	private final String _name;
	/**
	 * Control-change number, the sole basis for equals, hashCode and all bitwise operations.
	 */
	private final int _value;

	/**
	 * Used by fastFromInt. It does not touch _next.
	 */
	private ATMIDIControlChange(int value) {
		_name = "<enum value>";
		_value = value;
	}

	/**
	 * Takes the current _next as the value and advances it, so it depends on where earlier
	 * constructors and the static initializer left the counter.
	 */
	private ATMIDIControlChange(String name) {
		_name = name;
		_value = _next++;
	}

	/**
	 * Sets _next one past this value, so a later name-only construction would continue from here.
	 */
	private ATMIDIControlChange(String name, int value) {
		_name = name;
		_value = value;
		_next = _value + 1;
	}

	/**
	 * Copies the wrapped instance's number, giving an alias that equals the wrapped constant, and
	 * moves _next past it.
	 */
	private ATMIDIControlChange(String name, ATMIDIControlChange wrap) {
		_name = name;
		_value = wrap._value;
		_next = _value + 1;
	}
}
