/*
 * Supplies a SavedDeviceRepository from RepositoryModule.provideSavedDeviceRepository, which takes
 * storage, a connectivity model, a billing repository, four device sources, a command helper, a
 * Context and a device finder. The constructor and create store one dagger provider per argument;
 * get() resolves all ten, casts each value to its parameter type and passes them through the
 * static provide, which null-checks the module's result. Nothing is cached, so each get() resolves
 * every provider and calls the module method again.
 */
package app.di;

import android.content.Context;

import app.repository.BillingRepository;
import com.ixbevik.spark.architecture.helper.SparkControlCommandHelper;
import com.ixbevik.spark.architecture.model.repository.menu.SavedDeviceRepository;
import com.ixbevik.spark.architecture.model.source.AnalogPortSource;
import com.ixbevik.spark.architecture.model.source.ControlSource;
import com.ixbevik.spark.architecture.model.source.LooperSource;
import com.ixbevik.spark.architecture.model.source.SparkMiniSettingsSource;
import com.ixbevik.spark.architecture.model.storage.SavedDeviceStorage;
import com.ixbevik.spark.architecture.service.ConnectivityModel;
import com.ixbevik.spark.ble.JamUpDeviceFinder;

public final class SavedDeviceRepositoryFactory implements dagger.internal.Factory {
  private final RepositoryModule module;

  /**
   * Ten provider fields follow, one per argument of provideSavedDeviceRepository and declared in
   * that argument order.
   */
  private final dagger.internal.Provider storageProvider;

  private final dagger.internal.Provider connectivityModelProvider;

  private final dagger.internal.Provider billingRepositoryProvider;

  private final dagger.internal.Provider sparkMiniSettingsSourceProvider;

  private final dagger.internal.Provider looperSourceProvider;

  private final dagger.internal.Provider analogPortSourceProvider;

  private final dagger.internal.Provider controlSourceProvider;

  private final dagger.internal.Provider sparkControlCommandHelperProvider;

  private final dagger.internal.Provider contextProvider;

  private final dagger.internal.Provider deviceFinderProvider;

  /**
   * All ten parameters share the raw Provider type, so the compiler cannot catch two swapped
   * arguments; a swap shows up only at get(), as a ClassCastException, or silently if both
   * providers yield compatible types.
   */
  public SavedDeviceRepositoryFactory(RepositoryModule module,
      dagger.internal.Provider storageProvider,
      dagger.internal.Provider connectivityModelProvider,
      dagger.internal.Provider billingRepositoryProvider,
      dagger.internal.Provider sparkMiniSettingsSourceProvider,
      dagger.internal.Provider looperSourceProvider,
      dagger.internal.Provider analogPortSourceProvider,
      dagger.internal.Provider controlSourceProvider,
      dagger.internal.Provider sparkControlCommandHelperProvider,
      dagger.internal.Provider contextProvider, dagger.internal.Provider deviceFinderProvider) {
    // Each assignment pairs a field with the same-named parameter; adding a dependency means
    // extending the constructor, create, provide and get() together.
    this.module = module;
    this.storageProvider = storageProvider;
    this.connectivityModelProvider = connectivityModelProvider;
    this.billingRepositoryProvider = billingRepositoryProvider;
    this.sparkMiniSettingsSourceProvider = sparkMiniSettingsSourceProvider;
    this.looperSourceProvider = looperSourceProvider;
    this.analogPortSourceProvider = analogPortSourceProvider;
    this.controlSourceProvider = controlSourceProvider;
    this.sparkControlCommandHelperProvider = sparkControlCommandHelperProvider;
    this.contextProvider = contextProvider;
    this.deviceFinderProvider = deviceFinderProvider;
  }

  /**
   * Forwards its arguments unchanged and in the same order to the constructor.
   */
  public static SavedDeviceRepositoryFactory create(RepositoryModule module,
      dagger.internal.Provider storageProvider,
      dagger.internal.Provider connectivityModelProvider,
      dagger.internal.Provider billingRepositoryProvider,
      dagger.internal.Provider sparkMiniSettingsSourceProvider,
      dagger.internal.Provider looperSourceProvider,
      dagger.internal.Provider analogPortSourceProvider,
      dagger.internal.Provider controlSourceProvider,
      dagger.internal.Provider sparkControlCommandHelperProvider,
      dagger.internal.Provider contextProvider, dagger.internal.Provider deviceFinderProvider) {
    return new SavedDeviceRepositoryFactory(module, storageProvider, connectivityModelProvider, billingRepositoryProvider, sparkMiniSettingsSourceProvider, looperSourceProvider, analogPortSourceProvider, controlSourceProvider, sparkControlCommandHelperProvider, contextProvider, deviceFinderProvider);
  }

  /**
   * Callable without a factory instance when every dependency is already in hand; get() is one
   * such caller.
   */
  public static SavedDeviceRepository provide(RepositoryModule instance,
      SavedDeviceStorage storage, ConnectivityModel connectivityModel,
      BillingRepository billingRepository, SparkMiniSettingsSource sparkMiniSettingsSource,
      LooperSource looperSource, AnalogPortSource analogPortSource, ControlSource controlSource,
      SparkControlCommandHelper sparkControlCommand, Context context,
      JamUpDeviceFinder deviceFinder) {
    // A null from the module method throws inside checkNotNullFromProvides before the cast is
    // reached.
    return (SavedDeviceRepository) dagger.internal.Preconditions.checkNotNullFromProvides(instance.provideSavedDeviceRepository(storage, connectivityModel, billingRepository, sparkMiniSettingsSource, looperSource, analogPortSource, controlSource, sparkControlCommand, context, deviceFinder));
  }

  @Override
  public SavedDeviceRepository get() {
    // Providers are resolved left to right, from storage through to the device finder, so any side
    // effects of resolving them occur in that order; the casts match the parameter types of
    // provide one for one.
    return provide(module, (SavedDeviceStorage) storageProvider.get(), (ConnectivityModel) connectivityModelProvider.get(), (BillingRepository) billingRepositoryProvider.get(), (SparkMiniSettingsSource) sparkMiniSettingsSourceProvider.get(), (LooperSource) looperSourceProvider.get(), (AnalogPortSource) analogPortSourceProvider.get(), (ControlSource) controlSourceProvider.get(), (SparkControlCommandHelper) sparkControlCommandHelperProvider.get(), (Context) contextProvider.get(), (JamUpDeviceFinder) deviceFinderProvider.get());
  }
}
