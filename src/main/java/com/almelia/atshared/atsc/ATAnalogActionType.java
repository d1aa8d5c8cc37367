package com.almelia.atshared.atsc;

/**
 * Each constant's integer value is what crosses to native code. Values run from 0 in declaration
 * order, so CalibrateCancel is 0 and SetForceProprietaryAll is 10. Reordering or inserting
 * constants changes those integers.
 */
public enum ATAnalogActionType {
  /**
   * Cancels an in-progress AlmeLia calibration
   */
  ATAnalogActionTypeCalibrateCancel, 


  /**
  * Begins an AlmeLia calibration for the port that the ATAnalogAction is set for.
  * The calibrateCancel ATAnalogAction should be performed when the calibration has 
  * been completed or is going to be aborted.
  */
  ATAnalogActionTypeCalibrateBegin, 

  /**
   * Records maximum value immediately, for a port that is in the middle of calibration.
   */
  ATAnalogActionTypeCalibrateMaxNow, 

  /**
   * Records minimum value immediately, for a port that is in the middle of calibration.
   * The ATAnalogAction indicates whether the axis also has a mid value. 
   */
  ATAnalogActionTypeCalibrateMinNow, 

  /**
   * Records mid-point value immediately, for a port that is in the middle of calibration.
   */
  ATAnalogActionTypeCalibrateMidNow, 

  /**
   * Sets the parameters controlling logarithmic translation of the analog input's values
   */
  ATAnalogActionTypeCalibrateLogarithmic, 

  /**
   * Associate or unassociate port to an axis of an analog input.
   */
  ATAnalogActionTypeAddAxisAssociation, 

  /**
   * enables or disables calculating values for this analog input
   */
  ATAnalogActionTypeSetEnabledPort, 

  /**
   * enables or disables calculating values for all possible analog inputs
   */
  ATAnalogActionTypeSetEnabledAll, 
  
  /**
   * enables or disables force proprietary LED indication for this analog input
   */
  ATAnalogActionTypeSetForceProprietaryPort,

  /**
   * enables or disables force proprietary LED indication for all possible analog inputs
   */
  ATAnalogActionTypeSetForceProprietaryAll, 

  /**
   * Minimum sets value 0 explicitly, so it shares its integer with CalibrateCancel. The next
   * sequential value becomes 1.
   */
  ATAnalogActionTypeMinimum(0),
  /**
   * Maximum copies SetForceProprietaryAll's value (10) and does not advance the counter.
   */
  ATAnalogActionTypeMaximum(ATAnalogActionTypeSetForceProprietaryAll),

  
  ;

  public boolean isPortSpecificAction()
  {
    return ATSharedComponents.ATAnalogActionIsPortSpecificAction(this);
  }
  
  public final int value() {
    return _value;
  }

  /**
   * Fast path: the constant at index n usually has value n. Otherwise a linear scan returns the
   * first constant with that value. For 0 or 10 the fast path hits CalibrateCancel or
   * SetForceProprietaryAll, never the Minimum or Maximum aliases. An unknown value throws
   * IllegalArgumentException.
   */
  public static ATAnalogActionType findFromInt(int getting_value) {
    ATAnalogActionType[] values = ATAnalogActionType.class.getEnumConstants();
    if (values == null)
      throw new IllegalStateException("No enum values");
    if (getting_value >= values.length || getting_value < 0 || values[getting_value]._value != getting_value) {
      int i = 0;
      for (; i < values.length; i++) {
        if (values[i]._value == getting_value)
          break;
      }
      if (i >= values.length)
        throw new IllegalArgumentException("No enum " + ATAnalogActionType.class + " with value " + getting_value);
      return values[i];
    }
    return values[getting_value];
  }

  /**
   * Takes the next sequential value and advances the counter for the following constant.
   */
  private ATAnalogActionType() {
    _value = SwigNext.getNext();
    SwigNext.setNext(_value + 1);
  }

  private ATAnalogActionType(int swigValue) {
    _value = swigValue;
    SwigNext.setNext(swigValue + 1);
  }

  /**
   * Alias constructor: reuses another constant's value and leaves the counter unchanged.
   */
  private ATAnalogActionType(ATAnalogActionType swigEnum) {
    _value = swigEnum._value;
  }

  private final int _value;

  /**
   * The counter sits in a nested class because enum constructors may not read or write the enum's
   * own non-constant static fields.
   */
  private static class SwigNext {

    static private int getNext() {
      return next;
    }

    static private void setNext(int value) {
      next = value;
    }
    static private int next = 0;
  }

}
