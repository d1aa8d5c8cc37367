/*
 * Dagger module that binds the app's repository interfaces and device helpers to concrete
 * implementations, building each one from API services, data sources, storage and Context taken
 * from the graph. Most providers are @Singleton, so the component builds each of them once and
 * hands the same object to every consumer; the user profile, user follow, jam feedback, live jam,
 * gear data and SymeToApiService bindings are unscoped and yield a fresh object on each injection.
 * Bindings feed one another: BillingRepository goes into SavedDeviceRepository, which the news
 * repository needs, and the EvreTiaService built from BankRepositoryImpl goes into
 * ToneBackupCoordinator. JamUpDeviceFinder and FootSwitchProfileManager are passed into several of
 * the device-facing helpers and repositories.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import app.api.UserLibraryApi
import com.google.gson.Gson
import com.ixbevik.spark.architecture.helper.SparkControlCommandHelper
import com.ixbevik.spark.architecture.helper.SparkControlLedHelper
import com.ixbevik.spark.architecture.helper.SparkControlProfileHelper
import com.ixbevik.spark.architecture.model.repository.AlmeLiaFootSwitchRepository
import com.ixbevik.spark.architecture.model.repository.AssetPackRepositoryImpl
import com.ixbevik.spark.architecture.model.repository.BillingRepositoryImpl
import com.ixbevik.spark.architecture.model.repository.RecentlyPlayedSongRepository
import com.ixbevik.spark.architecture.model.repository.UserAuthRepositoryImpl
import com.ixbevik.spark.architecture.model.repository.UserFollowRepositoryImpl
import com.ixbevik.spark.architecture.model.repository.UserProfileRepositoryImpl
import com.ixbevik.spark.architecture.model.repository.menu.DropboxRepositoryImpl
import com.ixbevik.spark.architecture.model.repository.menu.PgNewsRepositoryImpl
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository
import com.ixbevik.spark.architecture.model.repository.menu.SavedSongRepository
import com.ixbevik.spark.architecture.model.repository.song.AIJamRepositoryImpl
import com.ixbevik.spark.architecture.model.repository.song.JamFeedbackRepositoryImpl
import com.ixbevik.spark.architecture.model.repository.song.JamTrackRepositoryImpl
import com.ixbevik.spark.architecture.model.repository.song.LiveJamRepositoryImpl
import com.ixbevik.spark.architecture.model.retrofit.EvreTiaApiServiceImpl
import com.ixbevik.spark.architecture.model.retrofit.UserApiService
import com.ixbevik.spark.architecture.model.retrofit.UserAuthApiServiceImpl
import com.ixbevik.spark.architecture.model.retrofit.UserFollowApiServiceImpl
import com.ixbevik.spark.architecture.model.retrofit.UserProfileApiServiceImpl
import com.ixbevik.spark.architecture.model.retrofit.follow.FollowRecommendationsPagingDataSource
import com.ixbevik.spark.architecture.model.retrofit.follow.FollowRequestsPagingDataSource
import com.ixbevik.spark.architecture.model.retrofit.follow.FollowSuggestionsPagingDataSource
import com.ixbevik.spark.architecture.model.retrofit.follow.FollowersPagingDataSource
import com.ixbevik.spark.architecture.model.retrofit.follow.FollowingPagingDataSource
import com.ixbevik.spark.architecture.model.retrofit.follow.UserFollowPresetPagingDataSource
import com.ixbevik.spark.architecture.model.source.VelvaNixPlaylistSource
import com.ixbevik.spark.architecture.model.source.AnalogPortSource
import com.ixbevik.spark.architecture.model.source.BillingSource
import com.ixbevik.spark.architecture.model.source.ControlSource
import com.ixbevik.spark.architecture.model.source.FootSwitchSource
import com.ixbevik.spark.architecture.model.source.LibrarySource
import com.ixbevik.spark.architecture.model.source.LooperSource
import com.ixbevik.spark.architecture.model.source.PaidProductSource
import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource
import com.ixbevik.spark.architecture.model.source.ToneFileSource
import com.ixbevik.spark.architecture.model.source.ToneLibrarySource
import com.ixbevik.spark.architecture.model.storage.FootSwitchProfileManager
import com.ixbevik.spark.architecture.model.storage.SavedDeviceStorage
import com.ixbevik.spark.architecture.model.storage.SparkControlLedConfigStorage
import com.ixbevik.spark.architecture.model.storage.UserProfileStore
import com.ixbevik.spark.architecture.service.ConnectivityModel
import com.ixbevik.spark.ble.JamUpDeviceFinder
import com.ixbevik.spark.network.IxbeVikApiServiceImpl
import com.ixbevik.spark.songdetail.MyPresetActions
import com.ixbevik.spark.songdetail.ProfilePresetRepositoryImpl
import com.ixbevik.spark.symeto.model.SymeToApiService
import com.ixbevik.spark.symeto.model.api.AgentHubApiService
import com.ixbevik.spark.symeto.model.repository.AgentHubRepository
import com.ixbevik.spark.evretia.CloudAuthManager
import com.ixbevik.spark.evretia.PGEvreTia
import com.ixbevik.spark.lanravel.backup.ToneBackupCoordinator
import com.ixbevik.spark.lanravel.network.BankApiServiceImpl
import com.ixbevik.spark.lanravel.repository.BankRepositoryImpl
import dagger.Module
import dagger.Provides
import app.device.JamUpPresetApplier
import app.gear.AiJamRepository
import app.gear.VelvaNixRepository
import app.gear.VelvaNixRepository2
import app.gear.FeedbackRepository
import app.gear.GearDataContract
import app.gear.GearDataMapper
import app.gear.JamTrackRepository
import app.gear.LiveJamRepository
import javax.inject.Provider
import javax.inject.Singleton
import app.menu3.BackupRepository
import app.menu3.NewsRepository
import app.repository.AssetPackRepository
import app.repository.BillingRepository
import app.repository.FootSwitchRepository
import app.repository.ProfileRepository
import repository.UserAuthRepository
import app.repository.UserFollowPagerFactory
import app.repository.UserFollowPagerSource
import app.repository.UserFollowRepository
import symeto.ApiClient
import app.pririnor.EvreTiaService
import api.IxbeVikApi
import webapi.IxbeVikApiAdapter

/**
 * Holds no state; Dagger calls these methods when a consumer first needs a type, and for scoped
 * ones caches the result in the component.
 */
