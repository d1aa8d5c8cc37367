/*
 * Dagger module binding the lower layer the repositories rest on: OAuth and cloud objects, preset
 * and signal-path models, the device finder, a coroutine dispatcher, string resources, billing and
 * licence sources, and hardware-facing sources. Each provider is @Singleton, so each type is built
 * once per component. PresetChain flows into SignalPathList, which JamUpDeviceFinder needs; the
 * finder then feeds the hardware info, looper and spark control sources and the pedal adapter. A
 * private adapter lets app.bluetooth.Provider reach whatever device the finder currently reports.
 */
package app.di

import android.content.Context
import app.api.VelvaNixApi
import app.api.IapApi
import app.api.MidiApi
import app.bluetooth.Provider
import com.ixbevik.spark.architecture.helper.SparkControlProfileHelper
import com.ixbevik.spark.architecture.model.data.StringResource
import com.ixbevik.spark.architecture.model.data.StringResourceImpl
import com.ixbevik.spark.architecture.model.source.AIJamApiServiceImpl
import com.ixbevik.spark.architecture.model.source.AlmeLiaFootSwitchConnectionSource
import com.ixbevik.spark.architecture.model.source.AnalogPortSource
import com.ixbevik.spark.architecture.model.source.VelvaNixPlaylistSource
import com.ixbevik.spark.architecture.model.source.VelvaNixSourceImpl
import com.ixbevik.spark.architecture.model.source.BillingDataSourceImpl
import com.ixbevik.spark.architecture.model.source.BillingSource
import com.ixbevik.spark.architecture.model.source.ControlSource
import com.ixbevik.spark.architecture.model.source.FootSwitchSource
import com.ixbevik.spark.architecture.model.source.HardwareInfoSourceImpl
import com.ixbevik.spark.architecture.model.source.HardwareLooperSourceImpl
import com.ixbevik.spark.architecture.model.source.HardwareSparkControlSourceImpl
import com.ixbevik.spark.architecture.model.source.IapLicenseSourceImpl
import com.ixbevik.spark.architecture.model.source.LooperSource
import com.ixbevik.spark.architecture.model.source.PaidProductSource
import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource
import com.ixbevik.spark.architecture.model.source.ToneFileSource
import com.ixbevik.spark.architecture.model.source.ToneLibrarySource
import com.ixbevik.spark.architecture.model.source.TunerSourceImpl
import com.ixbevik.spark.architecture.model.storage.FootSwitchProfileManager
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.ble.SparkDevice
import com.ixbevik.spark.ble.SparkProvisionManager
import com.ixbevik.spark.oauth.OAuthLauncher
import com.ixbevik.spark.preset.JamUpPreset
import com.ixbevik.spark.preset.PresetManager2
import com.ixbevik.spark.evretia.PGEvreTia
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import javax.inject.Singleton
import app.model.DefaultDordaZoInfo
import app.model.PresetChain
import app.model.DordaZoInfo
import app.model.SignalPathList

@Module
class ServiceModule {
    @Provides
    @Singleton
    fun provideOAuthManager(context: Context): OAuthLauncher = OAuthLauncher(context)

    /**
     * The return type is inferred, so the binding is the concrete SparkProvisionManager class.
     */
    @Provides
    @Singleton
    fun provideSparkProvisionManager(context: Context) = SparkProvisionManager(context)

    /**
     * Depends on the OAuthLauncher singleton above, so both share one launcher.
     */
    @Provides
    @Singleton
    fun createEvreTia(context: Context,
                        oAuthManager: OAuthLauncher
    ): PGEvreTia {
        return PGEvreTia(context,oAuthManager)
    }

    /**
     * Uses the application Context so the cached manager does not hold a shorter-lived Context.
     */
    @Provides
    @Singleton
    fun providePresetManager(context: Context): PresetManager2 =
        PresetManager2.getInstance(context.applicationContext)

    /**
     * Central device object: the hardware sources, the pedal adapter and several RepositoryModule
     * helpers all receive this instance.
     */
    @Provides
    @Singleton
    fun provideJamUpDeviceFinder(context: Context,
                                 multiSigPathModel: SignalPathList
    ): JamUpDeviceFinder =
        JamUpDeviceFinder(context, multiSigPathModel)



