package com.almelia.atshared.atsc;

import java.util.Objects;

/**
 * Java wrapper around a native analog action. swigCPtr is the native address, and 0 means no
 * object or already deleted. swigCMemOwn says whether delete() must free that native memory.
 */
public class ATAnalogAction {
  /** The maximum length of the action data (see ATAnalogActionMaxDataLength) */
  public final static int MaxDataLength = ATSharedComponentsConstants.ATAnalogActionMaxDataLength;

  /**
   * Every wrapper records whether it owns the native object and registers itself with
   * ATSharedComponents. Ownership decides whether delete() and finalize() free the native memory.
   */
  protected ATAnalogAction(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
    ATSharedComponents.addObject(this);
  }

  /**
   * Instantiate an ATAnalogAction object
   * @param action The action to be performed
   * @param port The port being performed against
   */
  public ATAnalogAction(ATAnalogActionType action, ATPort port) {
    // The native object is newly allocated here, so this wrapper owns it and frees it on delete().
    this(ATSharedComponentsJNI.new_ATAnalogAction(action.value(), port.value()), true);
  }

  /**
   * @return The action type being performed by the ATAnalogAction
   */
  public ATAnalogActionType getAction() {
    return ATAnalogActionType.findFromInt(ATSharedComponentsJNI.ATAnalogAction_action_get(swigCPtr, this));
  }

  /**
   * @return byte array containing the action data for the ATAnalogAction. This array can be parsed with parseData function. Null will be returned if the data could not be obtained.
   */
  public byte[] getData() {
    // The buffer holds at most MaxDataLength bytes. Returns null rather than a partial array when
    // the native fill reports failure.
    ATMutableBytes data = new ATMutableBytes(MaxDataLength);
    if (ATSharedComponents.ATAnalogActionGetData(data, this)) {
      return data.getData();
    }
    return null;
  }

  /**
   * @return The parameters for the action
   */
  public ATAnalogActionParameters getParameters() {
    // A zero native pointer means there are no parameters, so the caller gets null.
    long cPtr = ATSharedComponentsJNI.ATAnalogAction_parameters_get(swigCPtr, this);
    if (cPtr == 0) {
      return null;
    }
    // The parameters wrapper does not own its native memory, so deleting or finalizing it never
    // frees anything.
    return new ATAnalogActionParameters(cPtr, false);
  }

  /**
   * @return The port of the AlmeLia device being used with the action, or may be irrelevant for the action
   */
  public ATPort getPort() {
    return ATPort.findFromInt(ATSharedComponentsJNI.ATAnalogAction_port_get(swigCPtr, this));
  }

  /**
   * Parse the binary action data for an ATAnalogAction instance to create the ATAnalogAction instance.
   * @param data the binary action data for the analog action
   * @return an ATAnalogAction instance created by parsing the data
   */
  public static ATAnalogAction parseData(byte[] data) {
    // Returns null when the native parser cannot build an action from the bytes. Otherwise the
    // caller's wrapper owns the new native object.
    long cPtr = ATSharedComponentsJNI.ATAnalogAction_parseData(data);
    if (cPtr == 0) {
      return null;
    }
    return new ATAnalogAction(cPtr, true);
  }

  /**
   * Create an ATAnalogAction instance for precision calibration begin command
   * @param port The port which will be calibrated
   * @return an ATAnalogAction instance that allows a precision calibration to be started for the port
   */
  public static ATAnalogAction calibrateBegin(ATPort port) {
    long cPtr = ATSharedComponentsJNI.ATAnalogAction_calibrateBegin(port.value());
    if (cPtr == 0) {
      return null;
    }
    return new ATAnalogAction(cPtr, true);
  }

  /**
   * Create an ATAnalogAction instance for precision calibration cancel command
   * @param port The port which will be calibrated
   * @return an ATAnalogAction instance that allows a precision calibration to be canceled for the port
   */
  public static ATAnalogAction calibrateCancel(ATPort port) {
    long cPtr = ATSharedComponentsJNI.ATAnalogAction_calibrateCancel(port.value());
    if (cPtr == 0) {
      return null;
    }
    return new ATAnalogAction(cPtr, true);
  }

  /**
   * Create an ATAnalogAction instance for precision calibration logarithmic command
   * @param port The port which will be calibrated
   * @param parameters indicating how the axis should use input values in a more logarithmic way than linear
   * @return an ATAnalogAction instance that allows logarithmic parameters for a port to be set
   */
  public static ATAnalogAction calibrateLogarithmicParameters(ATPort port, ATAnalogLogarithmicParameters parameters) {
    long cPtr = ATSharedComponentsJNI.ATAnalogAction_calibrateLogarithmicParameters(port.value(), ATAnalogLogarithmicParameters.getCPtr(parameters), parameters);
    if (cPtr == 0) {
      return null;
    }
    return new ATAnalogAction(cPtr, true);
  }

