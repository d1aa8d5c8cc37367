/*
 * Lists JSON parse outcomes as integers 0 to 8 in declaration order, starting with
 * ATJSONParseErrorCodeNone. The SwigNext counter assigns them because no constant passes an
 * argument. findFromInt is how native integers, such as those read by ATJSONParseError, become
 * constants.
 */
package com.almelia.atshared.atsc;

public enum ATJSONParseErrorCode {
  ATJSONParseErrorCodeNone,

  ATJSONParseErrorCodeInternal,

  ATJSONParseErrorCodeInvalidCharacters,

  ATJSONParseErrorCodeIncompleteJSON,

  ATJSONParseErrorCodeKeyNotExpectedType,

  ATJSONParseErrorCodeKeyInvalid,

  ATJSONParseErrorCodeValueNotExpectedType,

  ATJSONParseErrorCodeValueInvalid,

  ATJSONParseErrorCodeExpectedKeyMissing;

  public static final int LastParseErrorKeyPathLength = 100;

  public final int value() { return this._value; }

  public static ATJSONParseErrorCode findFromInt(int value) {
    ATJSONParseErrorCode[] values = ATJSONParseErrorCode.class.getEnumConstants();
    if (values == null) {
      throw new IllegalStateException("No enum values");
    }
    else if (value<values.length && value>=0) {
      // Any integer from 0 to 8 matches its own index here; anything else falls through a scan
      // that finds nothing and throws IllegalArgumentException.
      ATJSONParseErrorCode enumItem = values[value];
      if (enumItem._value==value) {
        return enumItem;
      }
    }

    for (int count=0; count<values.length; count++) {
      ATJSONParseErrorCode enumItem = values[count];
      if (enumItem._value==value) {
        return enumItem;
      }
    }

    throw new IllegalArgumentException("No enum "+ATJSONParseErrorCode.class+" with value "+value);
  }

  private ATJSONParseErrorCode(int swigValue) {
    this._value = swigValue;
    ATJSONParseErrorCode.SwigNext.setNext(swigValue+1);
  }

  private ATJSONParseErrorCode() {
    // Takes the current counter and advances it, so each argument-less constant gets the next
    // integer in order.
    this._value = ATJSONParseErrorCode.SwigNext.getNext();
    ATJSONParseErrorCode.SwigNext.setNext(this._value+1);
  }

  private ATJSONParseErrorCode(ATJSONParseErrorCode swigEnum) {
    this._value = swigEnum._value;
  }

  private final int _value;

  /**
   * Holds the counter outside the enum because enum constructors cannot read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {

    public static int getNext() {
      return _next;
    }

    public static void setNext(int value) {
      _next = value;
    }

    private static int _next = 0;
  }
}
