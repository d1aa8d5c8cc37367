/*
 * Enumerates input kinds, numbered 0 to 6 in declaration order by the SwigNext counter, since no
 * constant passes an argument. findFromInt maps an integer back to its constant, and model lookup
 * and text descriptions come from ATSharedComponents.
 */
package com.almelia.atshared.atsc;

public enum ATInputType {
  ATInputTypePort,

  ATInputTypeDualPedal,

  ATInputTypeManyPedal,

  ATInputTypeSwitch,

  ATInputTypeButton,

  ATInputTypePortsAndPad,

  ATInputType4Num2Alpha;

  public static ATInputType findFromInt(int value) {
    ATInputType[] values = ATInputType.class.getEnumConstants();
    if (values == null) {
      throw new IllegalStateException("No enum values");
    }
    else if (value<values.length && value>=0) {
      // Every integer from 0 to 6 hits here because integers match declaration positions; any
      // other integer falls through the scan and throws.
      ATInputType enumItem = values[value];   // check for a direct match
      if (enumItem._value==value) {
        return enumItem;
      }
    }

    for (int count=0; count<values.length; count++) { // didn't match directly, search through the enum values
      ATInputType enumItem = values[count];
      if (enumItem._value==value) {
        return enumItem;
      }
    }

    throw new IllegalArgumentException("No enum "+ATInputType.class+" with value "+value);
  }

  public static ATInputType fromModelID(ATModelID modelID) { return ATSharedComponents.ATInputTypeFromModelID(modelID); }

  public String descriptionForPort(ATPort port) {
    // The description depends on both this type and the given port, and both are passed through
    // unchanged.
    return ATSharedComponents.ATInputTypePortDescription(this, port);
  }

  public String toString() { return ATSharedComponents.ATInputTypeDescription(this); }

  public final int value() { return this._value; }

  private ATInputType(int swigValue) {
    this._value = swigValue;
    ATInputType.SwigNext.setNext(swigValue+1);
  }

  private ATInputType() {
    this._value = ATInputType.SwigNext.getNext();
    ATInputType.SwigNext.setNext(this._value+1);
  }

  private ATInputType(ATInputType swigEnum) {
    this._value = swigEnum._value;
  }
  
  private final int _value;
  private static class SwigNext {
    public static int getNext() { return _next; }
    public static void setNext(int value) { _next = value; }
    private static int _next = 0;
  }
}