  /**
   * Create an ATAnalogAction instance for precision calibration max now command
   * @param port The port which will have its max precision calibration value set
   * @return an ATAnalogAction instance that allows a precision calibration max value to be set for the port in the context of a calibration that is in-progress
   */
  public static ATAnalogAction calibrateMax(ATPort port) {
    long cPtr = ATSharedComponentsJNI.ATAnalogAction_calibrateMax(port.value());
    if (cPtr == 0) {
      return null;
    }
    return new ATAnalogAction(cPtr, true);
  }

  /**
   * Create an ATAnalogAction instance for precision calibration min now command
   * @param port The port which will have its min precision calibration value set
   * @param hasMid whether a mid value should be set for the port
   * @return an ATAnalogAction instance that allows a precision calibration min value to be set for the port in the context of a calibration that is in-progress
   */
  public static ATAnalogAction calibrateMin(ATPort port, boolean hasMid) {
    long cPtr = ATSharedComponentsJNI.ATAnalogAction_calibrateMin(port.value(), hasMid);
    if (cPtr == 0) {
      return null;
    }
    return new ATAnalogAction(cPtr, true);
  }

  /**
   * Create an ATAnalogAction instance for precision calibration mid now command
   * @param port The port which will have its mid precision calibration value set
   * @return an ATAnalogAction instance that allows a precision calibration mid value to be set for the port in the context of a calibration that is in-progress
   */
  public static ATAnalogAction calibrateMid(ATPort port) {
    long cPtr = ATSharedComponentsJNI.ATAnalogAction_calibrateMid(port.value());
    if (cPtr == 0) {
      return null;
    }
    return new ATAnalogAction(cPtr, true);
  }

  /**
   * Create an ATAnalogAction instance for controlling enabled state of analog input
   * @param port the port that is being enabled or disabled
   * @param enabled a Boolean value indicating whether to enable or disable calculating values for the analog input associated with this port
   * @return an ATAnalogAction instance that allows the analog input to be enabled or disabled
   */
  public static ATAnalogAction setEnabled(ATPort port, boolean enabled) {
    long cPtr = ATSharedComponentsJNI.ATAnalogAction_setEnabled(port.value(), enabled);
    if (cPtr == 0) {
      return null;
    }
    return new ATAnalogAction(cPtr, true);
  }

  /**
   * Create an ATAnalogAction instance for controlling enabled state of *all* analog input
   * @param enabled a Boolean value indicating whether to enable or disable calculating values for this analog input
   * @return an ATAnalogAction instance that allows all the analog input to be enabled or disabled.
   */
  public static ATAnalogAction setEnabledAll(boolean enabled) {
    long cPtr = ATSharedComponentsJNI.ATAnalogAction_setEnabledAll(enabled);
    if (cPtr == 0) {
      return null;
    }
    return new ATAnalogAction(cPtr, true);
  }
  
  /**
   * Create an ATAnalogAction instance for controlling force proprietary LED indication state of analog input
   * @param port the port whose LED indication is being set
   * @param forceProprietary whether to force the proprietary LED indication style
   * @return an ATAnalogAction instance that allows the force proprietary state of the analog input to be set
   */
  public static ATAnalogAction setForceProprietary(ATPort port, boolean forceProprietary) {
    long cPtr = ATSharedComponentsJNI.ATAnalogAction_setForceProprietary(port.value(), forceProprietary);
    if (cPtr == 0) {
      return null;
    }
    return new ATAnalogAction(cPtr, true);
  }

  /**
   * Create an ATAnalogAction instance for controlling force proprietary LED indication state of *all* analog inputs
   * @param forceProprietary whether to force the proprietary LED indication style
   * @return an ATAnalogAction instance that allows the force proprietary state of all the analog inputs to be set.
   */
  public static ATAnalogAction setForceProprietaryAll(boolean forceProprietary) {
    long cPtr = ATSharedComponentsJNI.ATAnalogAction_setForceProprietaryAll(forceProprietary);
    if (cPtr == 0) {
      return null;
    }
    return new ATAnalogAction(cPtr, true);
  }

  /**
   * Create an ATAnalogAction instance to associate an analog input's axis to another axis.
   * @param port the port for the analog input that is being associated or disassociated
   * @param associatedAxis the axis to which that analog input's axis should be associated
   * @return an ATAnalogAction instance that allows the analog input axis to be associated or disassociated
   */
  public static ATAnalogAction addAxisAssociation(ATPort port, ATPort associatedAxis) {
    long cPtr = ATSharedComponentsJNI.ATAnalogAction_addAxisAssociation(port.value(), associatedAxis.value());
    if (cPtr == 0) {
      return null;
    }
    return new ATAnalogAction(cPtr, true);
  }

