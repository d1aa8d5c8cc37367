package app.di;

import java.util.Map;

/**
 * Each get() wraps the provider's Map in a new ViewModelFactory; the Map is raw, so its entry
 * types go unchecked.
 */
public final class WrapMapFactory implements r7.d_2 {
    private final r7.h_2 provider;

    public WrapMapFactory(r7.h_2 provider) {
        this.provider = provider;
    }

    public static WrapMapFactory create(r7.h_2 provider) {
        return new WrapMapFactory(provider);
    }

    public static ViewModelFactory wrapMap(Map map) {
        return new ViewModelFactory(map);
    }

    @Override
    public ViewModelFactory get() {
        return wrapMap((Map) provider.get());
    }
}
