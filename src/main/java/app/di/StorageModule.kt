/*
 * Provides the app's SharedPreferences files and the stores and data sources built on them, all as
 * singletons. Three named preference files are opened from the application context. Most
 * Gson-backed stores share the "app" file, while others read through the Context itself. Some
 * stores depend on others: the foot-switch manager receives the same UserProfileStore singleton
 * that other classes get injected.
 */
package app.di

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.ixbevik.spark.architecture.helper.SparkControlLedHelper
import com.ixbevik.spark.architecture.model.source.JheLandingDataSourceImpl
import com.ixbevik.spark.architecture.model.source.LibrarySource
import com.ixbevik.spark.architecture.model.source.PaidContentSourceImpl
import com.ixbevik.spark.architecture.model.source.PaidProductSource
import com.ixbevik.spark.architecture.model.storage.AppPreferenceStorageImpl
import com.ixbevik.spark.architecture.model.storage.FootSwitchProfileManager
import com.ixbevik.spark.architecture.model.storage.FootSwitchProfileStorageImpl
import com.ixbevik.spark.architecture.model.storage.SavedDeviceStorage
import com.ixbevik.spark.architecture.model.storage.SparkControlLedConfigStorage
import com.ixbevik.spark.architecture.model.storage.UserProfileStore
import com.ixbevik.spark.looper.ValdaNexProvider
import com.ixbevik.spark.storage.Jam.LooperPreferenceStorage
import com.ixbevik.spark.storage.Jam.SmartJamPreferenceStorage
import com.ixbevik.spark.storage.profile.MusicAppPreferenceStorage
import metronome.MetronomePrefs
import app.gear.LiveJamRepository
import app.storage.GsonPreferenceStorage
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class StorageModule {

    /**
     * This one file backs SavedDeviceStorage, SmartJam, looper, metronome, Gson and user-profile
     * storage, so their keys share one namespace and must not collide.
     */
    @Provides @Singleton @Named("app")
    fun provideSparkAppPreferences(@ApplicationContext context: Context): SharedPreferences =
        context.getSharedPreferences("SparkApp", Context.MODE_PRIVATE)

    /**
     * The name "analytics" is also used in NetworkModule, but there it qualifies a Retrofit, so
     * Dagger keeps the two bindings apart by type.
     */
    @Provides @Singleton @Named("analytics")
    fun provideAnalyticsPreferences(@ApplicationContext context: Context): SharedPreferences =
        context.getSharedPreferences("SparkAnalytics", Context.MODE_PRIVATE)

    @Provides @Singleton
    fun provideSavedDeviceStorage(
        @Named("app") preferences: SharedPreferences, gson: Gson
    ): SavedDeviceStorage = SavedDeviceStorage(preferences, gson)

    @Provides @Singleton
    fun provideSmartJamPreferenceStorage(
        @Named("app") preferences: SharedPreferences, gson: Gson
    ): SmartJamPreferenceStorage = SmartJamPreferenceStorage(preferences, gson)

    /**
     * Playlist data lives in its own file, separate from the shared "app" preferences.
     */
    @Provides @Singleton @Named("music_app")
    fun provideMusicAppPreferences(@ApplicationContext context: Context): SharedPreferences =
        context.getSharedPreferences("MusicAppPlaylist", Context.MODE_PRIVATE)

    @Provides @Singleton
    fun provideMusicAppPreferenceStorage(
        @Named("music_app") preferences: SharedPreferences, gson: Gson
    ): MusicAppPreferenceStorage = MusicAppPreferenceStorage(preferences, gson)

    /**
     * Receives a Context instead of a preference instance, so where it stores data is decided
     * inside the class.
     */
    @Provides @Singleton
    fun provideSparkControlLedConfigStorage(
        @ApplicationContext context: Context, gson: Gson
    ): SparkControlLedConfigStorage = SparkControlLedConfigStorage(context, gson)

    @Provides @Singleton
    fun provideLooperPreferenceStorage(
        @Named("app") preferences: SharedPreferences, gson: Gson
    ): LooperPreferenceStorage = LooperPreferenceStorage(preferences, gson)

    @Provides @Singleton
    fun providePaidContentSource(
        @ApplicationContext context: Context, gson: Gson
    ): PaidProductSource = PaidContentSourceImpl(context, gson)

    /**
     * Bound by its LibrarySource interface; consumers that ask for the concrete class get no
     * binding from here.
     */
    @Provides @Singleton
    fun provideLandingDataSource(
        @ApplicationContext context: Context, gson: Gson
    ): LibrarySource = JheLandingDataSourceImpl(context, gson)

    @Provides @Singleton
    fun provideMetronomePrefs(
        @Named("app") preferences: SharedPreferences, gson: Gson
    ): MetronomePrefs = MetronomePrefs(preferences, gson)

    @Provides @Singleton
    fun provideGsonPreferenceStorage(
        @Named("app") preferences: SharedPreferences, gson: Gson
    ): GsonPreferenceStorage = GsonPreferenceStorage(preferences, gson)

    /**
     * Besides the shared "app" file, this store also takes the Context directly.
     */
    @Provides @Singleton
    fun provideAppPreferences(
        @Named("app") preferences: SharedPreferences, gson: Gson,
        @ApplicationContext context: Context
    ): UserProfileStore = AppPreferenceStorageImpl(preferences, gson, context)

    /**
     * Dagger builds UserProfileStore and the LED helper first; since both are singletons, this
     * manager shares their instances with every other consumer.
     */
    @Provides @Singleton
    fun provideFootSwitchProfileStorage(
        @ApplicationContext context: Context, gson: Gson,
        ledHelper: SparkControlLedHelper,
        appPreferenceStorage: UserProfileStore
    ): FootSwitchProfileManager =
        FootSwitchProfileStorageImpl(context, gson, ledHelper, appPreferenceStorage)

    /**
     * LiveJamRepository comes from another binding in the graph, so it must be resolvable in the
     * singleton component.
     */
    @Provides @Singleton
    fun provideValdaNexProvider(
        @ApplicationContext context: Context, gson: Gson,
        liveJamRepository: LiveJamRepository
    ): ValdaNexProvider = ValdaNexProvider(context, gson, liveJamRepository)
}
