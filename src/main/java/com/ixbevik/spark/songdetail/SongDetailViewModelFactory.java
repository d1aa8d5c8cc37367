/*
 * Dagger factory whose get() builds a fresh SongDetailViewModelImpl from the SavedSongRepository
 * taken from its single provider. create() only wraps the provider, and newInstance builds
 * directly from a repository.
 */
package com.ixbevik.spark.songdetail;

import com.ixbevik.spark.architecture.model.repository.menu.SavedSongRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SongDetailViewModelFactory implements Factory {
    private final Provider repositoryProvider;

    public SongDetailViewModelFactory(Provider repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static SongDetailViewModelFactory create(Provider provider) {
        return new SongDetailViewModelFactory(provider);
    }

    public static SongDetailViewModelImpl newInstance(SavedSongRepository savedSongRepository) {
        return new SongDetailViewModelImpl(savedSongRepository);
    }

    @Override
    public SongDetailViewModelImpl get() {
        // If the provider yields another type, this cast throws ClassCastException.
        return newInstance((SavedSongRepository) this.repositoryProvider.get());
    }
}