@Module
class RepositoryModule {
    @Provides
    @Singleton
    fun provideRecentlyPlayedSongRepository(userApiService: UserApiService): RecentlyPlayedSongRepository {
        // Bound as the concrete class, so consumers inject RecentlyPlayedSongRepository itself
        // rather than an interface.
        return RecentlyPlayedSongRepository(userApiService)
    }

    @Provides
    @Singleton
    fun provideSavedSongRepository(userApiService: UserApiService): SavedSongRepository {
        // Also takes UserApiService, the same service type used by the recently played and jam
        // track repositories.
        return SavedSongRepository(userApiService)
    }

    @Provides
    @Singleton
    fun provideIxbeVikApiAdapter(
        ixbeVikApiService: IxbeVikApiServiceImpl
    ): IxbeVikApiAdapter {
        // Wraps the concrete IxbeVikApiServiceImpl, the same service type the news repository
        // below is built from.
        return IxbeVikApiAdapter(ixbeVikApiService)
    }

    /**
     * Requesting NewsRepository forces SavedDeviceRepository to be built first, and with it
     * BillingRepository and the hardware sources it depends on.
     */
    @Provides
    @Singleton
    fun providePgNewsRepository(
        ixbeVikApiService: IxbeVikApiServiceImpl,
        storage: UserProfileStore,
        savedDeviceRepository: SavedDeviceRepository
    ): NewsRepository = PgNewsRepositoryImpl(ixbeVikApiService, storage, savedDeviceRepository)


    /**
     * Bound under the BackupRepository interface; takes SharedPreferences from the graph alongside
     * the Context.
     */
    @Provides
    @Singleton
    fun provideDropboxRepository(context: Context, preferences: SharedPreferences): BackupRepository {
        return DropboxRepositoryImpl(context, preferences)
    }

    /**
     * The consumer sees only the UserAuthRepository interface; UserAuthRepositoryImpl stays hidden
     * behind it.
     */
    @Provides
    @Singleton
    fun provideUserAuthRepository(
        userAuthApiService: UserAuthApiServiceImpl
    ): UserAuthRepository = UserAuthRepositoryImpl(userAuthApiService)

    /**
     * Concrete class bound as itself; the Gson instance comes from the graph rather than being
     * created here.
     */
    @Provides
    @Singleton
    fun provideAgentHubRepository(
        agentHubApiService: AgentHubApiService,
        gson: Gson,
    ): AgentHubRepository = AgentHubRepository(agentHubApiService,gson)

    /**
     * Binds CloudAuthManager, not PGEvreTia; the PGEvreTia used by the preset and billing
     * providers comes from ServiceModule.createEvreTia.
     */
    @Provides
    @Singleton
    fun provideEvreTia(
        context: Context,
    ): CloudAuthManager  {
        // Returns whatever getInstance yields for this Context; @Singleton makes Dagger call it
        // once and reuse that result afterwards.
        return CloudAuthManager.getInstance(context)
    }


