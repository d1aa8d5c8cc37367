/*
 * Defines the contract a mixer screen uses to talk to a connected device: LiveData streams for
 * volumes, links, impedance, connection, loading and error state, plus setter commands, connection
 * control and an exposed device finder. Implementations supply all of it except
 * getAvailableImpedanceTypes, the one method with a body, which picks a channel's impedance
 * choices from the channel, the plugged cable type and the device's spark type. It returns the
 * same List<ImpedancePickerType> that ImpedancePickerDialog takes.
 */
package app.mixer.ui

import androidx.lifecycle.LiveData
import com.ixbevik.spark.ble.JamUpConst
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.ble.SignalInputState
import com.ixbevik.spark.ble.SparkSysInfo.InOutChannel
import com.ixbevik.spark.ble.SparkSysInfo.InputCableType
import com.ixbevik.spark.mixer.model.ImpedancePickerType
import com.ixbevik.spark.mixer.ui.MixerVolumeType

interface MixerController {
    // MARK: - Volume State Observers
    
    fun observeMusicVolume(): LiveData<Float>
    fun observeInput1Volume(): LiveData<Float>
    fun observeInput2Volume(): LiveData<Float>
    fun observeInputVolumes(): LiveData<Float>
    fun observeMasterVolume(): LiveData<Float>
    fun observeOutputVolume(): LiveData<ImpedancePickerType?>
    fun observeLineOutMuted(): LiveData<Float>
    fun observeInput34Link(): LiveData<Boolean>
    fun observeLineOutLink(): LiveData<Boolean>
    
    // MARK: - Pan State Observers
    
    fun observeInputPan(): LiveData<Float>
    
    // MARK: - Impedance Observers
    
    fun observeInput1Impedance(): LiveData<Boolean>
    
    // MARK: - Connection and State Observers
    
    fun observeIsConnected(): LiveData<ImpedancePickerType?>
    fun observeDeviceName(): LiveData<SignalInputState>
    fun observeConnectionState(): LiveData<SignalInputState>
    fun observeFirmwareVersion(): LiveData<Float>
    fun observeSparkType(): LiveData<ImpedancePickerType?>
    fun observeReadyState(): LiveData<Float>
    fun observeInputCableType(): LiveData<Boolean>
    
    // MARK: - Input Plugged observers
    fun observeInputPlugged(): LiveData<Float>

    // MARK: - Combined state observer
    fun observeMixerUiState(): LiveData<Float>

    // MARK: - Observers for preset changes
    fun observePresetChanges(): LiveData<Float>

    // MARK: - Loading and Error States
    
    fun isLoading(): LiveData<Boolean>
    fun observeError(): LiveData<ImpedancePickerType?>
    
    // MARK: - Control Methods
    
    fun setChannelVolume(channel: InOutChannel, volume: Float)
    fun setVolumePan(type: MixerVolumeType, pan: Float)
    fun setVolumeMuted(type: MixerVolumeType, muted: Boolean)
    fun setVolumeLinked(type: MixerVolumeType, linked: Boolean)
    /**
     * setMixerVolume takes a UI slot type while setChannelVolume takes a hardware InOutChannel;
     * toMixerVolumeType in ChannelMapper turns the second into the first, several channels to one
     * slot.
     */
    fun setMixerVolume(type: MixerVolumeType, volume: Float)
    fun setLineOutLinked(linked: Boolean)
    fun setImpedance(type: MixerVolumeType, impedance: ImpedancePickerType)
    
    // MARK: - Connection and Data Management
    fun refreshMixer()
    fun reconnectDevice()
    fun disconnectDevice()
    /**
     * The default getAvailableImpedanceTypes reads deviceFinder.sparkType on every call, so its
     * result follows whatever device the implementation's finder reports.
     */
    val deviceFinder: JamUpDeviceFinder
    
    fun getAvailableImpedanceTypes(type: MixerVolumeType, cableType: InputCableType): List<ImpedancePickerType> =
        when (type) {
          // Input1 depends on both spark type and cable: SPARK_EDGE with XLRCable gives
          // [Microphone, Line]; XLR on any other spark type, or any non-XLR cable, gives
          // [Standard, HiZ, Line].
          MixerVolumeType.Input1 -> if (deviceFinder.sparkType == JamUpConst.SparkType.SPARK_EDGE
                  && cableType == InputCableType.XLRCable
          ) listOf(
              ImpedancePickerType.Microphone,
              ImpedancePickerType.Line
          ) else listOf(
              ImpedancePickerType.Standard,
              ImpedancePickerType.HiZ,
              ImpedancePickerType.Line
          )

          // Input2 ignores spark type: XLRCable gives [Microphone, Line], any other cable gives
          // [Acoustic, Bass, Line].
          MixerVolumeType.Input2 -> if (cableType == InputCableType.XLRCable) listOf(
              ImpedancePickerType.Microphone,
              ImpedancePickerType.Line
          ) else listOf(
              ImpedancePickerType.Acoustic,
              ImpedancePickerType.Bass,
              ImpedancePickerType.Line
          )

          // Input3 and Input4 return the same three choices whatever the cable or device; any
          // other type, such as Music or Master, falls to else and gets an empty list.
          MixerVolumeType.Input3 -> listOf(
              ImpedancePickerType.Standard,
              ImpedancePickerType.HiZ,
              ImpedancePickerType.Line
          )

          MixerVolumeType.Input4 -> listOf(
              ImpedancePickerType.Standard,
              ImpedancePickerType.HiZ,
              ImpedancePickerType.Line
          )

          else -> emptyList()
        }

    fun clearError()
    fun resetMixer()
}