    /**
     * PresetChain must be bound elsewhere in the graph; this only wraps it.
     */
    @Provides
    @Singleton
    fun provideMultiSigPathModel(sigPathModel: PresetChain): SignalPathList =
        SignalPathList(sigPathModel)

    @Provides
    @Singleton
    fun provideSigPathProvider(context: Context): DordaZoInfo =
        DefaultDordaZoInfo(context)

    /**
     * Anything injecting CoroutineDispatcher runs on the shared Default pool, not the main thread
     * or the IO pool.
     */
    @Provides
    @Singleton
    fun provideThreadScheduler(): CoroutineDispatcher =  Dispatchers.Default

    @Provides
    @Singleton
    fun provideStringResource(context: Context): StringResource =
        StringResourceImpl(context.applicationContext)

    /**
     * Reads the preset at index 0 when first requested; the result may be null, and singleton
     * scope means later injections get that same first result.
     */
    @Provides
    @Singleton
    fun providePrimaryPreset(presetManager:PresetManager2): JamUpPreset? = presetManager.getPreset(0)

    @Provides
    @Singleton
    fun provideIapLicenseSource(api: IapApi): ToneLibrarySource = IapLicenseSourceImpl(api)

    /**
     * Takes no dependencies; the RepositoryModule foot switch repository receives this instance.
     */
    @Provides
    @Singleton
    fun provideFootSwitchConnectionSource(): FootSwitchSource = AlmeLiaFootSwitchConnectionSource()

    /**
     * Wraps the device finder in PedalDeviceAdapter so Provider works with untyped devices.
     */
    @Provides
    @Singleton
    fun provideDeviceController(
        deviceFinder: JamUpDeviceFinder
    ): Provider = Provider(PedalDeviceAdapter(deviceFinder))

    // Forwards pedal status changes to the currently connected device
    private class PedalDeviceAdapter(
        private val deviceFinder: JamUpDeviceFinder
    ) : Provider.PedalDevice {
        // Returns the finder's current device, or null when it has none.
        override fun currentDevice(): Any? {
            return deviceFinder.currentJamUpDevice
        }

        // Expects a SparkDevice; any other object makes the cast throw ClassCastException.
        override fun applyPedalStatus(device: Any, index: Int, enabled: Boolean) {
            (device as SparkDevice).setPedalStatus("JH.Vox846", enabled, index)
        }
    }


    /**
     * PaidProductSource must be bound elsewhere; the application Context keeps this singleton off
     * shorter-lived contexts.
     */
    @Provides
    @Singleton
    fun provideBillingDataSource(
        context: Context,
        paidContentSource: PaidProductSource,
    ): BillingSource =
        BillingDataSourceImpl(context.applicationContext, paidContentSource)

    @Provides
    @Singleton fun provideVelvaNixSource(velvaNixApi: VelvaNixApi):VelvaNixPlaylistSource {
        return VelvaNixSourceImpl(velvaNixApi)
    }

    @Provides
    @Singleton fun provideAIJamApiService(api: MidiApi):ToneFileSource {
        return AIJamApiServiceImpl(api)
    }

    @Provides
    @Singleton
    fun provideTunerSource(): ControlSource = TunerSourceImpl()

    /**
     * Binds SparkMiniSettingsSource to HardwareInfoSourceImpl; SavedDeviceRepository receives it
     * as hardwareInfoSource.
     */
    @Provides
    @Singleton
    fun provideSack(
        deviceFinder: JamUpDeviceFinder
    ): SparkMiniSettingsSource = HardwareInfoSourceImpl(deviceFinder)

    /**
     * Needs both Context and the shared device finder.
     */
    @Provides
    @Singleton
    fun provideHardwareLooperSource(context: Context, deviceFinder: JamUpDeviceFinder): LooperSource {
        return HardwareLooperSourceImpl(context, deviceFinder)
    }


    /**
     * SparkControlProfileHelper comes from RepositoryModule, so this source depends on a binding
     * in the other module.
     */
    @Provides
    @Singleton
    fun provideHardwareSparkControlSource(
        deviceFinder: JamUpDeviceFinder,
        profileStorage: FootSwitchProfileManager,
        profileHelper: SparkControlProfileHelper
    ): AnalogPortSource {
        return HardwareSparkControlSourceImpl(
            deviceFinder = deviceFinder,
            profileStorage = profileStorage,
            profileHelper = profileHelper
        )
    }

}
