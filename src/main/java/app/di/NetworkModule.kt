/*
 * Builds one Retrofit per backend host and turns them into singleton API interfaces, each bound
 * under a @Named qualifier. Every Retrofit uses the same injected Gson converter. Most use the
 * unqualified OkHttpClient as is; the main one adds a per-request timeout interceptor, and the
 * auth one picks between two qualified clients. Each API provider picks a Retrofit by qualifier,
 * and that choice sets the host, base path and client the interface talks through. Consumers must
 * inject both the interface type and its matching name, since several names differ from the
 * interface they return.
 */
package app.di

import app.api.IapApi
import app.api.FirmwareApi
import app.api.MidiApi
import app.api.LessonApi
import app.api.UserProfileService
import app.api.UserLibraryApi
import app.api.AuthApi
import app.api.AccountApi
import app.api.feed.FeedApi
import app.api.VelvaNixApi
import app.api.purchase.LicenseApi
import app.api.search.SearchApi
import app.api.sync.SyncApi
import app.agenthub.AgentHubApi
import com.google.gson.Gson
import com.ixbevik.spark.symeto.model.api.AgentHubApiService
import com.ixbevik.spark.utilities.AppConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

@Module
@InstallIn(SingletonComponent::class)
class NetworkModule {

    // Restore requests get a longer timeout than the client default
    private val restoreTimeoutInterceptor = Interceptor { chain ->
        val request = chain.request()
        // The match uses the path alone, without the query string: "/v2/purchases/restore"
        // matches, but "/restored" does not.
        if (request.url.encodedPath.endsWith("/restore")) {
            // Only this call's read timeout is raised, to three minutes; connect and write
            // timeouts stay as the client sets them.
            chain.withReadTimeout(180, TimeUnit.SECONDS).proceed(request)
        } else chain.proceed(request)
    }

    /**
     * Endpoint paths resolve under "/v2/" unless they start with "/", which resolves against the
     * host root instead.
     */
    @Provides @Singleton @Named("main")
    fun provideMainRetrofit(gson: Gson, httpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl("https://${AppConfig.apiHost}/v2/")
            .client(httpClient.newBuilder().addInterceptor(restoreTimeoutInterceptor).build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    @Provides @Singleton @Named("store")
    fun provideStoreRetrofit(gson: Gson, httpClient: OkHttpClient): Retrofit {
        // A bare host parses to the root path, so Retrofit accepts it without a trailing slash.
        return Retrofit.Builder()
            .baseUrl("https://${AppConfig.apiHost}")
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    @Provides @Singleton @Named("device")
    fun provideDeviceRetrofit(gson: Gson, httpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl(AppConfig.listrakUrl)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    @Provides @Singleton @Named("cdn")
    fun provideCdnRetrofit(gson: Gson, httpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl("https://${AppConfig.sparkHost}")
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    @Provides @Singleton @Named("analytics")
    fun provideAnalyticsRetrofit(gson: Gson, httpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl("https://${AppConfig.userApiHost}")
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    /**
     * Unlike the other Retrofits, this one takes qualified clients rather than the plain
     * OkHttpClient.
     */
    @Provides @Singleton @Named("auth")
    fun provideAuthRetrofit(gson: Gson, @Named("jwt") jwtClient: OkHttpClient, @Named("no-auth") noAuthClient: OkHttpClient): Retrofit {
        val isLocal = AppConfig.hasHostOverride()
        // When a host override is configured, requests go out through the no-auth client;
        // otherwise they use the jwt client.
        val client = if (isLocal) noAuthClient else jwtClient
        
        // Ensure trailing slash for Retrofit compatibility
        val rawBaseUrl = AppConfig.baseUrl
        val baseUrl = if (rawBaseUrl.endsWith("/")) rawBaseUrl else "$rawBaseUrl/"
        
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    @Provides @Singleton @Named("guestAuth")
    fun provideAuthRetrofitV2(gson: Gson, httpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
            .baseUrl("https://${AppConfig.tellaDexHost}")
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    /**
     * The API providers below bind each interface to a Retrofit; qualifiers "catalog", "billing",
     * "song", "track", "notification", "legacy" and "sync" all share the store host.
     */
    @Provides @Singleton @Named("catalog")
    fun provideCatalogApi(@Named("store") retrofit: Retrofit): IapApi =
        retrofit.create(IapApi::class.java)

    @Provides @Singleton @Named("firmware")
    fun provideFirmwareApi(@Named("device") retrofit: Retrofit): FirmwareApi =
        retrofit.create(FirmwareApi::class.java)

    @Provides @Singleton @Named("feed")
    fun provideFeedApi(@Named("cdn") retrofit: Retrofit): FeedApi =
        retrofit.create(FeedApi::class.java)

    @Provides @Singleton @Named("user")
    fun provideUserApi(@Named("main") retrofit: Retrofit): AccountApi =
        retrofit.create(AccountApi::class.java)

    @Provides @Singleton @Named("license")
    fun provideLicenseApi(@Named("main") retrofit: Retrofit): LicenseApi =
        retrofit.create(LicenseApi::class.java)

    @Provides @Singleton @Named("search")
    fun provideSearchApi(@Named("cdn") retrofit: Retrofit): SearchApi =
        retrofit.create(SearchApi::class.java)

    @Provides @Singleton @Named("billing")
    fun provideBillingApi(@Named("store") retrofit: Retrofit): VelvaNixApi =
        retrofit.create(VelvaNixApi::class.java)

    @Provides @Singleton @Named("song")
    fun provideSongApi(@Named("store") retrofit: Retrofit): UserLibraryApi =
        retrofit.create(UserLibraryApi::class.java)

    /**
     * Injecting AuthApi requires the "track" qualifier, not "auth", which names the Retrofit
     * above.
     */
    @Provides @Singleton @Named("track")
    fun provideTrackApi(@Named("store") retrofit: Retrofit): AuthApi =
        retrofit.create(AuthApi::class.java)

    @Provides @Singleton @Named("lesson")
    fun provideLessonApi(@Named("main") retrofit: Retrofit): LessonApi =
        retrofit.create(LessonApi::class.java)

    @Provides @Singleton @Named("notification")
    fun provideNotificationApi(@Named("store") retrofit: Retrofit): UserProfileService =
        retrofit.create(UserProfileService::class.java)

    @Provides @Singleton @Named("legacy")
    fun provideLegacyApi(@Named("store") retrofit: Retrofit): MidiApi =
        retrofit.create(MidiApi::class.java)

    @Provides @Singleton @Named("sync")
    fun provideSyncApi(@Named("store") retrofit: Retrofit): SyncApi =
        retrofit.create(SyncApi::class.java)

    // --- AGENT HUB API ---

    @Provides
    @Singleton
    @Named("agent-hub")
    fun provideAgentHubApi(@Named("main") retrofit: Retrofit): AgentHubApi =
        retrofit.create(AgentHubApi::class.java)

    /**
     * The wrapped AgentHubApi comes from the main Retrofit, so its calls sit under "/v2/" and
     * restore paths get the longer timeout.
     */
    @Provides
    @Singleton
    fun provideAgentHubService(
        @Named("agent-hub") agentHubApi: AgentHubApi,
    ): AgentHubApiService = AgentHubApiService(agentHubApi)

}
