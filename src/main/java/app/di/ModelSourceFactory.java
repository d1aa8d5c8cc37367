/*
 * Makes ServiceModule's ToneFileSource provision usable as a Dagger Factory: the module and a
 * MidiApi provider are stored, and get() resolves MidiApi and calls the static
 * provideAIJamApiService.
 */
package app.di;

import com.ixbevik.spark.architecture.model.source.ToneFileSource;

import app.api.MidiApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ModelSourceFactory implements Factory<ToneFileSource> {
  private final ServiceModule module;

  private final Provider<MidiApi> midiApiProvider;

  public ModelSourceFactory(ServiceModule module, Provider<MidiApi> midiApiProvider) {
    this.module = module;
    this.midiApiProvider = midiApiProvider;
  }

  @Override
  public ToneFileSource get() {
    return provideAIJamApiService(module, midiApiProvider.get());
  }

  public static ModelSourceFactory create(ServiceModule module, Provider<MidiApi> midiApiProvider) {
    return new ModelSourceFactory(module, midiApiProvider);
  }

  public static ToneFileSource provideAIJamApiService(ServiceModule instance, MidiApi midiApi) {
    // A null ToneFileSource from the module triggers a NullPointerException here rather than being
    // returned to get() or to a direct caller.
    return Preconditions.checkNotNullFromProvides(instance.provideAIJamApiService(midiApi));
  }
}