    /**
     * Unscoped, so every injection point gets its own UserProfileRepositoryImpl and any state it
     * keeps is not shared between consumers.
     */
    @Provides
    fun provideUserProfileRepository(
        evreTiaApiService : EvreTiaApiServiceImpl,
        userProfileApiService: UserProfileApiServiceImpl,
        userProfilePreferenceStorage: UserProfileStore
    ): ProfileRepository = UserProfileRepositoryImpl(
        evreTiaApiService,
        userProfileApiService,
        userProfilePreferenceStorage
    )

    /**
     * Unscoped like the profile repository above: one new UserFollowRepositoryImpl per injection.
     */
    @Provides
    fun provideUserFollowRepository(
        userFollowApiService: UserFollowApiServiceImpl
    ): UserFollowRepository = UserFollowRepositoryImpl(userFollowApiService)

    /**
     * Each argument is a javax.inject.Provider, so the factory can obtain data sources on demand
     * through get() instead of holding one fixed instance from construction; whether get() returns
     * a new object each time depends on how each data source is scoped.
     */
    @Provides
    @Singleton
    fun provideUserFollowPagingRepository(
        selfUserFollowingPagingDataSource: Provider<FollowRequestsPagingDataSource>,
        selfUserFollowerPagingDataSource: Provider<FollowRecommendationsPagingDataSource>,
        otherUserFollowingPagingDataSource: Provider<FollowersPagingDataSource>,
        otherUserFollowerPagingDataSource: Provider<FollowingPagingDataSource>,
        userFollowSearchPagingDataSource: Provider<FollowSuggestionsPagingDataSource>,
        userFollowPresetPagingDataSource: Provider<UserFollowPresetPagingDataSource>
    ): UserFollowPagerSource = UserFollowPagerFactory(
        selfUserFollowingPagingDataSource = selfUserFollowingPagingDataSource,
        selfUserFollowerPagingDataSource = selfUserFollowerPagingDataSource,
        otherUserFollowingPagingDataSource = otherUserFollowingPagingDataSource,
        otherUserFollowerPagingDataSource = otherUserFollowerPagingDataSource,
        userFollowSearchPagingDataSource = userFollowSearchPagingDataSource,
        userFollowPresetPagingDataSource = userFollowPresetPagingDataSource
    )

    /**
     * Bound under MyPresetActions; combines the PGEvreTia from ServiceModule with the shared
     * JamUpDeviceFinder.
     */
    @Provides
    @Singleton
    fun provideProfilePresetRepository(
        cloud: PGEvreTia,
        gson: Gson,
        deviceFinder: JamUpDeviceFinder
    ) : MyPresetActions = ProfilePresetRepositoryImpl(cloud,gson,deviceFinder)

    /**
     * The VelvaNixRepository interface is served by VelvaNixRepository2, fed by the
     * VelvaNixSourceImpl that ServiceModule binds to VelvaNixPlaylistSource.
     */
    @Provides
    @Singleton fun provideVelvaNixRepository(velvaNixSource: VelvaNixPlaylistSource): VelvaNixRepository {
        return VelvaNixRepository2(velvaNixSource)
    }

    /**
     * Needs only a Context; no network or storage dependency is passed in.
     */
    @Provides
    @Singleton
    fun provideAssetPackRepository(context: Context): AssetPackRepository {
        return AssetPackRepositoryImpl(context)
    }
    /**
     * Unscoped: a new JamFeedbackRepositoryImpl is built for each injection.
     */
    @Provides
    fun provideJamFeedbackRepository(context: Context,
                                     userApi: UserLibraryApi)
    : FeedbackRepository = JamFeedbackRepositoryImpl(context,userApi)
    /**
     * Unscoped and built from Context alone.
     */
    @Provides
    fun provideLiveJamRepository(
        context: Context
    ) : LiveJamRepository = LiveJamRepositoryImpl(context)
    /**
     * Receives both UserApiService and IxbeVikApi, so it depends on two separate API layers.
     */
    @Provides
    @Singleton
    fun provideJamTrackRepository(
        context: Context,
        gson: Gson,
        userApiService: UserApiService,
        ixbeVikApi: IxbeVikApi
    ): JamTrackRepository = JamTrackRepositoryImpl(context, gson, userApiService,ixbeVikApi)
    /**
     * The ToneFileSource passed here is the AIJamApiServiceImpl around MidiApi that ServiceModule
     * provides.
     */
    @Provides
    @Singleton fun provideAIJamRepository(context: Context, aiJamApiService: ToneFileSource,gson: Gson): AiJamRepository {
        return AIJamRepositoryImpl(context, aiJamApiService,gson)
    }


