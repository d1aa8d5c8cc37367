/*
 * Builds a ViewModelFactory straight from a Map of creators, with no module involved; get()
 * resolves the map provider on each call and passes the map to the constructor through
 * newInstance.
 */
package app.di;

import java.util.Map;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MapWrapperFactory implements Factory<ViewModelFactory> {
  private final Provider<Map> mapProvider;

  public MapWrapperFactory(Provider<Map> mapProvider) {
    this.mapProvider = mapProvider;
  }

  @Override
  public ViewModelFactory get() {
    return newInstance(mapProvider.get());
  }

  public static MapWrapperFactory create(Provider<Map> mapProvider) {
    return new MapWrapperFactory(mapProvider);
  }

  public static ViewModelFactory newInstance(Map creators) {
    return new ViewModelFactory(creators);
  }
}
