/*
 * Maps native connection-configuration codes 0 (LowPower) and 1 (LowLatency) onto enum constants
 * and hands parsing, serialization, description and validation to ATSharedComponents. The helpers
 * loop from the Minimum alias to the Maximum alias, codes 0 and 1, and resolve each code through
 * findFromInt, so callbacks receive only the two real constants.
 */
package com.almelia.atshared.atsc;

import com.almelia.atshared.interfaces.functions.Consumer;
import com.almelia.atshared.interfaces.functions.Function;

public enum ATConnectionConfiguration {
  ATConnectionConfigurationLowPower(0x00),
  ATConnectionConfigurationLowLatency(0x01),

  /**
   * Aliases: Minimum shares code 0, and Maximum copies code 1 from LowLatency; they bound the
   * loops.
   */
  ATConnectionConfigurationMinimum(0x00),
  ATConnectionConfigurationMaximum(ATConnectionConfigurationLowLatency);

  private final int _value;

  /**
   * Enum constructors may not read the enum's own non-constant static fields, so the counter is
   * kept in the nested SwigNext class.
   */
  ATConnectionConfiguration(int value) {
    _value = value;
    SwigNext.setNext(value+1);
  }

  ATConnectionConfiguration() {
    _value = SwigNext.getNext();
    SwigNext.setNext(_value+1);
  }

  ATConnectionConfiguration(ATConnectionConfiguration connectionconfiguration) {
    _value = connectionconfiguration._value;
  }

  /**
   * Tests LowPower and then LowLatency, returning the first match or null; a predicate that throws
   * is treated as no match.
   */
  public static ATConnectionConfiguration find(Function<ATConnectionConfiguration, Boolean> predicate) {
    for (int i = ATConnectionConfigurationMinimum.value(); i <= ATConnectionConfigurationMaximum.value(); ++i) {
      try {
        ATConnectionConfiguration value = findFromInt(i);
        if (predicate.apply(value)) {
          return value;
        }
      } catch (Exception ignored) {
        // ignore and possible continue
      }
    }

    return null;
  }

  public static ATConnectionConfiguration findFromInt(int value) {
    ATConnectionConfiguration[] enumValues = ATConnectionConfiguration.class.getEnumConstants();
    if (enumValues == null) {
      throw new IllegalStateException("No enum values");
    }

    // Fast path: index equals code for 0 and 1. Code 2 lands on the Minimum alias, whose code 0
    // differs, so it goes on to the scan and throws.
    if (value < enumValues.length && value >= 0) {
      ATConnectionConfiguration result = enumValues[value];
      if (result._value == value) {
        return result;
      }
    }

    // The first declared match wins, so code 0 returns LowPower, not the alias.
    for (ATConnectionConfiguration result : enumValues) {
      if (result._value == value) {
        return result;
      }
    }

    throw new IllegalArgumentException("No enum " + ATConnectionConfiguration.class + " with value " + value);
  }

  public static ATConnectionConfiguration findFromOffset(int offset) {
    return findFromInt(offset + ATConnectionConfigurationMinimum.value());
  }

  /**
   * Visits LowPower, then LowLatency; an exception from the consumer is swallowed and the loop
   * goes on.
   */
  public static void forEach(Consumer<ATConnectionConfiguration> consumer) {
    for (int i = ATConnectionConfigurationMinimum.value(); i <= ATConnectionConfigurationMaximum.value(); ++i) {
      try {
        ATConnectionConfiguration value = findFromInt(i);
        consumer.accept(value);
      } catch (Exception ignored) {
        // ignore and possible continue
      }
    }
  }

  public static <R> R[] map(Function<ATConnectionConfiguration, R> function) {
    // Two slots (1 - 0 + 1) are cast from an Object array, since generic arrays cannot be created;
    // a slot whose function throws stays null.
    R[] returnValue = (R[]) new Object[ATConnectionConfigurationMaximum.value() - ATConnectionConfigurationMinimum.value() + 1];
    int index = 0;
    for (int i = ATConnectionConfigurationMinimum.value(); i <= ATConnectionConfigurationMaximum.value(); ++i) {
      // each slot belongs to one value, even when that value fails
      int slot = index++;
      try {
        ATConnectionConfiguration value = findFromInt(i);
        returnValue[slot] = function.apply(value);
      } catch (Exception ignored) {
        // ignore and possible continue
      }
    }
    return ATSharedComponents.typedArray(returnValue);
  }

  public static ATConnectionConfiguration parse(byte[] data) {
    // A one-element array serves as the out parameter; null means parsing failed.
    ATConnectionConfiguration[] result = new ATConnectionConfiguration[1];
    if (ATSharedComponents.ATConnectionConfigurationParseData(data, result))
      return result[0];
    return null;
  }

  public byte[] getData() {
    // Returns null when ATConnectionConfigurationGetData reports failure.
    ATMutableBytes mutableBytes = new ATMutableBytes(4);
    if (ATSharedComponents.ATConnectionConfigurationGetData(mutableBytes, this))
      return mutableBytes.getData();
    return null;
  }

  /**
   * Since Minimum's code is 0, the offset equals the code.
   */
  public int offset() {
    return value() - ATConnectionConfigurationMinimum.value();
  }

  public String toString() {
    return ATSharedComponents.ATConnectionConfigurationDescription(this);
  }

  public boolean validate() {
    return ATSharedComponents.ATConnectionConfigurationValidate(this);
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
