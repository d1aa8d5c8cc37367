package com.almelia.atshared.atsc;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Java handle to a native 16-byte BLE UUID. Instances are created only through reverse(), so every
 * one here owns its native object.
 */
public class ATBLEUUID {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  /**
   * The pointer and ownership flag are set before registration, so the registered object is
   * already usable.
   */
  protected ATBLEUUID(long pointer, boolean memoryOwned) {
    swigCMemOwn = memoryOwned;
    swigCPtr = pointer;
    ATSharedComponents.addObject(this);
  }
  
  /**
   * Allocates a fresh native UUID owned by this wrapper. It is private because only reverse()
   * needs an empty target.
   */
  private ATBLEUUID() {
    this(ATSharedComponentsJNI.new_ATBLEUUID(), true);
  }
  
  protected static long getCPtr(ATBLEUUID obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected static void setCPtr(ATBLEUUID obj, long pointer) {
      if (obj != null) { obj.swigCPtr = pointer; }
  }

  /**
   * Synchronized and idempotent. Memory is released once when owned, and the pointer is zeroed so
   * repeated calls or finalisation do nothing more.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ATSharedComponentsJNI.delete_ATBLEUUID(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Returns the raw bytes in the order the native object stores them, which for the static
   * constants is the order produced by reverse().
   */
  public byte[] getUUIDData() {
    return ATSharedComponentsJNI.ATBLEUUID_UUIDData_get(swigCPtr, this);
  }
  
  public java.util.UUID getUUID() {
    // ByteBuffer reads big-endian by default. The first eight bytes become the most significant
    // half, and fewer than sixteen bytes throw BufferUnderflowException.
    final ByteBuffer byteBuffer = ByteBuffer.wrap(getUUIDData());
    // Argument evaluation runs left to right, so the first getLong() supplies the high 64 bits and
    // the second the low 64 bits.
    return new UUID(byteBuffer.getLong(), byteBuffer.getLong());
  }

  @Override
  protected void finalize() {
    delete();
  }
  
  /**
   * Builds a new owned UUID holding the input in reversed form and leaves the input object
   * unchanged.
   */
  private static ATBLEUUID reverse(ATBLEUUID input) {
    // The target must exist natively before the call, because the native function writes into an
    // existing object.
    final ATBLEUUID output = new ATBLEUUID();
    // Every static UUID below is passed through this during class initialisation, so each holds
    // the reversed byte order of its native source.
    ATSharedComponents.ATBLEUUIDReverse(input, output);
    return output;
  }

  /**
   * The Service UUID for getting the device state.
   */
  public static ATBLEUUID StateService = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaStateService());
  
