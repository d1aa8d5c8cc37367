/*
 * Builds the app's object graph once per Application and injects it into screens. Providers are
 * fields set up in declaration order: the backend clients first, then the device, storage and
 * billing graph that the main screen uses, then the screens' repositories, and last the view model
 * map and the binding map built from them. The view model map is handed to ViewModelFactory, and
 * each binding reads its providers only when a target is injected. After construction,
 * injectMembers turns the bindings into a DispatchingAndroidInjector, and inject hands that
 * dispatcher to the application or passes any other target to it by its class.
 */
package di

import com.ixbevik.spark.Cloud
import com.ixbevik.spark.CloudInjector
import com.ixbevik.spark.cloud.CloudUserFollowPresetFragment
import network.AuthenticatedInterceptor
import app.api.UserFollowService
import app.di.CacheRepositoryFactory
import app.di.UserFollowApiFactory
import app.gear.VelvaNixRepository
import app.looper2.VelvaNixViewModelFactory
import app.repository.UserFollowPagerSource
import app.repository.UserFollowRepository
import app.viewmodel.factory.EditProfileViewModelFactory
import app.viewmodel.factory.OtherProfileViewModelFactory
import app.viewmodel.factory.PresetShareViewModelFactory
import app.viewmodel.factory.UserFollowViewModelFactory
import com.ixbevik.spark.architecture.model.retrofit.UserFollowApiServiceImpl
import com.ixbevik.spark.architecture.model.retrofit.follow.FollowRecommendationsPagingDataSource
import com.ixbevik.spark.architecture.model.retrofit.follow.FollowRequestsPagingDataSource
import com.ixbevik.spark.architecture.model.retrofit.follow.FollowSuggestionsPagingDataSource
import com.ixbevik.spark.architecture.model.retrofit.follow.FollowersPagingDataSource
import com.ixbevik.spark.architecture.model.retrofit.follow.FollowingPagingDataSource
import com.ixbevik.spark.architecture.model.retrofit.follow.UserFollowPresetPagingDataSource
import com.ixbevik.spark.architecture.viewmodel.profile.EditProfileViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.profile.OtherProfileViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.profile.PresetShareViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.profile.UserFollowViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.VelvaNixViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.tone.CloudPresetsViewModelFactory
import com.ixbevik.spark.architecture.viewmodel.tone.CloudPresetsViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.tone.CloudUserFollowViewModelFactory
import com.ixbevik.spark.architecture.viewmodel.tone.CloudUserFollowViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.user.UserAuthViewModelImpl
import com.ixbevik.spark.evretia.CloudAuthManager
import com.ixbevik.spark.songdetail.ProfilePresetViewModelFactory
import com.ixbevik.spark.songdetail.ProfilePresetViewModelImpl
import com.ixbevik.spark.telladex.TellaDexApiService
import app.di.ApiAdapterFactory
import app.di.ConnectionFactory
import app.connectivity.ConnectivityModelFactory
import app.di.LooperPreferenceStorageFactory
import app.looper.DrumViewModel
import app.looper2.CreativeLooperViewModelFactory
import app.looper2.JamFeedbackViewModelFactory
import app.looper2.LiveJamViewModelFactory
import app.looper2.LooperMixerViewModelFactory
import app.looper2.LooperSettingViewModelFactory
import com.ixbevik.spark.architecture.viewmodel.song.CreativeLooperViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.JamFeedbackViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.LiveJamViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.LooperMixerViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.LooperSettingViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.QuickLooperViewModelImpl
import com.ixbevik.spark.storage.Jam.LooperPreferenceStorage
import selection.SelectionViewModelImpl
import app.di.AgentHubApiServiceFactory
import app.di.AgentHubRepositoryFactory
import app.di.DataSourceFactory
import app.di.MusicAppPreferenceStorageFactory
import app.di.SavedSongRepositoryFactory
import app.di.ServiceRepositoryFactory
import app.di.SessionProviderFactory
import app.di.StringResourceFactory
import app.looper2.GearSongsViewModelFactory
import app.looper2.JheLandingViewModelFactory
import app.menu2.JamTrackViewModelFactory
import app.menu2.PlaylistsMigrationViewModelFactory
import app.menu2.SavedSongViewModelFactory
import app.symeto.SymeToFragment
import com.ixbevik.spark.architecture.view.fragment.JheOnboardingFragment
import com.ixbevik.spark.SongDetailSetters
import com.ixbevik.spark.architecture.model.repository.RecentlyPlayedSongRepository
import com.ixbevik.spark.architecture.model.repository.menu.SavedSongRepository
import com.ixbevik.spark.architecture.viewmodel.menu.JamTrackViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.menu.PlaylistsMigrationViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.menu.SavedSongViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.GearSongsViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.JheLandingViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.RecentlyPlayedViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.TimelineSongsViewModelImpl
import com.ixbevik.spark.songdetail.SongDetailVideoFragment
import com.ixbevik.spark.songdetail.SongDetailViewModelFactory
import com.ixbevik.spark.songdetail.SongDetailViewModelImpl
import com.ixbevik.spark.symeto.model.domain.usecase.GetResponseUseCase
import com.ixbevik.spark.symeto.model.repository.AgentHubRepository
import com.ixbevik.spark.symeto.model.api.AgentHubApiService
import com.ixbevik.spark.symeto.viewmodel.SymeToViewModel
import usecase.SendBehaviorTrackingUseCase
import usecase.SendMessageUseCase
import app.menu3.NewsRepository
import app.di.IxbeVikApiFactory
import com.ixbevik.spark.network.IxbeVikApiServiceImpl
import api.IxbeVikApi
import app.menu3.PlaylistTrackLoader
import app.menu2.PgNewsViewModelFactory
import app.menu2.SparkDeviceDetailViewModelFactory
import app.menu2.BackupPresetsViewModelFactory
import app.menu2.MusicPlatformViewModelFactory
import com.ixbevik.spark.architecture.viewmodel.menu.PgNewsViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.menu.SparkDeviceDetailViewModel
import com.ixbevik.spark.architecture.viewmodel.menu.BackupPresetsViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.menu.MusicPlatformViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.OnboardingViewModelImpl
import storage.DevicePreferenceStorage
import app.jam.SparkDeviceDetailFieldSetter
import app.jam.DeviceAutoSettingFieldSetter
import app.jam.DevicePowerSettingFieldSetter
import menu.viewmodel.MenuViewModel
import app.di.RecentlyPlayedRepositoryFactory
import com.ixbevik.spark.architecture.model.retrofit.UserApiService
import com.ixbevik.spark.architecture.viewmodel.odr.OdrViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.song.SongsViewModelImpl
import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import android.content.SharedPreferences
import api.ListrakApi
import app.di.ApiCallerFactory
import app.di.ApiGatewayFactory
import app.di.ApiHandlerFactory
import app.di.BankApiFactory
import app.di.CloudSourceFactory
import app.di.ContextBoundFactory
import app.di.ControlCommandHelperFactory
import app.di.DeviceFinderFactory2
import app.di.EvreTiaRepositoryFactory
import app.di.EvreTiaRepositoryFactory2
import app.di.HttpClientFactory
import app.di.JamUpDeviceSourceFactory
import app.di.JamUpSourceFactory
import app.di.LocalSourceFactory
import app.di.LocalStorageFactory
import app.di.MapWrapperFactory
import app.di.MusicSourceFactory
import app.di.NetworkModule
import app.di.OkHttpClientFactory
import app.di.PGEvreTiaFactory
import app.di.PresetFactory
import app.di.RepositoryFactory2
import app.di.RepositoryModule
import app.di.SymeToApiFactory
import app.di.SavedDeviceRepositoryFactory
import app.di.SavedDeviceStorageFactory
import app.di.SecondaryServiceFactory
import app.di.ServiceModule
import app.di.SettingsStoreFactory
import app.di.SharedPreferencesTwoFactory
import app.di.SmartJamPreferenceStorageFactory
import app.di.SourceFactory
import app.di.SparkControlLedConfigStorageFactory
import app.di.SparkControlLedHelperFactory
import app.di.SparkControlProfileHelperFactory
import app.di.StorageModule
import app.di.ToneBackupCoordinatorFactory
import app.di.ViewModelFactory
import com.ixbevik.spark.profile.UserProfileFragment
import com.ixbevik.spark.architecture.view.fragment.VoiceInputFragment
import app.model.EditorControllerFactory
import app.model.SignalPathList
import app.pririnor.EvreTiaService
import app.repository.BillingRepository
import app.repository.FootSwitchRepository
import app.repository.ProfileRepository
import bankapi.BankApi
import app.menu2.DeviceDetailViewModelFactory
import app.menu2.MenuViewModelFactory
import com.ixbevik.spark.architecture.viewmodel.menu.DeviceDetailViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.menu.MenuViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchConnectionViewModelFactory
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchConnectionViewModelImpl
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchProfileViewModelFactory
import com.ixbevik.spark.architecture.viewmodel.tone.FootSwitchProfileViewModelImpl
import preferences.DevicePreferences
import api.ApiClient
import app.device.JamUpPresetApplier
import app.menu3.BackupRepository
import com.ixbevik.spark.architecture.model.source.BillingSource
import com.ixbevik.spark.architecture.model.source.LooperSource
import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource
import com.ixbevik.spark.ble.SparkProvisionManager
import com.ixbevik.spark.looper.ValdaNexProvider
import com.ixbevik.spark.songdetail.MyPresetActions
import app.di.DomainModule
import app.di.ExternalBridgeFactory
import app.di.JamUpDeviceServiceFactory
import app.di.PreferenceStoreFactory
import app.di.SharedPreferencesSourceFactory
import app.di.SongDetailFactory
import app.di.SparkProvisionManagerFactory
import app.di.ValdaNexProviderFactory
import com.ixbevik.spark.evretia.network.EvreTiaApiService
import evretia.api.PresetService
import com.ixbevik.spark.symeto.model.SymeToModel
import com.ixbevik.spark.symeto.SymeToResultViewModel
import app.jam.ChainFieldSetter
import app.jam.TunerDemoFieldSetter
import app.jam.ToneBackupFieldSetter
import com.ixbevik.spark.songdetail.ChordProgressionFragmentInjector
import app.devices.DeviceAutoShutDownFragmentInjector
import app.devices.DeviceAutoStandByFragmentInjector
import app.jam.DeviceDetailFieldSetter
import app.jam.DeviceEQScenarioFieldSetter
import app.jam.DeviceFinderFieldSetter
import app.velvanix.DeviceFinderInjector
import com.ixbevik.spark.preset.dialog.DownloadPresetDialogInjector
import app.jam.EvreTiaFieldSetter
import app.profile.injectors.FollowListInjector
import injection.FootSwitchProfileListFragmentInjector
import app.velvanix.JamFeedbackInjector
import com.ixbevik.spark.aijam.JamGlobalSettingsInjector
import app.devices.JamSavedSongFragmentInjector
import app.velvanix.JheGearInjector
import app.velvanix.JheIapInjector
import app.velvanix.LiveJamInjector
import com.ixbevik.spark.looper.LooperBaseInjector
import com.ixbevik.spark.looper.LooperBasePageInjector
import com.ixbevik.spark.looper.LooperSettingPageInjector
import com.ixbevik.spark.looper.LooperStateInjector
import com.ixbevik.spark.looper.LooperViewModelInjector
import app.velvanix.ModelStorageInjector
import app.devices.MusicTrackListFragmentInjector
import com.ixbevik.spark.songdetail.MyPresetsDialogInjector
import servicebinding.OnClearFromRecentServiceInjector
import app.devices.PgNewsFragmentInjector
import app.profile.injectors.PhotoEditInjector
import com.ixbevik.spark.PlaybackBinder
import app.velvanix.PlaybackInjector
import app.jam.PreferencesFieldSetter
import app.devices.PreferencesFragmentInjector
import app.profile.injectors.ProfileInjector
import app.profile.injectors.ProfileStateInjector
import app.devices.SavedSongListFragmentInjector
import app.devices.ShopPageItemFragmentInjector
import app.velvanix.SongFragmentInjector
import com.ixbevik.spark.songdetail.SongPresetsInjector
import com.ixbevik.spark.SongSearchInjector
import app.velvanix.SongStateInjector
import injection.ToneFragmentInjector
import app.profile.injectors.UserProfileInjector
import app.velvanix.ValueInjector
import com.ixbevik.spark.utilities.WaverInjector
import app.device.TagPickerDialog
import app.jam.JamSavedSongOverwriteFragment
import app.jam.LogoutDialogFragment
import app.velvanix.MicInstructionDialog
import app.velvanix.RecentlyPlayedFragment
import app.velvanix.VelvaNixFragment
import com.ixbevik.spark.BpmFragment
import com.ixbevik.spark.SongSearch
import com.ixbevik.spark.aijam.JamGlobalSettings
import com.ixbevik.spark.architecture.view.fragment.cloud.CloudUserFollowFragment
import com.ixbevik.spark.architecture.view.fragment.common.PreferenceSettingFragment
import com.ixbevik.spark.architecture.view.fragment.control.SparkControlConnectFragment
import com.ixbevik.spark.architecture.view.fragment.menu.AddDeviceFragment
import com.ixbevik.spark.architecture.view.fragment.menu.BackupPresetsFragment
import com.ixbevik.spark.architecture.view.fragment.menu.DeviceAutoShutDownFragment
import com.ixbevik.spark.architecture.view.fragment.menu.DeviceAutoStandByFragment
import com.ixbevik.spark.architecture.view.fragment.menu.DeviceDetailToneFragment
import com.ixbevik.spark.architecture.view.fragment.menu.DeviceEQScenarioFragment
import com.ixbevik.spark.architecture.view.fragment.menu.DevicePowerSettingFragment
import com.ixbevik.spark.architecture.view.fragment.menu.DeviceSmartOutFragment
import com.ixbevik.spark.architecture.view.fragment.menu.ExpPedalSettingFragment
import com.ixbevik.spark.architecture.view.fragment.menu.FootSwitchConnectionDebugFragment
import com.ixbevik.spark.architecture.view.fragment.menu.JamSavedSongFragment
import com.ixbevik.spark.architecture.view.fragment.menu.MenuFragment
import com.ixbevik.spark.architecture.view.fragment.menu.MusicPlatformTrackListFragment
import com.ixbevik.spark.architecture.view.fragment.menu.PgNewsFragment
import com.ixbevik.spark.architecture.view.fragment.menu.PlaylistsMigrationFragment
import com.ixbevik.spark.architecture.view.fragment.menu.PreferencesFragment
import com.ixbevik.spark.architecture.view.fragment.menu.SavedSongListFragment
import com.ixbevik.spark.architecture.view.fragment.menu.SavedSongsFragment
import com.ixbevik.spark.architecture.view.fragment.menu.SavedSongsMigrationFragment
import com.ixbevik.spark.architecture.view.fragment.menu.ShopPageFragment
import com.ixbevik.spark.architecture.view.fragment.menu.ShopPageItemFragment
import com.ixbevik.spark.architecture.view.fragment.menu.SparkControlDetailBaseFragment
import com.ixbevik.spark.architecture.view.fragment.menu.SparkDeviceDetailFragment
import com.ixbevik.spark.architecture.view.fragment.menu.SparkMiniDebugFragment
import com.ixbevik.spark.architecture.view.fragment.menu.ToneBackupFragment
import com.ixbevik.spark.architecture.view.fragment.menu.TunerDemoFragment
import com.ixbevik.spark.architecture.view.fragment.song.ChordEditFragment
import com.ixbevik.spark.architecture.view.fragment.song.JamFeedbackFragment
import com.ixbevik.spark.architecture.view.fragment.song.JheGearFragment
import com.ixbevik.spark.architecture.view.fragment.song.JheIapFragment
import com.ixbevik.spark.architecture.view.fragment.song.JheLandingFragment
import com.ixbevik.spark.architecture.view.fragment.song.LiveJamDetailFragment
import com.ixbevik.spark.architecture.view.fragment.song.TimelineSongsFragment
import com.ixbevik.spark.architecture.view.fragment.tone.ExpCalibrationFragment
import com.ixbevik.spark.architecture.view.fragment.tone.FootSwitchCommandListFragment
import com.ixbevik.spark.architecture.view.fragment.tone.FootSwitchProfileFragment
import com.ixbevik.spark.architecture.view.fragment.tone.FootSwitchProfileListFragment
import com.ixbevik.spark.architecture.view.fragment.tone.FootSwitchSaveDialogFragment
import com.ixbevik.spark.architecture.view.fragment.tuner.TunerFragment
import com.ixbevik.spark.architecture.viewmodel.tuner.TunerViewModelImpl
import com.ixbevik.spark.ble.ConnectAudioFragment
import com.ixbevik.spark.ble.ConnectingFragment
import com.ixbevik.spark.ble.HardwareConnectionDialog
import com.ixbevik.spark.ble.SparkBackgroundFragment
import com.ixbevik.spark.ble.SparkScaleFragment
import com.ixbevik.spark.ble.WifiApListFragment
import com.ixbevik.spark.ble.WifiConnectionPage
import com.ixbevik.spark.ble.WifiListFragment
import com.ixbevik.spark.cloud.CloudPresetBaseFragment
import com.ixbevik.spark.cloud.CloudPresetFragment
import com.ixbevik.spark.editor.EditorContainer
import com.ixbevik.spark.evretia.EvreTiaLoginFragment
import com.ixbevik.spark.evretia.SignUpFragment
import com.ixbevik.spark.hwregistration.HwRegisterPage
import com.ixbevik.spark.looper.CreativeLooperPage
import com.ixbevik.spark.looper.LooperFragment
import com.ixbevik.spark.looper.LooperMixerDialog
import com.ixbevik.spark.looper.LooperSettingPage
import com.ixbevik.spark.looper.QuickLooperPage
import com.ixbevik.spark.preset.EditCloudPresetDialogFragment
import com.ixbevik.spark.preset.dialog.DownloadPresetDialogFragment
import com.ixbevik.spark.profile.EditProfileDialogFragment
import com.ixbevik.spark.profile.EditProfileFragment
import com.ixbevik.spark.profile.OtherProfileFragment
import com.ixbevik.spark.profile.PhotoEditFragment
import com.ixbevik.spark.profile.SelfProfileFragment
import com.ixbevik.spark.profile.UserFollowListFragment
import com.ixbevik.spark.service.OnClearFromRecentService
import com.ixbevik.spark.service.ShareBroadcastReceiver
import com.ixbevik.spark.settings.AboutUs
import com.ixbevik.spark.settings.DebugConfigFragment
import com.ixbevik.spark.song.SongFragment
import com.ixbevik.spark.songdetail.ChordProgressionFragment
import com.ixbevik.spark.songdetail.MyPresetsDialogFragment
import com.ixbevik.spark.songdetail.SongPresetsFragment
import com.ixbevik.spark.symeto.SymeToDownloadPresetActivity
import com.ixbevik.spark.symeto.SymeToHomeFragment
import com.ixbevik.spark.symeto.SymeToResultActivity
import com.ixbevik.spark.utilities.HardwareInfoActivity
import com.ixbevik.spark.videorecording.VideoRecordingActivity
import com.google.gson.Gson
import com.ixbevik.spark.MainActivity
import com.ixbevik.spark.architecture.view.activity.SplashActivity
import com.ixbevik.spark.MainActivityInjector
import com.ixbevik.spark.Tone
import com.ixbevik.spark.ToneInjector
import com.ixbevik.spark.architecture.helper.SparkControlCommandHelper
import com.ixbevik.spark.architecture.helper.SparkControlLedHelper
import com.ixbevik.spark.architecture.helper.SparkControlProfileHelper
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.architecture.model.retrofit.EvreTiaApiServiceImpl
import com.ixbevik.spark.architecture.model.retrofit.UserAuthApiServiceImpl
import com.ixbevik.spark.architecture.model.retrofit.UserProfileApiServiceImpl
import com.ixbevik.spark.architecture.model.source.AnalogPortSource
import com.ixbevik.spark.architecture.model.source.ControlSource
import com.ixbevik.spark.architecture.model.source.FootSwitchSource
import com.ixbevik.spark.architecture.model.storage.FootSwitchProfileManager
import com.ixbevik.spark.architecture.model.storage.UserProfileStore
import com.ixbevik.spark.architecture.service.ConnectivityModel
import com.ixbevik.spark.architecture.view.fragment.tone.ExpCalibrationViewModelImpl
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.lanravel.backup.ToneBackupCoordinator
import com.ixbevik.spark.lanravel.network.BankApiServiceImpl
import com.ixbevik.spark.network.ListrakApiService
import com.ixbevik.spark.oauth.OAuthLauncher
import com.ixbevik.spark.oauth.OAuthWebViewActivity
import com.ixbevik.spark.preset.PresetManager2
import com.ixbevik.spark.storage.Jam.SmartJamPreferenceStorage
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import dagger.internal.Provider
import injection.ExpCalibrationViewModelFactory
import injection.FootSwitchCommandInjector
import injection.InjectableApplication
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The app's component, written by hand in the form that Dagger generates: it builds the graph's
 * objects through the app.di modules and factories (one provider each, singletons through
 * DoubleCheck), and hands them to each target through that target's members injector.
 *
 * To add a type: create its module once (`private val storageModule = StorageModule()`) and a
 * provider through the module's first-commit factory in app.di, `XFactory.create(module, aProvider…)`,
 * wrapped in `DoubleCheck.provider(…)` where the module method is @Singleton. A type that no module
 * provides (Gson, the OkHttpClients) is made here with [singleton].
 * To add a view model: `viewModel(XViewModelImpl::class.java, XViewModelFactory.create(providers…))`
 * in [viewModels]. To add a screen (activity, fragment, dialog, service, receiver): its members
 * injection in [bindings], through its first-commit members injector,
 * `binding<Screen> { XInjector.setY(it, yProvider.get()) }`; a screen that asks to be injected
 * (FragmentInjector, Injector, BaseFragment, the Hilt_ bases) and has no binding is refused.
 */
