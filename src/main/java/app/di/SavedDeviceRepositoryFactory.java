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

/**
 * Builds the SavedDeviceRepository from ten providers through
 * RepositoryModule.provideSavedDeviceRepository.
 */
public final class SavedDeviceRepositoryFactory implements C7.d_2 {
  private final RepositoryModule module;

  private final C7.h_2 storageProvider;

  private final C7.h_2 connectivityModelProvider;

  private final C7.h_2 billingRepositoryProvider;

  private final C7.h_2 sparkMiniSettingsSourceProvider;

  private final C7.h_2 looperSourceProvider;

  private final C7.h_2 analogPortSourceProvider;

  private final C7.h_2 controlSourceProvider;

  private final C7.h_2 sparkControlCommandHelperProvider;

  private final C7.h_2 contextProvider;

  private final C7.h_2 deviceFinderProvider;

  /**
   * The parameter order matters because get casts each field to a fixed type. Since every provider
   * shares one declared type, swapping two still compiles, but get then throws ClassCastException
   * wherever the supplied types differ.
   */
  public SavedDeviceRepositoryFactory(RepositoryModule module,
      C7.h_2 storageProvider,
      C7.h_2 connectivityModelProvider,
      C7.h_2 billingRepositoryProvider,
      C7.h_2 sparkMiniSettingsSourceProvider,
      C7.h_2 looperSourceProvider,
      C7.h_2 analogPortSourceProvider,
      C7.h_2 controlSourceProvider,
      C7.h_2 sparkControlCommandHelperProvider,
      C7.h_2 contextProvider, C7.h_2 deviceFinderProvider) {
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

  public static SavedDeviceRepositoryFactory create(RepositoryModule module,
      C7.h_2 storageProvider,
      C7.h_2 connectivityModelProvider,
      C7.h_2 billingRepositoryProvider,
      C7.h_2 sparkMiniSettingsSourceProvider,
      C7.h_2 looperSourceProvider,
      C7.h_2 analogPortSourceProvider,
      C7.h_2 controlSourceProvider,
      C7.h_2 sparkControlCommandHelperProvider,
      C7.h_2 contextProvider, C7.h_2 deviceFinderProvider) {
    // The arguments pass straight through, so keep them aligned with the constructor's order.
    return new SavedDeviceRepositoryFactory(module, storageProvider, connectivityModelProvider, billingRepositoryProvider, sparkMiniSettingsSourceProvider, looperSourceProvider, analogPortSourceProvider, controlSourceProvider, sparkControlCommandHelperProvider, contextProvider, deviceFinderProvider);
  }

  /**
   * Can be called without a factory; the module receives the arguments in this same order, with
   * the Context ninth and the device finder last.
   */
  public static SavedDeviceRepository provide(RepositoryModule instance,
      SavedDeviceStorage storage, ConnectivityModel connectivityModel,
      BillingRepository billingRepository, SparkMiniSettingsSource sparkMiniSettingsSource,
      LooperSource looperSource, AnalogPortSource analogPortSource, ControlSource controlSource,
      SparkControlCommandHelper sparkControlCommand, Context context,
      JamUpDeviceFinder deviceFinder) {
    return (SavedDeviceRepository) C7.g_2.e(instance.provideSavedDeviceRepository(storage, connectivityModel, billingRepository, sparkMiniSettingsSource, looperSource, analogPortSource, controlSource, sparkControlCommand, context, deviceFinder));
  }

  @Override
  public SavedDeviceRepository get() {
    // Every get asks all ten providers again, in field order, before calling the module. A
    // provider that throws, or that returns the wrong type, stops the build and no repository is
    // returned.
    return provide(module, (SavedDeviceStorage) storageProvider.get(), (ConnectivityModel) connectivityModelProvider.get(), (BillingRepository) billingRepositoryProvider.get(), (SparkMiniSettingsSource) sparkMiniSettingsSourceProvider.get(), (LooperSource) looperSourceProvider.get(), (AnalogPortSource) analogPortSourceProvider.get(), (ControlSource) controlSourceProvider.get(), (SparkControlCommandHelper) sparkControlCommandHelperProvider.get(), (Context) contextProvider.get(), (JamUpDeviceFinder) deviceFinderProvider.get());
  }
}
