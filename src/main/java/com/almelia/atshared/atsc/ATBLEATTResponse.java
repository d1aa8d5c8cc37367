/*
 * Maps the integer response codes of BLE attribute operations to named constants and back, and
 * describes each constant through ATSharedComponents. Codes 0x00 to 0x11 sit at the index equal to
 * their value, so findFromInt returns them directly, while the higher groups starting at 0x80 and
 * 0xa0 are found by a linear scan.
 */
package com.almelia.atshared.atsc;

public enum ATBLEATTResponse {
  ATBLEATTResponseSuccess(0x00),
  ATBLEATTResponseInvalidHandle(0x01),
  ATBLEATTResponseReadNotPermitted(0x02),
  ATBLEATTResponseWriteNotPermitted(0x03),
  ATBLEATTResponseInvalidPDU(0x04),
  ATBLEATTResponseInsufficientAuthentication(0x05),
  ATBLEATTResponseRequestNotSupported(0x06),
  ATBLEATTResponseInvalidOffset(0x07),
  ATBLEATTResponseInsufficientAuthorization(0x08),
  ATBLEATTResponsePrepareQueueFull(0x09),
  ATBLEATTResponseAttributeNotFound(0x0a),
  ATBLEATTResponseAttributeNotLong(0x0b),
  ATBLEATTResponseInsufficientEncryptionKeySize(0x0c),
  ATBLEATTResponseInvalidAttributeValueLength(0x0d),
  ATBLEATTResponseUnlikelyError(0x0e),
  ATBLEATTResponseInsufficientEncryption(0x0f),
  ATBLEATTResponseUnsupportedGroupType(0x10),
  ATBLEATTResponseInsufficientResources(0x11),
  ATBLEATTResponseInvalidValue(0x80),
  ATBLEATTResponseIncorrectLength(0x81),
  ATBLEATTResponseStoringDataFailed(0x82),
  ATBLEATTResponseInvalidInternalData(0x84),
  ATBLEATTResponseFeatureNotSupported(0x85),
  ATBLEATTResponseInvalidState(0x86),
  ATBLEATTResponseWriteInProgress(0x87),
  ATBLEATTResponseOTAUnknownState(0xa0),
  ATBLEATTResponseOTAInvalidValue(0xa1),
  ATBLEATTResponseOTAInvalidAttributeLength(0xa2),
  ATBLEATTResponseOTAInvalidDataLength(0xa3),
  ATBLEATTResponseOTAAlreadyStarted(0xa4),
  ATBLEATTResponseOTABatteryTooLow(0xa5),
  ATBLEATTResponseOTAHashFail(0xa6);

  private final int _value;

  private ATBLEATTResponse(int value) {
    _value = value;
    // Records value + 1 for any later constant declared without a code; every constant here gives
    // one.
    SwigNext.setNext(value + 1);
  }

  private ATBLEATTResponse() {
    int next = SwigNext.getNext();
    SwigNext.setNext(next + 1);
    _value = next;
  }

  private ATBLEATTResponse(ATBLEATTResponse that) {
    _value = that._value;
  }

  public static ATBLEATTResponse findFromInt(int value) {
    ATBLEATTResponse[] valueList = ATBLEATTResponse.class.getEnumConstants();

    if (valueList == null) {
      throw new IllegalStateException("No enum values");
    }
    // For example 0x0a is index 10 and returns at once; 0x84 is 132, beyond the 32 constants, so
    // it falls to the scan, and an unlisted code such as 0x83 throws IllegalArgumentException.
    if (value < valueList.length && value >= 0) {
      if (valueList[value]._value == value) {
        return valueList[value];
      }
    }

    for (int i = 0; i < valueList.length; ++i) {
      if (valueList[i]._value == value) {
        return valueList[i];
      }
    }
    throw new IllegalArgumentException("No enum " + String.valueOf(ATBLEATTResponse.class) + " with value " + value);
  }

  public final int value() {
    return _value;
  }

  public String toString() {
    // Text comes from the native description, not from the constant name.
    return ATSharedComponents.ATBLEATTResponseDescription(this);
  }

  private static class SwigNext {
    private static int next = 0;

    private static int getNext() {
      return next;
    }
    private static void setNext(int value) {
      next = value;
    }
  }
}