class DaggerAppComponent private constructor(application: Application) : AndroidInjector<Any> {

    /**
     * The component's constructor is private, so a component comes only from
     * builder().application(app).build().
     */
    class Builder {
        /**
         * Stays null until application is called; a second call replaces the first value.
         */
        private var application: Application? = null

        fun application(application: Application): Builder = apply { this.application = application }

        /**
         * Throws IllegalStateException with "Application must be set" when application was never
         * called. Each build makes a new component with its own singletons, so two built
         * components share no instance.
         */
        fun build(): DaggerAppComponent =
            DaggerAppComponent(checkNotNull(application) { "Application must be set" })
    }

    companion object {
        /**
         * JvmStatic lets Java callers write DaggerAppComponent.builder() without going through
         * Companion.
         */
        @JvmStatic
        fun builder(): Builder = Builder()
    }

    /**
     * Both providers wrap the same Application object and return it unchanged on each get, so
     * every factory that takes a Context receives the application, never an activity.
     */
    val applicationProvider: Provider<Application> = InstanceFactory.create(application)

    val contextProvider: Provider<Context> = InstanceFactory.create(application)

    // The backends' clients (no module provides Gson or the OkHttpClient).
    private val networkModule = NetworkModule()
    /**
     * singleton wraps the lambda in DoubleCheck: the first get runs it under a lock and later gets
     * return the stored result, so every Retrofit, storage and view model below shares this one
     * Gson.
     */
    val gsonProvider: Provider<Gson> = singleton { Gson() }
    /**
     * One client, with an AuthenticatedInterceptor built over the application, backs the store,
     * main and listrak Retrofits, so every request sent through any of them passes that
     * interceptor.
     */
    val okHttpClientProvider: Provider<OkHttpClient> =
        singleton { OkHttpClient.Builder().addInterceptor(AuthenticatedInterceptor(application)).build() }
    /**
     * Made on first get from the shared Gson and client. The user auth, user profile, library, AI
     * jam, sync, song, news, billing-cloud and gear-source services are made from this store
     * Retrofit.
     */
    private val storeRetrofitProvider: Provider<Retrofit> =
        singleton { networkModule.provideStoreRetrofit(gsonProvider.get(), okHttpClientProvider.get()) }
    /**
     * The handler is taken from its factory only while this singleton is built; the resulting
     * service goes to OAuthWebViewActivity and to each user auth repository the view model map
     * creates.
     */
    val userAuthApiServiceProvider: Provider<UserAuthApiServiceImpl> =
        singleton { UserAuthApiServiceImpl(ApiHandlerFactory.create(networkModule, storeRetrofitProvider).get()) }
    /**
     * A provider handed straight to a factory's create is read as a field value at that moment, so
     * it must be declared higher in the class; declared lower, it is still null here. This main
     * Retrofit feeds the bank, preset, follow, agent hub, SymeTo and EvreTia gateway services.
     */
    private val mainRetrofitProvider: Provider<Retrofit> =
        scoped(OkHttpClientFactory.create(networkModule, gsonProvider, okHttpClientProvider))

