/*
 * Produces a new LooperMixerViewModelImpl on every get call from the LooperSource its single
 * provider returns. newInstance wraps the constructor and can be called directly, while create
 * only builds the factory. The cast in get is where a provider bound to another type fails.
 */
package app.looper2;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.ixbevik.spark.architecture.model.source.LooperSource;
import com.ixbevik.spark.architecture.viewmodel.song.LooperMixerViewModelImpl;

/**
 * Creates LooperMixerViewModelImpl instances with the LooperSource parameter.
 */
public final class LooperMixerViewModelFactory implements Factory {
    private final Provider sourceProvider;

    public LooperMixerViewModelFactory(Provider sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static LooperMixerViewModelFactory create(Provider sourceProvider) {
        return new LooperMixerViewModelFactory(sourceProvider);
    }

    public static LooperMixerViewModelImpl newInstance(LooperSource looperDelegate) {
        return new LooperMixerViewModelImpl(looperDelegate);
    }

    @Override
    public LooperMixerViewModelImpl get() {
        return newInstance((LooperSource) sourceProvider.get());
    }
}
