/*
 * Maps native charging-state codes 0 to 4 onto enum constants and hands parsing, serialization,
 * description and validation to ATSharedComponents. The lookup helpers walk the codes from the
 * Minimum alias to the Maximum alias and resolve each one with findFromInt. That always yields the
 * first declared constant with a code, so callbacks only ever see the five real states and never
 * the aliases.
 */
package com.almelia.atshared.atsc;

import com.almelia.atshared.interfaces.functions.Consumer;
import com.almelia.atshared.interfaces.functions.Function;

public enum ATChargingState {
  ATChargingStateDisconnectedDischarging(0x00),
  ATChargingStateConnectedCharging(0x01),
  ATChargingStateConnectedFullyCharged(0x02),
  ATChargingStateConnectedValidation(0x03),
  ATChargingStateConnectedFault(0x04),

  /**
   * Aliases: Minimum shares code 0, and Maximum copies code 4 from ConnectedFault; they bound the
   * loops below.
   */
  ATChargingStateMinimum(0x00),
  ATChargingStateMaximum(ATChargingStateConnectedFault);

  private final int _value;

  /**
   * Enum constructors may not read the enum's own non-constant static fields, so the running
   * counter lives in the nested SwigNext class.
   */
  ATChargingState(int value) {
    _value = value;
    SwigNext.setNext(value+1);
  }

  ATChargingState() {
    _value = SwigNext.getNext();
    SwigNext.setNext(_value+1);
  }

  ATChargingState(ATChargingState state) {
    _value = state._value;
  }

  /**
   * Returns the first state, from code 0 upward, that satisfies the predicate, or null; an
   * exception thrown by the predicate is swallowed and the search moves on.
   */
  public static ATChargingState find(Function<ATChargingState, Boolean> predicate) {
    for (int i = ATChargingStateMinimum.value(); i <= ATChargingStateMaximum.value(); ++i) {
      try {
        ATChargingState value = findFromInt(i);
        if (predicate.apply(value)) {
          return value;
        }
      } catch (Exception ignored) {
        // ignore and possible continue
      }
    }

    return null;
  }

  public static ATChargingState findFromInt(int value) {
    ATChargingState[] enumValues = ATChargingState.class.getEnumConstants();
    if (enumValues == null) {
      throw new IllegalStateException("No enum values");
    }

    // Fast path: the states are declared in code order, so index equals code for 0 to 4. Code 5
    // indexes the Minimum alias, whose code 0 differs, so it falls through to the scan, finds
    // nothing and throws; negative codes go straight to the scan.
    if (value < enumValues.length && value >= 0) {
      ATChargingState result = enumValues[value];
      if (result._value == value) {
        return result;
      }
    }

    // The first declared match wins, so code 0 gives DisconnectedDischarging, not the alias.
    for (ATChargingState result : enumValues) {
      if (result._value == value) {
        return result;
      }
    }

    throw new IllegalArgumentException("No enum " + ATChargingState.class + " with value " + value);
  }

  public static ATChargingState findFromOffset(int offset) {
    return findFromInt(offset + ATChargingStateMinimum.value());
  }

  public static void forEach(Consumer<ATChargingState> consumer) {
    for (int i = ATChargingStateMinimum.value(); i <= ATChargingStateMaximum.value(); ++i) {
      try {
        ATChargingState value = findFromInt(i);
        consumer.accept(value);
      } catch (Exception ignored) {
        // ignore and possible continue
      }
    }
  }

  public static <R> R[] map(Function<ATChargingState, R> function) {
    // Generic arrays cannot be created, so an Object array of 5 slots (4 - 0 + 1) is cast; a slot
    // stays null when the lookup or the function throws.
    R[] returnValue = (R[]) new Object[ATChargingStateMaximum.value() - ATChargingStateMinimum.value() + 1];
    int index = 0;
    for (int i = ATChargingStateMinimum.value(); i <= ATChargingStateMaximum.value(); ++i) {
      // each slot belongs to one value, even when that value fails
      int slot = index++;
      try {
        ATChargingState value = findFromInt(i);
        returnValue[slot] = function.apply(value);
      } catch (Exception ignored) {
        // ignore and possible continue
      }
    }
    return ATSharedComponents.typedArray(returnValue);
  }

  public static ATChargingState parse(byte[] data) {
    // A one-element array serves as the out parameter; null means ATChargingStateParseData
    // reported failure.
    ATChargingState[] result = new ATChargingState[1];
    if (ATSharedComponents.ATChargingStateParseData(data, result))
      return result[0];
    return null;
  }

  public byte[] getData() {
    ATMutableBytes mutableBytes = new ATMutableBytes(4);
    if (ATSharedComponents.ATChargingStateGetData(mutableBytes, this))
      return mutableBytes.getData();
    return null;
  }

  public int offset() {
    return value() - ATChargingStateMinimum.value();
  }

  public String toString() {
    return ATSharedComponents.ATChargingStateDescription(this);
  }

  public boolean validate() {
    return ATSharedComponents.ATChargingStateValidate(this);
  }

  public final int value() {
    return _value;
  }

  private static class SwigNext {
    private static int next = 0;

    static int getNext() {
      return next;
    }

    static void setNext(int next) {
      SwigNext.next = next;
    }
  }
}