  /**
   * Null maps to 0 so a null wrapper can be passed to native calls as a null pointer.
   */
  protected static long getCPtr(ATAnalogAction obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static void setCPtr(ATAnalogAction obj, long cPtr) {
    if (obj != null) {
      obj.swigCPtr = cPtr;
    }
  }

  /**
   * Synchronized and idempotent. Ownership is cleared before the native free and the pointer is
   * zeroed afterwards, so a second call, or finalize() after an explicit delete(), never frees
   * twice. Non-owning wrappers only drop the pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ATSharedComponentsJNI.delete_ATAnalogAction(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * @return a string describing the ATAnalogAction object.
   */
  @Override
  public String toString() {
    // The text is produced by the native description routine, not built in Java.
    ATString actionDescriptionString = new ATString();
    ATSharedComponents.ATAnalogActionDescription(actionDescriptionString, this);
    return actionDescriptionString.toString();
  }

  /**
   * Compares this ATAnalogAction object against the specified object.
   * The result is true if and only if the argument is not null and is an ATAnalogAction object that represents the same data for the ATAnalogAction instance
   * @param obj The object to compare this ATAnalogAction with
   * @return true if the objects are the same; false otherwise.
   */
  @Override
  public boolean equals(Object obj) {
    // Equality follows the action's meaning, not the native address. Two wrappers over different
    // native objects compare equal when they describe the same action.
    if (this == obj) //if they're references to the same instance
      return true;
    if (obj == null || getClass() != obj.getClass()) //if they're not the same class
      return false;
    //if they're different ATAnalogAction objects
    ATAnalogAction other = (ATAnalogAction) obj;

    //if their action is different
    if (! getAction().equals(other.getAction())) {
      return false;
    }

    // The port only counts for port-specific actions. For example, two SetEnabledAll actions with
    // different stored ports are equal.
    if (getAction().isPortSpecificAction()) {
      //the action is port-specific so action's port matters
      if (! getPort().equals(other.getPort())) {
        return false;
      }
    }

    ATAnalogActionParameters parameters = getParameters();
    ATAnalogActionParameters otherParameters = other.getParameters();

    // Only the one parameter field that the action type uses is compared. Types not listed here
    // are equal once their action and port match.
    switch (getAction()) {
      case ATAnalogActionTypeAddAxisAssociation:
        if (! parameters.getAssociatedAxis().equals(otherParameters.getAssociatedAxis())) {
          return false;
        }
        break;

      case ATAnalogActionTypeCalibrateMinNow:
        if (parameters.getHasMid() != otherParameters.getHasMid()) {
          return false;
        }
        break;

      case ATAnalogActionTypeSetEnabledAll:
      case ATAnalogActionTypeSetEnabledPort:
        if (parameters.getEnabled() != otherParameters.getEnabled()) {
          return false;
        }
        break;

      case ATAnalogActionTypeSetForceProprietaryAll:
      case ATAnalogActionTypeSetForceProprietaryPort:
        if (parameters.getForceProprietary() != otherParameters.getForceProprietary()) {
          return false;
        }
        break;

      default: //no parameters to compare
        break;
    }

    return true;
  }

  /**
   * Returns a hash code for the ATAnalogAction instance. It returns the same value when called on different ATAnalogAction instances representing the same analog action.
   * @return The hash value.
   */
  @Override
  public int hashCode() {
    // Hashes exactly the fields equals() compares, in the same cases, so equal actions always hash
    // alike. Any change to equals() must be mirrored here.
    int hash = Objects.hash(getAction());

    // Skipping the port for actions that aren't port-specific matches equals(), which ignores it
    // there.
    if (getAction().isPortSpecificAction()) {
      hash = Objects.hash(hash, getPort());
    }

    ATAnalogActionParameters parameters = getParameters();

    switch (getAction()) {
      case ATAnalogActionTypeAddAxisAssociation:
        hash = Objects.hash(hash, parameters.getAssociatedAxis());
        break;

      case ATAnalogActionTypeCalibrateMinNow:
        hash = Objects.hash(hash, parameters.getHasMid());
        break;

      case ATAnalogActionTypeSetEnabledAll:
      case ATAnalogActionTypeSetEnabledPort:
        hash = Objects.hash(hash, parameters.getEnabled());
        break;
        
      case ATAnalogActionTypeSetForceProprietaryAll:
      case ATAnalogActionTypeSetForceProprietaryPort:
        hash = Objects.hash(hash, parameters.getForceProprietary());
        break;
      
      default: //no parameters to hash
        break;
    }

    return hash;
  }

  /**
   * Frees owned native memory when the wrapper is collected, if delete() was not called earlier.
   */
  @Override
  protected void finalize() {
    delete();
  }

  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
}