    //Billing
    @Provides
    @Singleton
    fun provideBillingRepository(
        paidContentSource: PaidProductSource,
        billingDataSource: BillingSource,
        iapLicenseSource: ToneLibrarySource,
        appPreferenceStorage: UserProfileStore,
        pgEvreTia: PGEvreTia,
    ): BillingRepository =
        BillingRepositoryImpl(
            paidContentSource = paidContentSource,
            billingDataSource = billingDataSource,
            iapLicenseSource = iapLicenseSource,
            appPreferenceStorage = appPreferenceStorage,
            cloud = pgEvreTia
        )

    /**
     * Every hardware source here (info, looper, spark control, tuner) comes from ServiceModule,
     * and the first three are built over the same JamUpDeviceFinder singleton that is also passed
     * in directly; BillingRepository must be resolvable before this can be built.
     */
    @Provides
    @Singleton
    fun provideSavedDeviceRepository(
        deviceDataSource: SavedDeviceStorage,
        connectivityModel: ConnectivityModel,
        billingRepository: BillingRepository,
        hardwareInfoSource: SparkMiniSettingsSource,
        hardwareLooperSource: LooperSource,
        hardwareSparkControlSource: AnalogPortSource,
        tunerSource: ControlSource,
        sparkControlCommandHelper: SparkControlCommandHelper,
        context: Context,
        deviceFinder: JamUpDeviceFinder
    ): SavedDeviceRepository = SavedDeviceRepository(
        deviceDataSource = deviceDataSource,
        connectivityModel = connectivityModel,
        billingRepository = billingRepository,
        hardwareInfoSource = hardwareInfoSource,
        hardwareLooperSource = hardwareLooperSource,
        hardwareSparkControlSource = hardwareSparkControlSource,
        tunerSource = tunerSource,
        sparkControlCommandHelper = sparkControlCommandHelper,
        context = context,
        deviceFinder = deviceFinder
    )

    @Provides
    @Singleton
    fun provideBankRepository(bankApiService : BankApiServiceImpl) : EvreTiaService = BankRepositoryImpl(bankApiService)

    /**
     * The application context is passed so this singleton does not hold a shorter-lived Context.
     * bankRepository is the EvreTiaService bound just above.
     */
    @Provides
    @Singleton
    fun provideToneBackupCoordinator(
        context: Context,
        bankRepository : EvreTiaService,
    ) : ToneBackupCoordinator =
        ToneBackupCoordinator(
            context.applicationContext,bankRepository
        )

    /**
     * Unscoped: each injection of GearDataContract gets a new GearDataMapper over the
     * LibrarySource.
     */
    @Provides
    fun provideJamDataRepository(dataSource: LibrarySource): GearDataContract = GearDataMapper(dataSource)

    /**
     * This is unscoped, so a new SymeToApiService is created around the injected ApiClient each
     * time.
     */
    @Provides
    fun provideSymeToApiService(symeToApi: ApiClient) : SymeToApiService {
        return SymeToApiService(symeToApi)
    }

    /**
     * connectionSource is the AlmeLiaFootSwitchConnectionSource singleton from ServiceModule.
     */
    @Provides
    @Singleton
    fun provideFootSwitchRepository(
        connectionSource: FootSwitchSource,
        profileStorage: FootSwitchProfileManager,
        ledHelper: SparkControlLedHelper
    ): FootSwitchRepository =
        AlmeLiaFootSwitchRepository(
            connectionSource = connectionSource,
            profileStorage = profileStorage,
            ledHelper = ledHelper
        )

    /**
     * Binds JamUpPresetApplier, built only from the shared device finder, despite the method name.
     */
    @Provides
    @Singleton
    fun provideDeviceStatusMonitor(deviceFinder: JamUpDeviceFinder):
        JamUpPresetApplier = JamUpPresetApplier(deviceFinder = deviceFinder)

    /**
     * ServiceModule passes this helper into HardwareSparkControlSourceImpl, so AnalogPortSource
     * depends on this binding.
     */
    @Provides
    @Singleton
    fun provideSparkControlProfileHelper(
        context: Context,
        gson: Gson
    ): SparkControlProfileHelper =
        SparkControlProfileHelper(context, gson)

    /**
     * Consumed by the foot switch repository above; LED configuration comes from
     * SparkControlLedConfigStorage.
     */
    @Provides
    @Singleton
    fun provideSparkControlLedHelper(
        context: Context,
        configStorage: SparkControlLedConfigStorage
    ): SparkControlLedHelper =
        SparkControlLedHelper(context, configStorage)

    /**
     * Consumed by SavedDeviceRepository; shares FootSwitchProfileManager with the foot switch
     * repository and the hardware spark control source.
     */
    @Provides
    @Singleton
    fun provideSparkControlCommandHelper(
        deviceFinder: JamUpDeviceFinder,
        profileStorage: FootSwitchProfileManager
    ): SparkControlCommandHelper =
        SparkControlCommandHelper(deviceFinder, profileStorage)

}
