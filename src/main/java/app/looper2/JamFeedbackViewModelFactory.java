/*
 * Pairs a FeedbackRepository provider with a PGEvreTia provider, and get resolves both each time
 * it runs, so repeated calls return separate JamFeedbackViewModelImpl objects. newInstance holds
 * the only constructor call and is shared by get and by any direct caller. Because the providers
 * are untyped, get casts each value, and a wrong binding throws ClassCastException there.
 */
package app.looper2;

import app.gear.FeedbackRepository;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.ixbevik.spark.architecture.viewmodel.song.JamFeedbackViewModelImpl;
import com.ixbevik.spark.evretia.PGEvreTia;

/**
 * Creates JamFeedbackViewModelImpl instances with the FeedbackRepository and PGEvreTia.
 */
public final class JamFeedbackViewModelFactory implements Factory {
    private final Provider jamProvider;

    private final Provider evreTiaProvider;

    public JamFeedbackViewModelFactory(Provider jamProvider,
            Provider evreTiaProvider) {
        this.jamProvider = jamProvider;
        this.evreTiaProvider = evreTiaProvider;
    }

    public static JamFeedbackViewModelFactory create(Provider jamProvider,
            Provider evreTiaProvider) {
        return new JamFeedbackViewModelFactory(jamProvider, evreTiaProvider);
    }

    public static JamFeedbackViewModelImpl newInstance(FeedbackRepository jamFeedbackDelegate,
            PGEvreTia evreTiaService) {
        return new JamFeedbackViewModelImpl(jamFeedbackDelegate, evreTiaService);
    }

    @Override
    public JamFeedbackViewModelImpl get() {
        return newInstance(
                (FeedbackRepository) jamProvider.get(),
                (PGEvreTia) evreTiaProvider.get()
        );
    }
}
