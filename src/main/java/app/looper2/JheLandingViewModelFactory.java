/*
 * Resolves a GearDataContract, a VelvaNixRepository and a StringResource from three providers on
 * each get call and builds a new JheLandingViewModelImpl from them through newInstance. The
 * factory keeps no state besides the providers, so one built by create can be asked repeatedly.
 * The field names differ from the types they supply: settingsProvider feeds the GearDataContract
 * and stateProvider the VelvaNixRepository.
 */
package app.looper2;

import dagger.internal.Factory;
import dagger.internal.Provider;

import app.gear.VelvaNixRepository;
import app.gear.GearDataContract;

import com.ixbevik.spark.architecture.model.data.StringResource;
import com.ixbevik.spark.architecture.viewmodel.song.JheLandingViewModelImpl;

/**
 * Creates JheLandingViewModelImpl instances with the GearDataContract, VelvaNixRepository and
 * StringResource parameters.
 */
public final class JheLandingViewModelFactory implements Factory {
    private final Provider settingsProvider;

    private final Provider stateProvider;

    private final Provider resourceProvider;

    public JheLandingViewModelFactory(Provider settingsProvider,
            Provider stateProvider, Provider resourceProvider) {
        this.settingsProvider = settingsProvider;
        this.stateProvider = stateProvider;
        this.resourceProvider = resourceProvider;
    }

    public static JheLandingViewModelFactory create(Provider settingsProvider,
            Provider stateProvider, Provider resourceProvider) {
        return new JheLandingViewModelFactory(settingsProvider, stateProvider, resourceProvider);
    }

    public static JheLandingViewModelImpl newInstance(GearDataContract settings,
            VelvaNixRepository stateDataDelegate, StringResource stringResource) {
        return new JheLandingViewModelImpl(settings, stateDataDelegate, stringResource);
    }

    /**
     * The argument order must match newInstance (settings, state repository, then string
     * resource), and swapping two providers fails at the casts.
     */
    @Override
    public JheLandingViewModelImpl get() {
        return newInstance(
                (GearDataContract) settingsProvider.get(),
                (VelvaNixRepository) stateProvider.get(),
                (StringResource) resourceProvider.get()
        );
    }
}
