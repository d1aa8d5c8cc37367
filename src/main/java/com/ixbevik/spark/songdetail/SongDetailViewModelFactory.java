package com.ixbevik.spark.songdetail;

import com.ixbevik.spark.architecture.model.repository.menu.SavedSongRepository;

import C7.d_2;
import C7.h_2;

/**
 * Creates a fresh SongDetailViewModelImpl on each get().
 */
public final class SongDetailViewModelFactory implements d_2 {
    private final h_2 repositoryProvider;

    public SongDetailViewModelFactory(h_2 repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static SongDetailViewModelFactory create(h_2 provider) {
        return new SongDetailViewModelFactory(provider);
    }

    public static SongDetailViewModelImpl newInstance(SavedSongRepository savedSongRepository) {
        return new SongDetailViewModelImpl(savedSongRepository);
    }

    @Override
    public SongDetailViewModelImpl get() {
        // Throws ClassCastException if the provider yields anything other than a
        // SavedSongRepository.
        return newInstance((SavedSongRepository) this.repositoryProvider.get());
    }
}