    // The main screen's and the Tone tab's graph (MainActivityInjector, ToneInjector).
    private val serviceModule = ServiceModule()
    private val storageModule = StorageModule()
    private val repositoryModule = RepositoryModule()
    /**
     * The graph's one SharedPreferences: the user profile store, the smart jam, saved device and
     * looper storages, the backup repository, the preference store, and each DevicePreferences or
     * DevicePreferenceStorage made below all work over this same object.
     */
    private val appPreferencesProvider: Provider<SharedPreferences> =
        scoped(SharedPreferencesTwoFactory.create(storageModule, contextProvider))
    /**
     * Built through provideAppPreferences from the shared preferences, Gson and the application;
     * the single store goes to the main screen, the Tone tab, profile, looper and SymeTo screens
     * and to several view models.
     */
    val userProfileStoreProvider: Provider<UserProfileStore> =
        singleton { storageModule.provideAppPreferences(appPreferencesProvider.get(), gsonProvider.get(), application) }
    /**
     * Declared above the cloud client because PGEvreTiaFactory receives this provider directly
     * rather than inside a lambda.
     */
    val oAuthLauncherProvider: Provider<OAuthLauncher> = singleton { serviceModule.provideOAuthManager(application) }
    /**
     * The cloud client used by many screens and view models; scoped, so every get returns the
     * instance made on the first.
     */
    val pgEvreTiaProvider: Provider<PGEvreTia> =
        scoped(PGEvreTiaFactory.create(serviceModule, contextProvider, oAuthLauncherProvider))
    /**
     * Read only by the PresetFactory chain just below and by the main screen's binding.
     */
    val presetManagerProvider: Provider<PresetManager2> = singleton { serviceModule.providePresetManager(application) }
    /**
     * The nested providers are built inside out; whatever the inner editor controller factory does
     * on each get, the outer scoped call keeps a single SignalPathList, which the device finder,
     * main screen, Tone tab, editor, cloud screens and SymeTo view model all share.
     */
    val signalPathListProvider: Provider<SignalPathList> = scoped(
        SettingsStoreFactory.create(
            serviceModule,
            unscoped(EditorControllerFactory.create(
                scoped<Any>(PresetFactory.create(serviceModule, presetManagerProvider)),
                scoped<Any>(ContextBoundFactory.create(serviceModule, contextProvider))
            ))
        )
    )
    /**
     * The device finder is built with the chain list, so signalPathListProvider must be set up
     * first; many screens and view models that talk to the amp receive this one instance.
     */
    val deviceFinderProvider: Provider<JamUpDeviceFinder> =
        scoped(DeviceFinderFactory2.create(serviceModule, contextProvider, signalPathListProvider))
    /**
     * Wraps the device finder; ConnectivityModelFactory takes the context directly, with no
     * module, and its single model goes to the saved device repository, the main screen and the
     * connection, tuner and debug screens.
     */
    val connectivityModelProvider: Provider<ConnectivityModel> =
        scoped(ConnectivityModelFactory.create(contextProvider, deviceFinderProvider))
    /**
     * Stored through the shared preferences and Gson; the main screen and JamGlobalSettings
     * receive the same instance.
     */
    val smartJamPreferenceStorageProvider: Provider<SmartJamPreferenceStorage> =
        scoped(SmartJamPreferenceStorageFactory.create(storageModule, appPreferencesProvider, gsonProvider))
    /**
     * The LED config storage is scoped inline and referenced nowhere else, so this helper is its
     * one user; the main screen, Tone tab and tuner share the helper.
     */
    val sparkControlLedHelperProvider: Provider<SparkControlLedHelper> = scoped(
        SparkControlLedHelperFactory.create(
            repositoryModule, contextProvider,
            scoped<Any>(SparkControlLedConfigStorageFactory.create(storageModule, contextProvider, gsonProvider))
        )
    )
    /**
     * Depends on the LED helper and the user store, so both sit above it; the foot switch
     * repository, the hardware control source, the command helper and the foot switch profile view
     * model all share this manager.
     */
    private val footSwitchProfileManagerProvider: Provider<FootSwitchProfileManager> = scoped(
        LocalStorageFactory.create(
            storageModule, contextProvider, gsonProvider, sparkControlLedHelperProvider, userProfileStoreProvider
        )
    )
    /**
     * Takes only the module; the foot switch repository is the one consumer of this source.
     */
    private val footSwitchSourceProvider: Provider<FootSwitchSource> = scoped(LocalSourceFactory.create(serviceModule))
    private val sparkControlProfileHelperProvider: Provider<SparkControlProfileHelper> =
        scoped(SparkControlProfileHelperFactory.create(repositoryModule, contextProvider, gsonProvider))
    /**
     * Inside a singleton lambda the providers are read at first get, not at declaration, so the
     * order of the three dependencies matters only for gets made while the component is still
     * being constructed.
     */
    val footSwitchRepositoryProvider: Provider<FootSwitchRepository> = singleton {
        repositoryModule.provideFootSwitchRepository(
            footSwitchSourceProvider.get(),
            footSwitchProfileManagerProvider.get(),
            sparkControlLedHelperProvider.get()
        )
    }
    /**
     * Combines the device finder, the foot switch profile manager and the profile helper; the
     * single source reaches the main screen, the saved device repository and the foot switch and
     * expression pedal screens.
     */
    val analogPortSourceProvider: Provider<AnalogPortSource> = singleton {
        serviceModule.provideHardwareSparkControlSource(
            deviceFinderProvider.get(),
            footSwitchProfileManagerProvider.get(),
            sparkControlProfileHelperProvider.get()
        )
    }
    /**
     * One control source shared by the saved device repository, the tuner view model, the tuner
     * and tuner demo screens, ConnectingFragment and the main screen's setSettingsSource.
     */
    val controlSourceProvider: Provider<ControlSource> = scoped(SourceFactory.create(serviceModule))
    /**
     * Built from the device finder and the foot switch profile manager; the saved device
     * repository, Tone tab, ConnectingFragment and video recording screen share it.
     */
    val sparkControlCommandHelperProvider: Provider<SparkControlCommandHelper> = scoped(
        ControlCommandHelperFactory.create(repositoryModule, deviceFinderProvider, footSwitchProfileManagerProvider)
    )
    /**
     * Typed as Any since its type is never named here. Because it is scoped, the unscoped wrappers
     * below only cast it, so the billing source and the billing repository receive the same
     * instance.
     */
    private val paidProductSourceProvider: Provider<Any> =
        scoped(MusicSourceFactory.create(storageModule, contextProvider, gsonProvider))
    /**
     * Receives the paid product source through an unscoped cast, yet still a single instance; the
     * billing source then also feeds the billing repository, MenuFragment and the onboarding view
     * model.
     */
    val billingSourceProvider: Provider<BillingSource> =
        scoped(RepositoryFactory2.create(serviceModule, contextProvider, unscoped(paidProductSourceProvider)))
    /**
     * Needs the billing source, user store and cloud client declared above; its cloud source and
     * the secondary service under it are scoped inline, built once over the store Retrofit and
     * reachable only from here.
     */
    val billingRepositoryProvider: Provider<BillingRepository> = scoped(
        EvreTiaRepositoryFactory2.create(
            repositoryModule,
            unscoped(paidProductSourceProvider),
            billingSourceProvider,
            scoped(CloudSourceFactory.create(serviceModule, scoped(SecondaryServiceFactory.create(networkModule, storeRetrofitProvider)))),
            userProfileStoreProvider,
            pgEvreTiaProvider
        )
    )
    /**
     * Both the amp settings source and the looper source hang off the device finder; the saved
     * device repository below takes both.
     */
    val sparkMiniSettingsSourceProvider: Provider<SparkMiniSettingsSource> =
        scoped(JamUpDeviceSourceFactory.create(serviceModule, deviceFinderProvider))
    val looperSourceProvider: Provider<LooperSource> =
        scoped(JamUpSourceFactory.create(serviceModule, contextProvider, deviceFinderProvider))
    /**
     * Takes ten providers, so each one must already be set up at this point; its device storage is
     * scoped inline over the shared preferences and Gson and used by nothing else.
     */
    val savedDeviceRepositoryProvider: Provider<SavedDeviceRepository> = scoped(
        SavedDeviceRepositoryFactory.create(
            repositoryModule,
            scoped<Any>(SavedDeviceStorageFactory.create(storageModule, appPreferencesProvider, gsonProvider)),
            connectivityModelProvider,
            billingRepositoryProvider,
            sparkMiniSettingsSourceProvider,
            looperSourceProvider,
            analogPortSourceProvider,
            controlSourceProvider,
            sparkControlCommandHelperProvider,
            contextProvider,
            deviceFinderProvider
        )
    )
    /**
     * Made from the main Retrofit on first get; BankApiFactory then wraps it into the
     * EvreTiaService that the main screen, the tone backup screen and the backup coordinator
     * share.
     */
    private val bankApiServiceProvider: Provider<BankApiServiceImpl> =
        singleton { BankApiServiceImpl(mainRetrofitProvider.get().create(BankApi::class.java)) }
    val evreTiaServiceProvider: Provider<EvreTiaService> = scoped(BankApiFactory.create(repositoryModule, bankApiServiceProvider))
    /**
     * The coordinator takes the same EvreTiaService that ToneBackupFragment receives as its bank
     * repository, so both work through one bank service.
     */
    val toneBackupCoordinatorProvider: Provider<ToneBackupCoordinator> =
        scoped(ToneBackupCoordinatorFactory.create(repositoryModule, contextProvider, evreTiaServiceProvider))
    // The "device" Retrofit is the one at AppConfig.listrakUrl.
    private val listrakRetrofitProvider: Provider<Retrofit> =
        scoped(HttpClientFactory.create(networkModule, gsonProvider, okHttpClientProvider))
    /**
     * Made over the listrak Retrofit; the main screen and ShareBroadcastReceiver receive this one
     * service.
     */
    val listrakApiServiceProvider: Provider<ListrakApiService> =
        singleton { ListrakApiService(listrakRetrofitProvider.get().create(ListrakApi::class.java)) }
    /**
     * Not wrapped in DoubleCheck, so each get runs the factory again; the two API services handed
     * to it are singletons, so each ProfileRepository it yields receives the same services and
     * user store.
     */
    val profileRepositoryProvider: Provider<ProfileRepository> = unscoped(
        EvreTiaRepositoryFactory.create(
            repositoryModule,
            singleton { EvreTiaApiServiceImpl(ApiGatewayFactory.create(networkModule, mainRetrofitProvider).get()) },
            singleton { UserProfileApiServiceImpl(ApiCallerFactory.create(networkModule, storeRetrofitProvider).get()) },
            userProfileStoreProvider
        )
    )

