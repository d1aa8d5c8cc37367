/*
 * Builds a new GearSongsViewModelImpl on each get call by asking its two providers for a
 * VelvaNixRepository and a PGEvreTia, in that order, and handing them to newInstance. create only
 * wraps the constructor, and newInstance also works without the factory when both dependencies are
 * at hand. Because the providers are raw, the casts in get are where a mismatched binding shows
 * up.
 */
package app.looper2;

import dagger.internal.Factory;
import dagger.internal.Provider;

import app.gear.VelvaNixRepository;

import com.ixbevik.spark.architecture.viewmodel.song.GearSongsViewModelImpl;
import com.ixbevik.spark.evretia.PGEvreTia;

/**
 * Creates GearSongsViewModelImpl instances with the VelvaNixRepository and PGEvreTia injections.
 */
public final class GearSongsViewModelFactory implements Factory {
    private final Provider appStateProvider;

    private final Provider evreTiaProvider;

    public GearSongsViewModelFactory(Provider appStateProvider,
            Provider evreTiaProvider) {
        this.appStateProvider = appStateProvider;
        this.evreTiaProvider = evreTiaProvider;
    }

    public static GearSongsViewModelFactory create(Provider appStateProvider,
            Provider evreTiaProvider) {
        return new GearSongsViewModelFactory(appStateProvider, evreTiaProvider);
    }

    public static GearSongsViewModelImpl newInstance(VelvaNixRepository appStateDelegate,
            PGEvreTia evreTiaService) {
        return new GearSongsViewModelImpl(appStateDelegate, evreTiaService);
    }

    @Override
    public GearSongsViewModelImpl get() {
        return newInstance(
                (VelvaNixRepository) appStateProvider.get(),
                (PGEvreTia) evreTiaProvider.get()
        );
    }
}
