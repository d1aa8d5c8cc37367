package di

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
import app.model.EditorControllerFactory
import app.model.SignalPathList
import app.pririnor.EvreTiaService
import app.repository.BillingRepository
import app.repository.FootSwitchRepository
import app.repository.ProfileRepository
import bankapi.BankApi
import com.google.gson.Gson
import com.ixbevik.spark.MainActivity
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

    class Builder {
        private var application: Application? = null

        fun application(application: Application): Builder = apply { this.application = application }

        fun build(): DaggerAppComponent =
            DaggerAppComponent(checkNotNull(application) { "Application must be set" })
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }

    val applicationProvider: Provider<Application> = InstanceFactory.create(application)

    val contextProvider: Provider<Context> = InstanceFactory.create(application)

    // The backends' clients (no module provides Gson or the OkHttpClient).
    private val networkModule = NetworkModule()
    val gsonProvider: Provider<Gson> = singleton { Gson() }
    val okHttpClientProvider: Provider<OkHttpClient> = singleton { OkHttpClient() }
    private val storeRetrofitProvider: Provider<Retrofit> =
        singleton { networkModule.provideStoreRetrofit(gsonProvider.get(), okHttpClientProvider.get()) }
    val userAuthApiServiceProvider: Provider<UserAuthApiServiceImpl> =
        singleton { UserAuthApiServiceImpl(ApiHandlerFactory.create(networkModule, storeRetrofitProvider).get()) }
    private val mainRetrofitProvider: Provider<Retrofit> =
        scoped(OkHttpClientFactory.create(networkModule, gsonProvider, okHttpClientProvider))

    // The main screen's and the Tone tab's graph (MainActivityInjector, ToneInjector).
    private val serviceModule = ServiceModule()
    private val storageModule = StorageModule()
    private val repositoryModule = RepositoryModule()
    private val appPreferencesProvider: Provider<SharedPreferences> =
        scoped(SharedPreferencesTwoFactory.create(storageModule, contextProvider))
    val userProfileStoreProvider: Provider<UserProfileStore> =
        singleton { storageModule.provideAppPreferences(appPreferencesProvider.get(), gsonProvider.get(), application) }
    val oAuthLauncherProvider: Provider<OAuthLauncher> = singleton { serviceModule.provideOAuthManager(application) }
    val pgEvreTiaProvider: Provider<PGEvreTia> =
        scoped(PGEvreTiaFactory.create(serviceModule, contextProvider, oAuthLauncherProvider))
    val presetManagerProvider: Provider<PresetManager2> = singleton { serviceModule.providePresetManager(application) }
    val signalPathListProvider: Provider<SignalPathList> = scoped(
        SettingsStoreFactory.create(
            serviceModule,
            unscoped(EditorControllerFactory.create(
                scoped<Any>(PresetFactory.create(serviceModule, presetManagerProvider)),
                scoped<Any>(ContextBoundFactory.create(serviceModule, contextProvider))
            ))
        )
    )
    val deviceFinderProvider: Provider<JamUpDeviceFinder> =
        scoped(DeviceFinderFactory2.create(serviceModule, contextProvider, signalPathListProvider))
    val connectivityModelProvider: Provider<ConnectivityModel> = singleton { ConnectivityModel(application) }
    val smartJamPreferenceStorageProvider: Provider<SmartJamPreferenceStorage> =
        scoped(SmartJamPreferenceStorageFactory.create(storageModule, appPreferencesProvider, gsonProvider))
    val sparkControlLedHelperProvider: Provider<SparkControlLedHelper> = scoped(
        SparkControlLedHelperFactory.create(
            repositoryModule, contextProvider,
            scoped<Any>(SparkControlLedConfigStorageFactory.create(storageModule, contextProvider, gsonProvider))
        )
    )
    private val footSwitchProfileManagerProvider: Provider<FootSwitchProfileManager> = scoped(
        LocalStorageFactory.create(
            storageModule, contextProvider, gsonProvider, sparkControlLedHelperProvider, userProfileStoreProvider
        )
    )
    private val footSwitchSourceProvider: Provider<FootSwitchSource> = scoped(LocalSourceFactory.create(serviceModule))
    private val sparkControlProfileHelperProvider: Provider<SparkControlProfileHelper> =
        scoped(SparkControlProfileHelperFactory.create(repositoryModule, contextProvider, gsonProvider))
    val footSwitchRepositoryProvider: Provider<FootSwitchRepository> = singleton {
        repositoryModule.provideFootSwitchRepository(
            footSwitchSourceProvider.get(),
            footSwitchProfileManagerProvider.get(),
            sparkControlLedHelperProvider.get()
        )
    }
    val analogPortSourceProvider: Provider<AnalogPortSource> = singleton {
        serviceModule.provideHardwareSparkControlSource(
            deviceFinderProvider.get(),
            footSwitchProfileManagerProvider.get(),
            sparkControlProfileHelperProvider.get()
        )
    }
    val controlSourceProvider: Provider<ControlSource> = scoped(SourceFactory.create(serviceModule))
    val sparkControlCommandHelperProvider: Provider<SparkControlCommandHelper> = scoped(
        ControlCommandHelperFactory.create(repositoryModule, deviceFinderProvider, footSwitchProfileManagerProvider)
    )
    private val paidProductSourceProvider: Provider<Any> =
        scoped(MusicSourceFactory.create(storageModule, contextProvider, gsonProvider))
    val billingRepositoryProvider: Provider<BillingRepository> = scoped(
        EvreTiaRepositoryFactory2.create(
            repositoryModule,
            unscoped(paidProductSourceProvider),
            scoped(RepositoryFactory2.create(serviceModule, contextProvider, unscoped(paidProductSourceProvider))),
            scoped(CloudSourceFactory.create(serviceModule, scoped(SecondaryServiceFactory.create(networkModule, storeRetrofitProvider)))),
            userProfileStoreProvider,
            pgEvreTiaProvider
        )
    )
    val savedDeviceRepositoryProvider: Provider<SavedDeviceRepository> = scoped(
        SavedDeviceRepositoryFactory.create(
            repositoryModule,
            scoped<Any>(SavedDeviceStorageFactory.create(storageModule, appPreferencesProvider, gsonProvider)),
            connectivityModelProvider,
            billingRepositoryProvider,
            scoped<Any>(JamUpDeviceSourceFactory.create(serviceModule, deviceFinderProvider)),
            scoped<Any>(JamUpSourceFactory.create(serviceModule, contextProvider, deviceFinderProvider)),
            analogPortSourceProvider,
            controlSourceProvider,
            sparkControlCommandHelperProvider,
            contextProvider,
            deviceFinderProvider
        )
    )
    private val bankApiServiceProvider: Provider<BankApiServiceImpl> =
        singleton { BankApiServiceImpl(mainRetrofitProvider.get().create(BankApi::class.java)) }
    val evreTiaServiceProvider: Provider<EvreTiaService> = scoped(BankApiFactory.create(repositoryModule, bankApiServiceProvider))
    val toneBackupCoordinatorProvider: Provider<ToneBackupCoordinator> =
        scoped(ToneBackupCoordinatorFactory.create(repositoryModule, contextProvider, evreTiaServiceProvider))
    // The "device" Retrofit is the one at AppConfig.listrakUrl.
    private val listrakRetrofitProvider: Provider<Retrofit> =
        scoped(HttpClientFactory.create(networkModule, gsonProvider, okHttpClientProvider))
    val listrakApiServiceProvider: Provider<ListrakApiService> =
        singleton { ListrakApiService(listrakRetrofitProvider.get().create(ListrakApi::class.java)) }
    val profileRepositoryProvider: Provider<ProfileRepository> = unscoped(
        EvreTiaRepositoryFactory.create(
            repositoryModule,
            singleton { EvreTiaApiServiceImpl(ApiGatewayFactory.create(networkModule, mainRetrofitProvider).get()) },
            singleton { UserProfileApiServiceImpl(ApiCallerFactory.create(networkModule, storeRetrofitProvider).get()) },
            userProfileStoreProvider
        )
    )

    /** The view models that [ViewModelFactory] creates: each Impl class to its factory. */
    private val viewModels: Map<Class<out ViewModel>, javax.inject.Provider<ViewModel>> = mapOf(
        viewModel(ExpCalibrationViewModelImpl::class.java, ExpCalibrationViewModelFactory.getInstance()),
    )

    val viewModelFactoryProvider: Provider<ViewModelFactory> = MapWrapperFactory.create(InstanceFactory.create(viewModels))

    /** Each target class that asks to be injected, to its members injection. */
    private val bindings: Map<Class<*>, (Any) -> Unit> = mapOf(
        binding<OAuthWebViewActivity> { it.userAuthApiService = userAuthApiServiceProvider.get() },
        binding<MainActivity> {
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
            MainActivityInjector.setLooperSource(it, profileRepositoryProvider.get())
        },
        binding<Tone> {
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
    )

    private lateinit var androidInjector: DispatchingAndroidInjector<Any>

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

    @Suppress("UNCHECKED_CAST")
    private fun viewModel(type: Class<out ViewModel>, factory: javax.inject.Provider<out ViewModel>) =
        type to (factory as javax.inject.Provider<ViewModel>)

    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : Any> binding(noinline inject: (T) -> Unit): Pair<Class<*>, (Any) -> Unit> =
        T::class.java to { target: Any -> inject(target as T) }

    /** Members injection of the component itself: the injector that dispatches by target class. */
    fun injectMembers(component: DaggerAppComponent) {
        component.androidInjector = DispatchingAndroidInjector_Factory.newInstance(
            component.bindings.mapValues { (_, inject) ->
                javax.inject.Provider<AndroidInjector.Factory<*>> {
                    AndroidInjector.Factory<Any> { AndroidInjector<Any> { target -> inject(target) } }
                }
            },
            emptyMap()
        )
    }

    /** Injects the application (which then hands out [androidInjector]) or any bound target. */
    override fun inject(instance: Any) {
        if (instance is InjectableApplication) {
            instance.dispatchingInjector = androidInjector
        } else {
            androidInjector.inject(instance)
        }
    }
}