    // The screens' graph (the bindings below).
    private val domainModule = DomainModule()
    /**
     * Needs only the device finder; the download dialog, song presets, profile, gear, cloud preset
     * and SymeTo result screens share the one applier.
     */
    val jamUpPresetApplierProvider: Provider<JamUpPresetApplier> =
        scoped(JamUpDeviceServiceFactory.create(repositoryModule, deviceFinderProvider))
    /**
     * Made over PresetService on the main Retrofit; this is a separate service from the
     * EvreTiaApiServiceImpl built inside the profile repository.
     */
    val evreTiaApiServiceProvider: Provider<EvreTiaApiService> =
        singleton { EvreTiaApiService(mainRetrofitProvider.get().create(PresetService::class.java)) }
    /**
     * Built from the context and the shared preferences; BackupPresetsFragment and the backup
     * presets view model receive the same repository.
     */
    val backupRepositoryProvider: Provider<BackupRepository> =
        scoped(SharedPreferencesSourceFactory.create(repositoryModule, contextProvider, appPreferencesProvider))
    /**
     * The preference store is fetched from its factory once, inside this singleton, and passed to
     * provideApiClient; BpmFragment and OnClearFromRecentService then share the one client.
     */
    val apiClientProvider: Provider<ApiClient> = singleton {
        ExternalBridgeFactory.provideApiClient(
            domainModule, PreferenceStoreFactory.create(storageModule, appPreferencesProvider, gsonProvider).get()
        )
    }
    /**
     * The live jam repository is built inline, once, from the application and is passed only into
     * this provider; the loopers, the drum view model and the looper pages share the result.
     */
    val valdaNexProviderProvider: Provider<ValdaNexProvider> = scoped(
        ValdaNexProviderFactory.create(
            storageModule, contextProvider, gsonProvider,
            singleton { repositoryModule.provideLiveJamRepository(application) }
        )
    )
    /**
     * symeToApiService is set inside the same singleton lambda, before DoubleCheck stores the
     * model, so no get ever returns it without the service; SymeToHomeFragment and each
     * SymeToResultViewModel hold this one model.
     */
    val symeToModelProvider: Provider<SymeToModel> = singleton {
        SymeToModel().apply {
            symeToApiService = SymeToApiFactory.provide(repositoryModule, mainRetrofitProvider.get().create(symeto.ApiClient::class.java))
        }
    }
    /**
     * A plain Provider, not a singleton: each get builds a new view model and fills its five
     * fields from graph singletons before returning it, so every SymeToResultActivity injection
     * receives its own.
     */
    val symeToResultViewModelProvider: Provider<SymeToResultViewModel> = Provider {
        SymeToResultViewModel().apply {
            symeToModel = symeToModelProvider.get()
            cloud = pgEvreTiaProvider.get()
            gson = gsonProvider.get()
            deviceFinder = deviceFinderProvider.get()
            billingRepository = billingRepositoryProvider.get()
        }
    }
    val sparkProvisionManagerProvider: Provider<SparkProvisionManager> =
        scoped(SparkProvisionManagerFactory.create(serviceModule, contextProvider))
    /**
     * Built from the cloud client, Gson and device finder; MyPresetsDialogFragment and the profile
     * preset view model share it.
     */
    val myPresetActionsProvider: Provider<MyPresetActions> =
        scoped(SongDetailFactory.create(repositoryModule, pgEvreTiaProvider, gsonProvider, deviceFinderProvider))

    // devices: providers
    // settings: providers
    // controllers: providers
    // account: providers
    // media: providers
    // binding: providers

    // tone: providers

    // jam: providers
    private val looperPreferenceStorageProvider: Provider<LooperPreferenceStorage> =
        scoped(LooperPreferenceStorageFactory.create(storageModule, appPreferencesProvider, gsonProvider))
    /**
     * The library API from the store Retrofit; only the jam feedback repository built in the view
     * model map reads it.
     */
    private val userLibraryApiProvider: Provider<app.api.UserLibraryApi> =
        scoped(ApiAdapterFactory.create(networkModule, storeRetrofitProvider))

    // music: providers
    // The AI jam service: the smart and quick jams' generation (/ai-jam/midi/*) on the store backend.
    private val aiJamRepositoryProvider: Provider<app.gear.AiJamRepository> = scoped(
        app.di.LocalRepositoryFactory.create(
            repositoryModule, contextProvider,
            scoped(app.di.ModelSourceFactory.create(serviceModule, scoped(app.di.ResponseSourceFactory.create(networkModule, storeRetrofitProvider)))),
            gsonProvider
        )
    )

    // cloud: providers
    private val userFollowServiceProvider: Provider<UserFollowService> =
        singleton { mainRetrofitProvider.get().create(UserFollowService::class.java) }
    /**
     * Unscoped, so each get asks UserFollowApiFactory again, while the service implementation
     * beneath it is a singleton over the one UserFollowService.
     */
    val userFollowRepositoryProvider: Provider<UserFollowRepository> =
        unscoped(UserFollowApiFactory.create(repositoryModule, singleton { UserFollowApiServiceImpl(userFollowServiceProvider.get()) }))
    /**
     * One pager source whose six Provider lambdas build a new paging data source on every get, all
     * over the UserFollowService fetched once here; the preset source also reads the device finder
     * and billing repository at each of its gets.
     */
    val userFollowPagerSourceProvider: Provider<UserFollowPagerSource> = singleton {
        val service = userFollowServiceProvider.get()
        repositoryModule.provideUserFollowPagingRepository(
            Provider { FollowRequestsPagingDataSource(service) }, Provider { FollowRecommendationsPagingDataSource(service) },
            Provider { FollowersPagingDataSource(service) }, Provider { FollowingPagingDataSource(service) }, Provider { FollowSuggestionsPagingDataSource(service) },
            Provider { UserFollowPresetPagingDataSource(deviceFinderProvider.get(), service, billingRepositoryProvider.get()) }
        )
    }
    /**
     * The sync API from the store Retrofit; only the preset share view model uses this service.
     */
    private val tellaDexApiServiceProvider: Provider<TellaDexApiService> =
        singleton { TellaDexApiService(networkModule.provideSyncApi(storeRetrofitProvider.get())) }
    /**
     * The gear source inside is made once from the billing API on the store Retrofit; the
     * VelvaNix, JheLanding, gear songs and timeline songs view models share this repository.
     */
    val velvaNixRepositoryProvider: Provider<VelvaNixRepository> = scoped(
        CacheRepositoryFactory.create(
            repositoryModule, singleton { serviceModule.provideVelvaNixSource(networkModule.provideBillingApi(storeRetrofitProvider.get())) }
        )
    )

    // menu: providers
    val newsRepositoryProvider: Provider<NewsRepository> = scoped(
        IxbeVikApiFactory.create(
            repositoryModule,
            singleton { IxbeVikApiServiceImpl(storeRetrofitProvider.get().create(IxbeVikApi::class.java), application) },
            userProfileStoreProvider,
            savedDeviceRepositoryProvider
        )
    )
    /**
     * The song API service on the store Retrofit; recently played, saved songs, jam tracks and the
     * music platform view model all read this one instance.
     */
    private val userApiServiceProvider: Provider<UserApiService> =
        singleton { UserApiService(networkModule.provideSongApi(storeRetrofitProvider.get())) }
    /**
     * A single loader, made on first get with no dependencies, used only by the music platform
     * view model.
     */
    private val playlistTrackLoaderProvider: Provider<PlaylistTrackLoader> = singleton { PlaylistTrackLoader() }

    // sparkcore: providers

    // di: providers

    // song: providers
    val recentlyPlayedSongRepositoryProvider: Provider<RecentlyPlayedSongRepository> =
        scoped(RecentlyPlayedRepositoryFactory.create(repositoryModule, userApiServiceProvider))
    /**
     * Shared by the song detail, saved song and playlists migration view models and by
     * SongDetailVideoFragment.
     */
    val savedSongRepositoryProvider: Provider<SavedSongRepository> =
        scoped(SavedSongRepositoryFactory.create(repositoryModule, userApiServiceProvider))
    /**
     * Reads preferences from provideMusicAppPreferences on the application, a separate store from
     * appPreferencesProvider; typed as Any because the factory's output type is never named here.
     */
    private val musicAppPreferenceStorageProvider: Provider<Any> = scoped(
        MusicAppPreferenceStorageFactory.create(
            storageModule, singleton { storageModule.provideMusicAppPreferences(application) }, gsonProvider
        )
    )
    /**
     * One scoped string resource for the saved song and JheLanding view models; SongsViewModelImpl
     * instead gets a new one from serviceModule each time it is built.
     */
    private val stringResourceProvider: Provider<Any> = scoped(StringResourceFactory.create(serviceModule, contextProvider))
    /**
     * Built from the song API service and an IxbeVikApi made once from the store Retrofit; only
     * the jam track view model reads it.
     */
    private val jamTrackRepositoryProvider: Provider<Any> = scoped(
        SessionProviderFactory.create(
            repositoryModule, contextProvider, gsonProvider, userApiServiceProvider,
            singleton { storeRetrofitProvider.get().create(IxbeVikApi::class.java) }
        )
    )
    /**
     * The agent hub API service is scoped inline over an API made once from the main Retrofit;
     * each SymeToViewModel builds its three use cases over this one repository.
     */
    private val agentHubRepositoryProvider: Provider<AgentHubRepository> = scoped(
        AgentHubRepositoryFactory.create(
            repositoryModule,
            scoped<AgentHubApiService>(AgentHubApiServiceFactory.create(networkModule, singleton { networkModule.provideAgentHubApi(mainRetrofitProvider.get()) })),
            gsonProvider
        )
    )

