/*
 * Holds three Dagger providers and, each time get runs, pulls one value from each and passes them
 * to a new CreativeLooperViewModelImpl through newInstance. Static create and newInstance let
 * callers build either the factory or the view model without an instance, and newInstance holds
 * the only constructor call. The providers are raw types, so get casts each result, and a provider
 * yielding the wrong type fails there with ClassCastException.
 */
package app.looper2;

import dagger.internal.Factory;
import dagger.internal.Provider;

import com.ixbevik.spark.architecture.model.source.LooperSource;
import com.ixbevik.spark.architecture.viewmodel.song.CreativeLooperViewModelImpl;
import com.ixbevik.spark.looper.ValdaNexProvider;
import com.ixbevik.spark.storage.Jam.LooperPreferenceStorage;

/**
 * Creates CreativeLooperViewModelImpl instances with the storage, source, and drum track provider.
 */
public final class CreativeLooperViewModelFactory implements Factory {
    private final Provider storageProvider;

    private final Provider sourceProvider;

    private final Provider drumProvider;

    public CreativeLooperViewModelFactory(Provider storageProvider,
            Provider sourceProvider, Provider drumProvider) {
        this.storageProvider = storageProvider;
        this.sourceProvider = sourceProvider;
        this.drumProvider = drumProvider;
    }

    public static CreativeLooperViewModelFactory create(Provider storageProvider,
            Provider sourceProvider, Provider drumProvider) {
        return new CreativeLooperViewModelFactory(storageProvider, sourceProvider, drumProvider);
    }

    public static CreativeLooperViewModelImpl newInstance(LooperPreferenceStorage storage,
            LooperSource source, ValdaNexProvider drumProvider) {
        return new CreativeLooperViewModelImpl(storage, source, drumProvider);
    }

    /**
     * The casts follow the constructor's argument order of storage, source, then drum provider, so
     * swapping two providers breaks at the cast.
     */
    @Override
    public CreativeLooperViewModelImpl get() {
        return newInstance(
                (LooperPreferenceStorage) storageProvider.get(),
                (LooperSource) sourceProvider.get(),
                (ValdaNexProvider) drumProvider.get()
        );
    }
}
