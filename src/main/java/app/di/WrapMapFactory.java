/*
 * Wraps the Map from one provider in a ViewModelFactory, creating a new instance on every get().
 */
package app.di;

import java.util.Map;

public final class WrapMapFactory implements dagger.internal.Factory {
    private final dagger.internal.Provider provider;

    public WrapMapFactory(dagger.internal.Provider provider) {
        this.provider = provider;
    }

    public static WrapMapFactory create(dagger.internal.Provider provider) {
        return new WrapMapFactory(provider);
    }

    /**
     * The map goes to the ViewModelFactory constructor as is; nothing here copies or checks it.
     */
    public static ViewModelFactory wrapMap(Map map) {
        return new ViewModelFactory(map);
    }

    @Override
    public ViewModelFactory get() {
        return wrapMap((Map) provider.get());
    }
}