    /** The view models that [ViewModelFactory] creates: each Impl class to its factory. */
    private val viewModels: Map<Class<out ViewModel>, javax.inject.Provider<ViewModel>> = mapOf(
        viewModel(ExpCalibrationViewModelImpl::class.java, ExpCalibrationViewModelFactory.getInstance()),
        viewModel(
            FootSwitchConnectionViewModelImpl::class.java,
            FootSwitchConnectionViewModelFactory.create(
                footSwitchRepositoryProvider,
                Provider { DevicePreferences(appPreferencesProvider.get()) },
                analogPortSourceProvider,
                deviceFinderProvider
            )
        ),
        viewModel(FootSwitchProfileViewModelImpl::class.java, FootSwitchProfileViewModelFactory.create(footSwitchProfileManagerProvider)),
        viewModel(DeviceDetailViewModelImpl::class.java, DeviceDetailViewModelFactory.create(savedDeviceRepositoryProvider)),
        // The Song tab's list and its asset-pack downloads: no first-commit factory makes these two.
        viewModel(SongsViewModelImpl::class.java, Provider {
            // Each get of this provider builds a new view model: the string resource comes fresh
            // from provideStringResource every time, while the other three arguments are graph
            // singletons.
            SongsViewModelImpl(
                recentlyPlayedSongRepositoryProvider.get(),
                savedDeviceRepositoryProvider.get(),
                serviceModule.provideStringResource(contextProvider.get()),
                pgEvreTiaProvider.get(),
            )
        }),
        viewModel(MenuViewModel::class.java, Provider { MenuViewModel(savedDeviceRepositoryProvider.get()) }),
        viewModel(OdrViewModelImpl::class.java, Provider { OdrViewModelImpl(repositoryModule.provideAssetPackRepository(contextProvider.get())) }),
        viewModel(
            MenuViewModelImpl::class.java,
            MenuViewModelFactory.create(
                savedDeviceRepositoryProvider,
                footSwitchRepositoryProvider,
                sparkMiniSettingsSourceProvider,
                analogPortSourceProvider,
                deviceFinderProvider
            )
        ),
        // devices: view models
        // settings: view models
        // controllers: view models
        // account: view models
        // media: view models
        // binding: view models

        // tone: view models
        viewModel(app.preset.GainCompensateViewModel::class.java, Provider {
            // Wraps the shared preferences in a new DevicePreferenceStorage on each creation; the
            // device finder and chain list are the shared instances.
            app.preset.GainCompensateViewModel(
                deviceFinderProvider.get(), storage.DevicePreferenceStorage(appPreferencesProvider.get()), signalPathListProvider.get()
            )
        }),

        // jam: view models
        viewModel(QuickLooperViewModelImpl::class.java, Provider {
            // The quick and creative loopers take the same three singletons, one through a lambda
            // here and the other through its factory.
            QuickLooperViewModelImpl(looperPreferenceStorageProvider.get(), looperSourceProvider.get(), valdaNexProviderProvider.get())
        }),
        viewModel(
            CreativeLooperViewModelImpl::class.java,
            CreativeLooperViewModelFactory.create(looperPreferenceStorageProvider, looperSourceProvider, valdaNexProviderProvider)
        ),
        viewModel(LooperMixerViewModelImpl::class.java, LooperMixerViewModelFactory.create(looperSourceProvider)),
        viewModel(LooperSettingViewModelImpl::class.java, LooperSettingViewModelFactory.create(looperSourceProvider)),
        viewModel(SelectionViewModelImpl::class.java, Provider { SelectionViewModelImpl() }),
        viewModel(DrumViewModel::class.java, Provider { DrumViewModel(valdaNexProviderProvider.get(), looperPreferenceStorageProvider.get()) }),
        viewModel(
            LiveJamViewModelImpl::class.java,
            LiveJamViewModelFactory.create(ConnectionFactory.create(repositoryModule, contextProvider), userProfileStoreProvider)
        ),
        viewModel(
            JamFeedbackViewModelImpl::class.java,
            JamFeedbackViewModelFactory.create(
                Provider { repositoryModule.provideJamFeedbackRepository(contextProvider.get(), userLibraryApiProvider.get()) },
                pgEvreTiaProvider
            )
        ),

        // music: view models
        viewModel(app.looper2.AiJamViewModel::class.java, Provider { app.looper2.AiJamViewModel(aiJamRepositoryProvider.get()) }),
        viewModel(com.ixbevik.spark.mixer.ui.MixerViewModelImpl::class.java, Provider {
            // The mixer view model takes only the device finder, the same one MixerFragment
            // receives.
            com.ixbevik.spark.mixer.ui.MixerViewModelImpl(deviceFinderProvider.get())
        }),

        // cloud: view models
        viewModel(
            CloudPresetsViewModelImpl::class.java,
            CloudPresetsViewModelFactory.create(pgEvreTiaProvider, gsonProvider, billingRepositoryProvider, deviceFinderProvider)
        ),
        viewModel(CloudUserFollowViewModelImpl::class.java, CloudUserFollowViewModelFactory.create(userFollowRepositoryProvider, userFollowPagerSourceProvider)),
        viewModel(UserFollowViewModelImpl::class.java, UserFollowViewModelFactory.create(userFollowRepositoryProvider)),
        viewModel(OtherProfileViewModelImpl::class.java, OtherProfileViewModelFactory.create(profileRepositoryProvider, userFollowRepositoryProvider)),
        viewModel(
            ProfilePresetViewModelImpl::class.java,
            ProfilePresetViewModelFactory.create(myPresetActionsProvider, billingRepositoryProvider, pgEvreTiaProvider, savedDeviceRepositoryProvider)
        ),
        viewModel(PresetShareViewModelImpl::class.java, PresetShareViewModelFactory.create(tellaDexApiServiceProvider)),
        viewModel(UserAuthViewModelImpl::class.java, Provider {
            // A new user auth repository is built from the shared auth service each time this view
            // model is created.
            UserAuthViewModelImpl(application, repositoryModule.provideUserAuthRepository(userAuthApiServiceProvider.get()))
        }),
        viewModel(
            VelvaNixViewModelImpl::class.java,
            VelvaNixViewModelFactory.create(velvaNixRepositoryProvider, userProfileStoreProvider, deviceFinderProvider)
        ),

        // menu: view models
        viewModel(PgNewsViewModelImpl::class.java, PgNewsViewModelFactory.create(newsRepositoryProvider, Provider { serviceModule.provideThreadScheduler() })),
        viewModel(
            EditProfileViewModelImpl::class.java,
            EditProfileViewModelFactory.create(profileRepositoryProvider, Provider { CloudAuthManager.getInstance(application) }, userProfileStoreProvider)
        ),
        viewModel(OnboardingViewModelImpl::class.java, Provider {
            // Takes eight dependencies; all come from singletons except the new
            // DevicePreferenceStorage and the ProfileRepository, which is read through its
            // unscoped provider.
            OnboardingViewModelImpl(
                userProfileStoreProvider.get(), DevicePreferenceStorage(appPreferencesProvider.get()), pgEvreTiaProvider.get(),
                savedDeviceRepositoryProvider.get(), newsRepositoryProvider.get(), profileRepositoryProvider.get(),
                billingSourceProvider.get(), deviceFinderProvider.get()
            )
        }),
        viewModel(SparkDeviceDetailViewModel::class.java, SparkDeviceDetailViewModelFactory.create(sparkMiniSettingsSourceProvider)),
        viewModel(BackupPresetsViewModelImpl::class.java, BackupPresetsViewModelFactory.create(backupRepositoryProvider)),
        viewModel(MusicPlatformViewModelImpl::class.java, MusicPlatformViewModelFactory.create(userApiServiceProvider, playlistTrackLoaderProvider)),

        // sparkcore: view models

        // di: view models
        viewModel(
            com.ixbevik.spark.architecture.viewmodel.wifi.WifiConnectionViewModelImpl::class.java,
            wifi.WifiConnectionViewModelFactory.create(deviceFinderProvider, savedDeviceRepositoryProvider, sparkProvisionManagerProvider)
        ),
        // The tuner reads the amp's readings from the tuner source that the connected amp's delegate feeds; the
        // fragment never sets the view model's device finder, so the graph does.
        viewModel(TunerViewModelImpl::class.java, Provider {
            // apply sets deviceFinder right after construction, inside the provider, so the view
            // model already has it when the provider returns.
            TunerViewModelImpl(controlSourceProvider.get()).apply { deviceFinder = deviceFinderProvider.get() }
        }),

        // song: view models
        viewModel(RecentlyPlayedViewModelImpl::class.java, Provider { RecentlyPlayedViewModelImpl(recentlyPlayedSongRepositoryProvider.get()) }),
        viewModel(SongDetailViewModelImpl::class.java, SongDetailViewModelFactory.create(savedSongRepositoryProvider)),
        viewModel(
            SavedSongViewModelImpl::class.java,
            SavedSongViewModelFactory.create(savedSongRepositoryProvider, musicAppPreferenceStorageProvider, stringResourceProvider)
        ),
        viewModel(
            PlaylistsMigrationViewModelImpl::class.java,
            PlaylistsMigrationViewModelFactory.create(savedSongRepositoryProvider, musicAppPreferenceStorageProvider)
        ),
        viewModel(JamTrackViewModelImpl::class.java, JamTrackViewModelFactory.create(jamTrackRepositoryProvider)),
        viewModel(
            JheLandingViewModelImpl::class.java,
            JheLandingViewModelFactory.create(
                unscoped<Any>(ServiceRepositoryFactory.create(repositoryModule, scoped<Any>(DataSourceFactory.create(storageModule, contextProvider, gsonProvider)))),
                velvaNixRepositoryProvider,
                stringResourceProvider
            )
        ),
        viewModel(GearSongsViewModelImpl::class.java, GearSongsViewModelFactory.create(velvaNixRepositoryProvider, pgEvreTiaProvider)),
        // No first-commit factory makes these two.
        viewModel(TimelineSongsViewModelImpl::class.java, Provider { TimelineSongsViewModelImpl(velvaNixRepositoryProvider.get()) }),
        viewModel(SymeToViewModel::class.java, Provider {
            // The repository is read once per view model, so its three use cases share one
            // instance.
            val agentHub = agentHubRepositoryProvider.get()
            SymeToViewModel(
                SendMessageUseCase(agentHub), GetResponseUseCase(agentHub), SendBehaviorTrackingUseCase(agentHub),
                signalPathListProvider.get(), gsonProvider.get()
            )
        }),

    )

    /**
     * InstanceFactory captures the map when this line runs, so this must stay below the finished
     * map. Keys are the exact Impl classes; mapOf keeps the last pair when a class appears twice,
     * so a duplicate entry silently replaces the earlier one. This provider is not wrapped in
     * DoubleCheck.
     */
    val viewModelFactoryProvider: Provider<ViewModelFactory> = MapWrapperFactory.create(InstanceFactory.create(viewModels))