  /**
   * The Characteristic UUID for getting the device's digital port states.
   */
  public static ATBLEUUID DigitalPortStateCharacteristic = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaDigitalPortStateCharacteristic());
  
  /**
   * The Characteristic UUID for getting the device's analog port state.
   */
  public static ATBLEUUID AnalogPortStateCharacteristic = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaAnalogPortStateCharacteristic());
  
  /**
   * The Characteristic UUID for getting the device's mode.
   */
  public static ATBLEUUID DeviceModeCharacteristic = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaDeviceModeCharacteristic());
  
  /**
   * The Service UUID for getting the device's features.
   */
  public static ATBLEUUID DeviceInfoService = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaDeviceInfoService());
  
  /**
   * The Characteristic UUID for the device's mode features.
   */
  public static ATBLEUUID ModeFeaturesCharacteristic = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaModeFeaturesCharacteristic());
  
  /**
   * The Characteristic UUID for getting the mask for the digital ports
   * available on the device.
   */
  public static ATBLEUUID DigitalPortsAvailableCharacteristic = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaDigitalPortsAvailableCharacteristic());
  
  /**
   * The Characteristic UUID for getting the mask for the analog ports
   * available on the device.
   */
  public static ATBLEUUID AnalogPortsAvailableCharacteristic = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaAnalogPortsAvailableCharacteristic());
  
  /**
   * The Characteristic UUID for getting the mask for the analog ports
   * currently connected.
   */
  public static ATBLEUUID AnalogPortsConnectedCharacteristic = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaAnalogPortsConnectedCharacteristic());
  
  /**
   * The Characteristic UUID for getting the pairing state of the device.
   */
  public static ATBLEUUID PairingStateCharacteristic = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaPairingStateCharacteristic());
  
  /**
   * The Service UUID for getting or setting the charging state of the
   * device's battery.
   */
  public static ATBLEUUID ChargingStateService = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaChargingStateService());
  
  /**
   * The Characteristic UUID for getting or setting the charging status of the
   * device's battery.
   */
  public static ATBLEUUID ChargingStateCharacteristic = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaChargingStateCharacteristic());
  
  /**
   * The Service UUID for getting or setting various device parameters.
   */
  public static ATBLEUUID DeviceParametersService = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaDeviceParametersService());
  
  /**
   * The Characteristic UUID for connecting and disconnecting to/from a
   * paired device.
   */
  public static ATBLEUUID ConnectionControlCharacteristic = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaConnectionControlCharacteristic());
  
  /**
   * The Service UUID of the programming service.
   */
  public static ATBLEUUID ProgrammingService = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaProgrammingService());
  
  /**
   * The Characteristic UUID for port configuration programming.
   */
  public static ATBLEUUID PortConfigCharacteristic = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaPortConfigCharacteristic());
  
  /**
   * The Characteristic UUID for getting the maximum port configuration length.
   */
  public static ATBLEUUID PortConfigMaxLengthCharacteristic = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaPortConfigMaxLengthCharacteristic());
  
  /**
   * The Characteristic UUID for getting/setting the delay before
   * repeats start.
   */
  public static ATBLEUUID DelayBeforeRepeatCharacteristic = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaDelayBeforeRepeatCharacteristic());
  
  /**
   * The Characteristic UUID for getting/setting the rate of repeats.
   */
  public static ATBLEUUID RepeatRateCharacteristic = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaRepeatRateCharacteristic());
  
  /**
   * The Characteristic UUID for getting/setting the delay after which an
   * idle device powers off.
   */
  public static ATBLEUUID IdlePowerOffCharacteristic = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaIdlePowerOffCharacteristic());
  
  /**
   * The Characteristic UUID for getting/setting the connection
   * configuration of the device.
   */
  public static ATBLEUUID ConnectionConfigurationCharacteristic = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaConnectionConfigurationCharacteristic());
  
  /**
   * The Characteristic UUID for getting/setting the pairing method of the
   * the device.
   */
  public static ATBLEUUID PairingMethodCharacteristic = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaPairingMethodCharacteristic());
  
  /**
   * The Characteristic UUID for getting/setting the debounce time of a
   * digital port.
   */
  public static ATBLEUUID DebounceTimeCharacteristic = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaDebounceTimeCharacteristic());
  
  /**
   * The Characteristic UUID for getting/setting the OEM characteristic of
   * the device.
   */
  public static ATBLEUUID OEMCharacteristic = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaOEMCharacteristic());
  
  /**
   * The Characteristic UUID of the characteristic allowing to program the
   * analog input types.
   */
  public static ATBLEUUID AnalogInputConfigCharacteristic = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaAnalogInputConfigCharacteristic());
  
  /**
   * The Characteristic UUID of the characteristic allowing to program the
   * actions for analog inputs.
   */
  public static ATBLEUUID AnalogActionCharacteristic = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaAnalogActionCharacteristic());
  
  /**
   * The Characteristic UUID of the characteristic allowing to program the
   * analog port configurations.
   */
  public static ATBLEUUID AnalogPortConfigCharacteristic = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaAnalogPortConfigCharacteristic());
  
  /**
   * The Service UUID for updating the device's firmware.
   */
  public static ATBLEUUID OTAService = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaOTAService());
  
  /**
   * The Characteristic UUID for getting the device's SDK version.
   */
  public static ATBLEUUID SDKVersionCharacteristic = reverse(ATSharedComponents.getATBLEUUIDAlmeLiaSDKVersionCharacteristic());
}
