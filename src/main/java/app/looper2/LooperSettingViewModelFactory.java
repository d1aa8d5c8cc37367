/*
 * Builds a new LooperSettingViewModelImpl on each get call from the LooperSource its one provider
 * yields. create wraps the factory's constructor and newInstance the view model's, so either can
 * be used without the other. A provider bound to something other than LooperSource fails at the
 * cast.
 */
package app.looper2;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.ixbevik.spark.architecture.model.source.LooperSource;
import com.ixbevik.spark.architecture.viewmodel.song.LooperSettingViewModelImpl;

/**
 * Creates LooperSettingViewModelImpl instances with the LooperSource parameter.
 */
public final class LooperSettingViewModelFactory implements Factory {
    private final Provider sourceProvider;

    public LooperSettingViewModelFactory(Provider sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    public static LooperSettingViewModelFactory create(Provider sourceProvider) {
        return new LooperSettingViewModelFactory(sourceProvider);
    }

    public static LooperSettingViewModelImpl newInstance(LooperSource looperDelegate) {
        return new LooperSettingViewModelImpl(looperDelegate);
    }

    @Override
    public LooperSettingViewModelImpl get() {
        return newInstance((LooperSource) sourceProvider.get());
    }
}