    /** Each target class that asks to be injected, to its members injection. */
    private val bindings: Map<Class<*>, (Any) -> Unit> = mapOf(
        binding<OAuthWebViewActivity> { it.userAuthApiService = userAuthApiServiceProvider.get() },
        binding<SplashActivity> { it.billingRepository = billingRepositoryProvider.get() },
        binding<MainActivity> {
            // Each setter reads its provider when the activity is injected, not when the map is
            // built, so the first MainActivity injection is what creates much of the core graph,
            // and a recreated activity receives the same singletons again.
            MainActivityInjector.setPlayer(it, viewModelFactoryProvider.get())
            MainActivityInjector.setStorage(it, userProfileStoreProvider.get())
            MainActivityInjector.setMetrics(it, evreTiaServiceProvider.get())
            MainActivityInjector.setStatusSource(it, billingRepositoryProvider.get())
            MainActivityInjector.setEvreTia(it, pgEvreTiaProvider.get())
            MainActivityInjector.setConnectivity(it, connectivityModelProvider.get())
            MainActivityInjector.setDeviceFinder(it, deviceFinderProvider.get())
            MainActivityInjector.setCloudSource(it, footSwitchRepositoryProvider.get())
            MainActivityInjector.setPresetSource(it, analogPortSourceProvider.get())
            MainActivityInjector.setApiService(it, listrakApiServiceProvider.get())
            MainActivityInjector.setCatalog(it, signalPathListProvider.get())
            MainActivityInjector.setOAuthSource(it, oAuthLauncherProvider.get())
            MainActivityInjector.setPresetManager(it, presetManagerProvider.get())
            MainActivityInjector.setSavedDevices(it, savedDeviceRepositoryProvider.get())
            MainActivityInjector.setPreferenceStorage(it, smartJamPreferenceStorageProvider.get())
            MainActivityInjector.setLedHelper(it, sparkControlLedHelperProvider.get())
            MainActivityInjector.setBackupCoordinator(it, toneBackupCoordinatorProvider.get())
            MainActivityInjector.setSettingsSource(it, controlSourceProvider.get())
            // This value comes from the unscoped profile repository provider, so each injection
            // asks its factory again.
            MainActivityInjector.setLooperSource(it, profileRepositoryProvider.get())
        },
        binding<Tone> {
            // Tone shares the device finder, user store, saved devices, foot switch repository,
            // LED helper, chain list and cloud client with MainActivity, so both screens act on
            // the same objects.
            ToneInjector.setController(it, viewModelFactoryProvider.get())
            ToneInjector.setDeviceFinder(it, deviceFinderProvider.get())
            ToneInjector.setStorage(it, userProfileStoreProvider.get())
            ToneInjector.setSavedDeviceRepository(it, savedDeviceRepositoryProvider.get())
            ToneInjector.setSource(it, footSwitchRepositoryProvider.get())
            ToneInjector.setCommandHelper(it, sparkControlCommandHelperProvider.get())
            ToneInjector.setLedHelper(it, sparkControlLedHelperProvider.get())
            ToneInjector.setLibrary(it, signalPathListProvider.get())
            ToneInjector.setEvreTia(it, pgEvreTiaProvider.get())
        },
        binding<AboutUs> { },
        binding<AddDeviceFragment> { DeviceFinderFieldSetter.setDeviceFinder(it, deviceFinderProvider.get()) },
        binding<BackupPresetsFragment> {
            // The fragment and the backup presets view model receive the same backup repository.
            it.viewModelFactory = viewModelFactoryProvider.get()
            it.dropBoxRepository = backupRepositoryProvider.get()
        },
        binding<BpmFragment> { PlaybackBinder.bindSource(it, apiClientProvider.get()) },
        binding<ChordEditFragment> { SongFragmentInjector.setFragmentField(it, viewModelFactoryProvider.get()) },
        binding<ChordProgressionFragment> { ChordProgressionFragmentInjector.injectState(it, viewModelFactoryProvider.get()) },
        binding<CloudPresetBaseFragment>(::injectCloudPresets),
        binding<CloudPresetFragment>(::injectCloudPresets),
        binding<CloudUserFollowFragment> { it.viewModelFactory = viewModelFactoryProvider.get() },
        binding<ConnectAudioFragment> {
            // The connection model here is the one MainActivity holds, so both see the same
            // connection state object.
            it.deviceFinder = deviceFinderProvider.get()
            it.savedDeviceRepository = savedDeviceRepositoryProvider.get()
            it.connectivityModel = connectivityModelProvider.get()
        },
        binding<ConnectingFragment> {
            // Receives the same billing, amp settings, looper, hardware control, control source
            // and command helper instances that the saved device repository was built with, so the
            // fragment and the repository act on shared objects.
            it.savedDeviceRepository = savedDeviceRepositoryProvider.get()
            it.connectionHelper = billingRepositoryProvider.get()
            it.deviceSource = sparkMiniSettingsSourceProvider.get()
            it.deviceDetailSource = looperSourceProvider.get()
            it.deviceDetailSourceSecondary = analogPortSourceProvider.get()
            it.deviceStateSource = controlSourceProvider.get()
            it.sparkControlCommandHelper = sparkControlCommandHelperProvider.get()
            it.deviceFinder = deviceFinderProvider.get()
            it.viewModelFactory = viewModelFactoryProvider.get()
        },
        binding<CreativeLooperPage> {
            // The two injector classes fill fields declared on the page's base classes;
            // QuickLooperPage repeats the same five calls.
            LooperBasePageInjector.injectStorageModel(it, userProfileStoreProvider.get())
            LooperBasePageInjector.injectValdaNexProvider(it, valdaNexProviderProvider.get())
            LooperBasePageInjector.injectPlaybackState(it, viewModelFactoryProvider.get())
            LooperBaseInjector.injectDeviceFinder(it, deviceFinderProvider.get())
            LooperBaseInjector.injectDeviceRepository(it, savedDeviceRepositoryProvider.get())
        },
        binding<DebugConfigFragment> {
            // The debug screen reads the same hardware control, billing, settings, cloud and user
            // store singletons the live screens use.
            it.hardwareSparkControlSource = analogPortSourceProvider.get()
            it.billingRepository = billingRepositoryProvider.get()
            it.hardwareInfoSource = sparkMiniSettingsSourceProvider.get()
            it.cloud = pgEvreTiaProvider.get()
            it.preferenceStorage = userProfileStoreProvider.get()
        },
        binding<DeviceAutoShutDownFragment> {
            // Each auto-setting page receives the device finder through its own injector and the
            // amp settings source through the shared DeviceAutoSettingFieldSetter.
            DeviceAutoShutDownFragmentInjector.inject(it, deviceFinderProvider.get())
            DeviceAutoSettingFieldSetter.setDataSource(it, sparkMiniSettingsSourceProvider.get())
        },
        binding<DeviceAutoStandByFragment> {
            DeviceAutoStandByFragmentInjector.inject(it, deviceFinderProvider.get())
            DeviceAutoSettingFieldSetter.setDataSource(it, sparkMiniSettingsSourceProvider.get())
        },
        binding<DeviceDetailToneFragment>(::injectDeviceDetail),
        binding<DeviceEQScenarioFragment> { DeviceEQScenarioFieldSetter.setRepository(it, sparkMiniSettingsSourceProvider.get()) },
        binding<DevicePowerSettingFragment> { DevicePowerSettingFieldSetter.setDeviceSource(it, sparkMiniSettingsSourceProvider.get()) },
        binding<DeviceSmartOutFragment> { it.sourceRepository = sparkMiniSettingsSourceProvider.get() },
        binding<DownloadPresetDialogFragment> {
            // Seven dependencies; SongPresetsFragment receives the same set plus the EvreTia API
            // service.
            DownloadPresetDialogInjector.injectSongApi(it, billingRepositoryProvider.get())
            DownloadPresetDialogInjector.injectEvreTia(it, pgEvreTiaProvider.get())
            DownloadPresetDialogInjector.injectDeviceFinder(it, deviceFinderProvider.get())
            DownloadPresetDialogInjector.injectGson(it, gsonProvider.get())
            DownloadPresetDialogInjector.injectDeviceRepository(it, savedDeviceRepositoryProvider.get())
            DownloadPresetDialogInjector.injectSettings(it, jamUpPresetApplierProvider.get())
            DownloadPresetDialogInjector.injectPresenter(it, viewModelFactoryProvider.get())
        },
        binding<EditCloudPresetDialogFragment> {
            // Receives the same EvreTiaApiService that the song presets, my presets and profile
            // screens get.
            it.evreTiaApiService = evreTiaApiServiceProvider.get()
            it.savedDeviceRepository = savedDeviceRepositoryProvider.get()
        },
        binding<EditProfileDialogFragment> { ProfileInjector.setProfileHandler(it, viewModelFactoryProvider.get()) },
        binding<EditProfileFragment> { ProfileStateInjector.setProfileState(it, viewModelFactoryProvider.get()) },
        binding<EditorContainer> {
            // The editor gets the chain list the device finder was built with, so edits and the
            // finder see one SignalPathList.
            it.billingRepository = billingRepositoryProvider.get()
            it.deviceFinder = deviceFinderProvider.get()
            it.multiSigPathModel = signalPathListProvider.get()
            it.savedDeviceRepository = savedDeviceRepositoryProvider.get()
            it.appPreferenceStorage = userProfileStoreProvider.get()
        },
        binding<EvreTiaLoginFragment> { it.cloud = pgEvreTiaProvider.get() },
        binding<ExpCalibrationFragment> {
            // The calibration screen and its view model share the foot switch repository and
            // hardware control source.
            it.viewModelFactory = viewModelFactoryProvider.get()
            it.footSwitchRepository = footSwitchRepositoryProvider.get()
            it.hardwareSparkControlSource = analogPortSourceProvider.get()
            it.deviceFinder = deviceFinderProvider.get()
        },
        binding<ExpPedalSettingFragment> {
            // Shares the device finder, foot switch repository and hardware control source with
            // the calibration screen.
            it.deviceFinder = deviceFinderProvider.get()
            it.footSwitchRepository = footSwitchRepositoryProvider.get()
            it.hardwareSparkControlSource = analogPortSourceProvider.get()
        },
        binding<FootSwitchCommandListFragment> {
            // The foot switch repository is passed twice, as data source and as settings; both
            // calls receive the same singleton.
            FootSwitchCommandInjector.injectDeviceFinder(it, deviceFinderProvider.get())
            FootSwitchCommandInjector.injectDataSource(it, footSwitchRepositoryProvider.get())
            FootSwitchCommandInjector.injectSettings(it, footSwitchRepositoryProvider.get())
            FootSwitchCommandInjector.injectRepository(it, analogPortSourceProvider.get())
            FootSwitchCommandInjector.injectCommandHandler(it, viewModelFactoryProvider.get())
        },
        binding<FootSwitchConnectionDebugFragment> { it.repository = footSwitchRepositoryProvider.get() },
        binding<FootSwitchProfileFragment> {
            // FootSwitchProfileFragment and the profile list screen receive the same two values
            // through different injectors.
            ToneFragmentInjector.injectDeviceFinder(it, deviceFinderProvider.get())
            ToneFragmentInjector.injectCommandHandler(it, viewModelFactoryProvider.get())
        },
        binding<FootSwitchProfileListFragment> {
            FootSwitchProfileListFragmentInjector.injectDeviceFinder(it, deviceFinderProvider.get())
            FootSwitchProfileListFragmentInjector.injectCommandHandler(it, viewModelFactoryProvider.get())
        },
        binding<FootSwitchSaveDialogFragment> {
            it.viewModelFactory = viewModelFactoryProvider.get()
            it.deviceFinder = deviceFinderProvider.get()
        },
        binding<HardwareConnectionDialog> { it.deviceFinder = deviceFinderProvider.get() },
        binding<HardwareInfoActivity> { WaverInjector.injectDataSource(it, sparkMiniSettingsSourceProvider.get()) },
        binding<HwRegisterPage> {
            // The profile repository comes from its unscoped provider, read once for this
            // injection.
            it.deviceFinder = deviceFinderProvider.get()
            it.cloud = pgEvreTiaProvider.get()
            it.profileRepository = profileRepositoryProvider.get()
        },
        binding<JamFeedbackFragment> {
            // The feedback screen's cloud client is the shared one; its view model comes from the
            // view model factory.
            JamFeedbackInjector.setFeedbackEvreTia(it, pgEvreTiaProvider.get())
            JamFeedbackInjector.setFeedbackHandler(it, viewModelFactoryProvider.get())
        },
        binding<JamGlobalSettings> {
            JamGlobalSettingsInjector.setEvreTia(it, pgEvreTiaProvider.get())
            JamGlobalSettingsInjector.setPlayer(it, viewModelFactoryProvider.get())
            // The smart jam storage is set directly, after the two injector calls; it is the same
            // storage MainActivity holds.
            it.smartJamPreferenceStorage = smartJamPreferenceStorageProvider.get()
        },
        binding<JamSavedSongFragment> { JamSavedSongFragmentInjector.inject(it, viewModelFactoryProvider.get()) },
        binding<JamSavedSongOverwriteFragment> { it.viewModelFactory = viewModelFactoryProvider.get() },
        binding<JheGearFragment> {
            // Five values, among them the shared preset applier, which the song presets and
            // profile screens also receive.
            JheGearInjector.setGearHandler(it, billingRepositoryProvider.get())
            JheGearInjector.setGearEvreTia(it, pgEvreTiaProvider.get())
            JheGearInjector.setGearDeviceFinder(it, deviceFinderProvider.get())
            JheGearInjector.setGearHelper(it, jamUpPresetApplierProvider.get())
            JheGearInjector.setGearCallback(it, viewModelFactoryProvider.get())
        },
        binding<JheIapFragment> {
            // Billing repository and cloud client, the same pair that JheOnboardingFragment
            // receives.
            JheIapInjector.setIapHandler(it, billingRepositoryProvider.get())
            JheIapInjector.setIapEvreTia(it, pgEvreTiaProvider.get())
        },
        binding<JheLandingFragment> {
            it.viewModelFactory = viewModelFactoryProvider.get()
            it.billingRepository = billingRepositoryProvider.get()
            it.deviceFinder = deviceFinderProvider.get()
        },
        binding<LiveJamDetailFragment> {
            LiveJamInjector.setLiveJamEvreTia(it, pgEvreTiaProvider.get())
            LiveJamInjector.setLiveJamHandler(it, viewModelFactoryProvider.get())
        },
        binding<LogoutDialogFragment> { EvreTiaFieldSetter.setCloud(it, pgEvreTiaProvider.get()) },
        binding<LooperFragment> { LooperStateInjector.injectState(it, viewModelFactoryProvider.get()) },
        binding<LooperMixerDialog> { LooperViewModelInjector.injectPresenter(it, viewModelFactoryProvider.get()) },
        binding<LooperSettingPage> { LooperSettingPageInjector.injectSettingState(it, viewModelFactoryProvider.get()) },
        binding<MenuFragment> {
            // The settings store passed here is the billing source, the same instance the
            // onboarding view model receives.
            ChainFieldSetter.setCloud(it, pgEvreTiaProvider.get())
            ChainFieldSetter.setDeviceFinder(it, deviceFinderProvider.get())
            ChainFieldSetter.setSettingsStore(it, billingSourceProvider.get())
            ChainFieldSetter.setUserSession(it, profileRepositoryProvider.get())
            ChainFieldSetter.setViewModelFactory(it, viewModelFactoryProvider.get())
        },
        binding<MicInstructionDialog> { ModelStorageInjector.setStorageModel(it, userProfileStoreProvider.get()) },
        binding<MusicPlatformTrackListFragment> { MusicTrackListFragmentInjector.inject(it, viewModelFactoryProvider.get()) },
        binding<MyPresetsDialogFragment> {
            // The presenter is the shared MyPresetActions that the profile preset view model also
            // holds.
            MyPresetsDialogInjector.injectEvreTia(it, pgEvreTiaProvider.get())
            MyPresetsDialogInjector.injectGson(it, gsonProvider.get())
            MyPresetsDialogInjector.injectPresenter(it, myPresetActionsProvider.get())
            MyPresetsDialogInjector.injectEvreTiaApi(it, evreTiaApiServiceProvider.get())
            MyPresetsDialogInjector.injectAnalytics(it, viewModelFactoryProvider.get())
        },
        binding<OnClearFromRecentService> { OnClearFromRecentServiceInjector.injectHandler(it, apiClientProvider.get()) },
        binding<OtherProfileFragment>(::injectUserProfile),
        binding<PgNewsFragment> { PgNewsFragmentInjector.inject(it, viewModelFactoryProvider.get()) },
        binding<PhotoEditFragment> { PhotoEditInjector.setPhotoEditHandler(it, viewModelFactoryProvider.get()) },
        binding<PlaylistsMigrationFragment> { it.viewModelFactory = viewModelFactoryProvider.get() },
        binding<PreferenceSettingFragment> { it.viewModelFactory = viewModelFactoryProvider.get() },
        binding<PreferencesFragment> {
            // Two helpers fill one fragment: the cloud client through PreferencesFieldSetter and
            // the user store through PreferencesFragmentInjector.
            PreferencesFieldSetter.setCloud(it, pgEvreTiaProvider.get())
            PreferencesFragmentInjector.inject(it, userProfileStoreProvider.get())
        },
        binding<QuickLooperPage> {
            // Identical to CreativeLooperPage's injection, through the same base-page injectors.
            LooperBasePageInjector.injectStorageModel(it, userProfileStoreProvider.get())
            LooperBasePageInjector.injectValdaNexProvider(it, valdaNexProviderProvider.get())
            LooperBasePageInjector.injectPlaybackState(it, viewModelFactoryProvider.get())
            LooperBaseInjector.injectDeviceFinder(it, deviceFinderProvider.get())
            LooperBaseInjector.injectDeviceRepository(it, savedDeviceRepositoryProvider.get())
        },
        binding<RecentlyPlayedFragment> { PlaybackInjector.setPlaybackTarget(it, viewModelFactoryProvider.get()) },
        binding<SavedSongListFragment> { SavedSongListFragmentInjector.inject(it, viewModelFactoryProvider.get()) },
        binding<SavedSongsFragment> { },
        binding<SavedSongsMigrationFragment> { it.viewModelFactory = viewModelFactoryProvider.get() },
        binding<SelfProfileFragment>(::injectUserProfile),
        binding<ShareBroadcastReceiver> {
            // A broadcast receiver is injected like a screen; it receives the cloud client and the
            // listrak service that the main screen also holds.
            it.cloud = pgEvreTiaProvider.get()
            it.listrakApiService = listrakApiServiceProvider.get()
        },
        binding<ShopPageFragment> { },
        binding<ShopPageItemFragment> { ShopPageItemFragmentInjector.inject(it, billingRepositoryProvider.get()) },
        binding<SignUpFragment> { it.viewModelFactory = viewModelFactoryProvider.get() },
        binding<SongFragment> {
            // Three injector calls set fields through DeviceFinderInjector, then four fields are
            // assigned directly.
            DeviceFinderInjector.setSongHandler(it, billingRepositoryProvider.get())
            DeviceFinderInjector.setDeviceFinder(it, deviceFinderProvider.get())
            DeviceFinderInjector.setSongCallback(it, viewModelFactoryProvider.get())
            it.recentlyPlayedSongRepository = recentlyPlayedSongRepositoryProvider.get()
            it.preferenceStorage = userProfileStoreProvider.get()
            it.footSwitchRepository = footSwitchRepositoryProvider.get()
            it.savedDeviceRepository = savedDeviceRepositoryProvider.get()
        },
        binding<SongPresetsFragment> {
            // Eight dependencies, the same as the download dialog plus the EvreTia API service.
            SongPresetsInjector.injectSongApi(it, billingRepositoryProvider.get())
            SongPresetsInjector.injectEvreTia(it, pgEvreTiaProvider.get())
            SongPresetsInjector.injectDeviceFinder(it, deviceFinderProvider.get())
            SongPresetsInjector.injectGson(it, gsonProvider.get())
            SongPresetsInjector.injectDeviceRepository(it, savedDeviceRepositoryProvider.get())
            SongPresetsInjector.injectEvreTiaApi(it, evreTiaApiServiceProvider.get())
            SongPresetsInjector.injectSettings(it, jamUpPresetApplierProvider.get())
            SongPresetsInjector.injectPresenter(it, viewModelFactoryProvider.get())
        },
        binding<SongSearch> { SongSearchInjector.setSearchController(it, viewModelFactoryProvider.get()) },
        binding<SparkBackgroundFragment> { it.deviceFinder = deviceFinderProvider.get() },
        binding<SparkControlConnectFragment> { it.viewModelFactory = viewModelFactoryProvider.get() },
        binding<SparkControlDetailBaseFragment> {
            // Shares the hardware control source with the expression pedal and foot switch
            // screens.
            it.viewModelFactory = viewModelFactoryProvider.get()
            it.hardwareSparkControlSource = analogPortSourceProvider.get()
        },
        binding<SparkDeviceDetailFragment> {
            // injectDeviceDetail runs first and fills the DeviceDetailFragment base fields, then
            // this page adds its amp settings source; DeviceDetailToneFragment receives only the
            // base part.
            injectDeviceDetail(it)
            SparkDeviceDetailFieldSetter.setDataSource(it, sparkMiniSettingsSourceProvider.get())
        },
        binding<SparkMiniDebugFragment> {
            // The debug screen gets the same settings source, connection model and device finder
            // as the live screens.
            it.hardwareInfoSource = sparkMiniSettingsSourceProvider.get()
            it.connectivityModel = connectivityModelProvider.get()
            it.deviceFinder = deviceFinderProvider.get()
        },
        binding<SparkScaleFragment> { it.deviceFinder = deviceFinderProvider.get() },
        binding<SymeToDownloadPresetActivity> {
            // Cloud client and Gson only, the shared instances.
            it.evreTia = pgEvreTiaProvider.get()
            it.gson = gsonProvider.get()
        },
        binding<SymeToHomeFragment> {
            // The model is the SymeTo singleton whose API service was set when it was built.
            it.symeToModel = symeToModelProvider.get()
            it.cloud = pgEvreTiaProvider.get()
            it.appPreferenceStorage = userProfileStoreProvider.get()
        },
        binding<SymeToResultActivity> {
            // viewModel is a new SymeToResultViewModel from its plain provider on each injection,
            // while evreTiaPreviewHelper is the shared preset applier.
            it.viewModelFactory = viewModelFactoryProvider.get()
            it.viewModel = symeToResultViewModelProvider.get()
            it.evreTiaPreviewHelper = jamUpPresetApplierProvider.get()
        },
        binding<TagPickerDialog> { it.cloud = pgEvreTiaProvider.get() },
        binding<TimelineSongsFragment> { SongStateInjector.setSongState(it, viewModelFactoryProvider.get()) },
        binding<ToneBackupFragment> {
            // The bank repository and the backup coordinator share one EvreTiaService, so backups
            // go through a single bank service.
            ToneBackupFieldSetter.setEvreTia(it, pgEvreTiaProvider.get())
            ToneBackupFieldSetter.setBankRepository(it, evreTiaServiceProvider.get())
            ToneBackupFieldSetter.setBackupCoordinator(it, toneBackupCoordinatorProvider.get())
        },
        binding<TunerDemoFragment> {
            // The demo reads the same control source as the tuner screen and tuner view model.
            TunerDemoFieldSetter.setSource(it, controlSourceProvider.get())
            TunerDemoFieldSetter.setDeviceFinder(it, deviceFinderProvider.get())
        },
        binding<TunerFragment> {
            // The screen and the tuner view model built by the factory hold the same control
            // source.
            it.sparkRepository = controlSourceProvider.get()
            it.connectivityModel = connectivityModelProvider.get()
            it.viewModelFactory = viewModelFactoryProvider.get()
            it.deviceFinder = deviceFinderProvider.get()
            it.sparkControlLedHelper = sparkControlLedHelperProvider.get()
        },
        binding<UserFollowListFragment> { FollowListInjector.setFollowListHandler(it, viewModelFactoryProvider.get()) },
        binding<VelvaNixFragment> { ValueInjector.setValue(it, viewModelFactoryProvider.get()) },
        binding<VideoRecordingActivity> {
            // The command helper here is the one the saved device repository and Tone tab use.
            it.viewModelFactory = viewModelFactoryProvider.get()
            it.jamUpDeviceFinder = deviceFinderProvider.get()
            it.sparkControlCommandHelper = sparkControlCommandHelperProvider.get()
        },
        binding<VoiceInputFragment> {
            // View model factory and device finder, both the shared instances.
            it.viewModelFactory = viewModelFactoryProvider.get()
            it.deviceFinder = deviceFinderProvider.get()
        },
        binding<WifiApListFragment> {
            // Both Wi-Fi list screens receive the single provisioning manager, which the Wi-Fi
            // connection view model also gets.
            it.deviceFinder = deviceFinderProvider.get()
            it.provisionManager = sparkProvisionManagerProvider.get()
        },
        binding<WifiConnectionPage> {
            it.deviceFinder = deviceFinderProvider.get()
            it.viewModelFactory = viewModelFactoryProvider.get()
        },
        binding<WifiListFragment> {
            it.deviceFinder = deviceFinderProvider.get()
            it.provisionManager = sparkProvisionManagerProvider.get()
        },
        // devices: screens
        // settings: screens
        // controllers: screens
        // account: screens
        // media: screens
        // binding: screens

        // tone: screens
        binding<com.ixbevik.spark.architecture.view.fragment.tone.JheLegendaryWahFragment> {
            // DeviceFinderFactory.provide runs on each injection over the shared finder, and its
            // result is not stored by the graph; AutoWahFragment is injected the same way.
            injection.JheLegendaryWahFragmentInjector.injectDataSource(it, footSwitchRepositoryProvider.get())
            injection.JheLegendaryWahFragmentInjector.injectRepository(it, analogPortSourceProvider.get())
            injection.JheLegendaryWahFragmentInjector.injectProvider(it, app.di.DeviceFinderFactory.provide(serviceModule, deviceFinderProvider.get()))
        },
        binding<app.preset.EffectKnobDialog> { it.viewModelFactory = viewModelFactoryProvider.get() },
        binding<app.preset.GenreBrowserDialog> {
            // The dialog shares the chain list, device finder and saved devices with the editor.
            it.multiSigPathModel = signalPathListProvider.get()
            it.deviceFinder = deviceFinderProvider.get()
            it.savedDeviceRepository = savedDeviceRepositoryProvider.get()
        },
        binding<com.ixbevik.spark.preset.LocalPresetFragment> {
            // The local preset screen gets the device finder and saved devices; the remote preset
            // screen below gets only the finder.
            it.deviceFinder = deviceFinderProvider.get()
            it.savedDeviceRepository = savedDeviceRepositoryProvider.get()
        },
        binding<com.ixbevik.spark.preset.RemotePresetFragment> { it.deviceFinder = deviceFinderProvider.get() },
        binding<com.ixbevik.spark.architecture.view.fragment.tone.AutoWahFragment> {
            injection.AutoWahFragmentInjector.injectDataSource(it, footSwitchRepositoryProvider.get())
            injection.AutoWahFragmentInjector.injectRepository(it, analogPortSourceProvider.get())
            injection.AutoWahFragmentInjector.injectProvider(it, app.di.DeviceFinderFactory.provide(serviceModule, deviceFinderProvider.get()))
        },
        binding<com.ixbevik.spark.architecture.view.fragment.tone.PresetBpmFragment> {
            injection.PresetBpmFragmentInjector.injectDeviceFinder(it, deviceFinderProvider.get())
        },

        // music: screens
        binding<com.ixbevik.spark.aijam.MidiPlayerPage> {
            // The page's cloud client and player both come from shared singletons through its
            // injector.
            com.ixbevik.spark.aijam.MidiPlayerPageInjector.setEvreTia(it, pgEvreTiaProvider.get())
            com.ixbevik.spark.aijam.MidiPlayerPageInjector.setPlayer(it, viewModelFactoryProvider.get())
        },
        binding<com.ixbevik.spark.mixer.ui.MixerFragment> {
            // Shares the device finder and amp settings source with the amp detail pages.
            it.deviceFinder = deviceFinderProvider.get()
            it.hardwareInfoSource = sparkMiniSettingsSourceProvider.get()
            it.viewModelFactory = viewModelFactoryProvider.get()
        },

        // cloud: screens
        binding<Cloud> {
            // Five setters fill the cloud screen from graph singletons, among them the same chain
            // list and device finder the editor uses.
            CloudInjector.setEvreTia(it, pgEvreTiaProvider.get())
            CloudInjector.setLibrary(it, signalPathListProvider.get())
            CloudInjector.setStorage(it, userProfileStoreProvider.get())
            CloudInjector.setDeviceFinder(it, deviceFinderProvider.get())
            CloudInjector.setGson(it, gsonProvider.get())
        },
        binding<CloudUserFollowPresetFragment> {
            // Shares the chain list with the cloud preset screens.
            it.viewModelFactory = viewModelFactoryProvider.get()
            it.multiSigPathModel = signalPathListProvider.get()
        },

        // menu: screens

        // sparkcore: screens

        // di: screens
        binding<com.ixbevik.spark.architecture.view.fragment.cloud.SearchUserFollowFragment> {
            // View model factory and cloud client, both shared.
            it.viewModelFactory = viewModelFactoryProvider.get()
            it.cloud = pgEvreTiaProvider.get()
        },
        binding<com.ixbevik.spark.ble.SparkAnimatedFragment> { it.deviceFinder = deviceFinderProvider.get() },

        // song: screens
        binding<SongDetailVideoFragment> {
            // Six setters; the recently played and saved song repositories are the ones the song
            // view models also hold.
            SongDetailSetters.setEvreTia(it, pgEvreTiaProvider.get())
            SongDetailSetters.setDeviceFinder(it, deviceFinderProvider.get())
            SongDetailSetters.setSecondaryWidget(it, footSwitchRepositoryProvider.get())
            SongDetailSetters.setRecentlyPlayedSongRepository(it, recentlyPlayedSongRepositoryProvider.get())
            SongDetailSetters.setSavedSongRepository(it, savedSongRepositoryProvider.get())
            SongDetailSetters.setDetailHost(it, viewModelFactoryProvider.get())
        },
        binding<JheOnboardingFragment> {
            // Billing repository and cloud client, as for JheIapFragment.
            it.billingRepository = billingRepositoryProvider.get()
            it.cloud = pgEvreTiaProvider.get()
        },
        binding<SymeToFragment> {
            // View model factory, saved devices and cloud client, all shared.
            it.viewModelFactory = viewModelFactoryProvider.get()
            it.savedDeviceRepository = savedDeviceRepositoryProvider.get()
            it.cloud = pgEvreTiaProvider.get()
        },

    )

