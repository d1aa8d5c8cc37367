/*
 * Hilt module for the singleton component that builds one shared ApiClient from the injected
 * MetronomePrefs.
 */
package app.di

import api.ApiClient
import metronome.MetronomePrefs
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class DomainModule {

    @Provides @Singleton
    fun provideApiClient(preferenceStorage: MetronomePrefs): ApiClient =
        ApiClient(preferenceStorage)
}