    /**
     * Set by injectMembers and read by inject, so calling inject before injectMembers throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var androidInjector: DispatchingAndroidInjector<Any>

    /** The cloud preset list and its genre pages share one members injection. */
    private fun injectCloudPresets(it: CloudPresetBaseFragment) {
            // Takes the base class, so one function serves both classes registered for it; the
            // dispatcher looks a target up by its own class, which is why the subclass has its own
            // entry.
            it.viewModelFactory = viewModelFactoryProvider.get()
            it.gson = gsonProvider.get()
            it.inAppBillingRepository = billingRepositoryProvider.get()
            it.cloud = pgEvreTiaProvider.get()
            it.deviceFinder = deviceFinderProvider.get()
            it.multiSigPathModel = signalPathListProvider.get()
            it.evreTiaPreviewHelper = jamUpPresetApplierProvider.get()
    }

    /** The amp's detail pages share their base's members injection. */
    private fun injectDeviceDetail(it: com.ixbevik.spark.architecture.view.fragment.menu.DeviceDetailFragment) {
            // Each call builds a new DevicePreferenceStorage over the shared preferences; the
            // other five values come from graph providers.
            DeviceDetailFieldSetter.setCloud(it, pgEvreTiaProvider.get())
            DeviceDetailFieldSetter.setDeviceFinder(it, deviceFinderProvider.get())
            DeviceDetailFieldSetter.setDevicePreferenceStorage(it, DevicePreferenceStorage(appPreferencesProvider.get()))
            DeviceDetailFieldSetter.setSavedDeviceRepository(it, savedDeviceRepositoryProvider.get())
            DeviceDetailFieldSetter.setUserProfileRepository(it, profileRepositoryProvider.get())
            DeviceDetailFieldSetter.setViewModelFactory(it, viewModelFactoryProvider.get())
    }

    /** My profile and another user's share one members injection, through UserProfileInjector. */
    private fun injectUserProfile(it: UserProfileFragment) {
            // OtherProfileFragment and SelfProfileFragment register this function separately, each
            // under its own class.
            UserProfileInjector.setProfileDelegate(it, billingRepositoryProvider.get())
            UserProfileInjector.setProfileEvreTia(it, pgEvreTiaProvider.get())
            UserProfileInjector.setProfileDeviceFinder(it, deviceFinderProvider.get())
            UserProfileInjector.setProfileGson(it, gsonProvider.get())
            UserProfileInjector.setProfileApiService(it, evreTiaApiServiceProvider.get())
            UserProfileInjector.setProfileHelper(it, jamUpPresetApplierProvider.get())
            UserProfileInjector.setProfileCallback(it, viewModelFactoryProvider.get())
    }

    /** One instance for the component's life, made on first use. */
    private fun <T : Any> singleton(create: () -> T): Provider<T> =
        DoubleCheck.provider<T>(Provider { create() })

    /** A first-commit factory as a provider of one instance for the component's life (a @Singleton binding). */
    @Suppress("UNCHECKED_CAST")
    private fun <T> scoped(factory: dagger.internal.Provider<*>): Provider<T> =
        DoubleCheck.provider<T>(factory as Provider<T>)

    /** A first-commit factory as a provider of a new instance on each get (an unscoped binding). */
    @Suppress("UNCHECKED_CAST")
    private fun <T> unscoped(factory: dagger.internal.Provider<*>): Provider<T> = factory as Provider<T>

    /**
     * The cast is unchecked, so each class stays paired with a factory that really makes it only
     * through the entries written above.
     */
    @Suppress("UNCHECKED_CAST")
    private fun viewModel(type: Class<out ViewModel>, factory: javax.inject.Provider<*>) =
        type to (factory as javax.inject.Provider<ViewModel>)

    /**
     * The reified T supplies the key class; the stored lambda casts the target back to T, which
     * holds because the dispatcher calls it only for a target of exactly that class.
     */
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : Any> binding(noinline inject: (T) -> Unit): Pair<Class<*>, (Any) -> Unit> =
        T::class.java to { target: Any -> inject(target as T) }

    /** Members injection of the component itself: the injector that dispatches by target class. */
    fun injectMembers(component: DaggerAppComponent) {
        // Wraps each binding in a provider of AndroidInjector factories keyed by class; the
        // second, string-keyed map is empty, so the class map is the only source of injectors.
        component.androidInjector = DispatchingAndroidInjector_Factory.newInstance(
            component.bindings.mapValues { (_, inject) ->
                javax.inject.Provider<AndroidInjector.Factory<*>> {
                    // Every get builds a new factory and injector that only call the binding, so
                    // all lasting state lives in the graph's providers, not in these wrappers.
                    AndroidInjector.Factory<Any> { AndroidInjector<Any> { target -> inject(target) } }
                }
            },
            emptyMap()
        )
    }

    /** Injects the application (which then hands out [androidInjector]) or any bound target. */
    override fun inject(instance: Any) {
        // The application has no binding of its own; it only receives the dispatcher that
        // injectMembers built.
        if (instance is InjectableApplication) {
            instance.dispatchingInjector = androidInjector
        } else {
            // Any other instance goes to the dispatcher, which throws IllegalArgumentException for
            // a class with no entry in the bindings.
            androidInjector.inject(instance)
        }
    }
}
