/*
 * Builds the mapper list in the constructor, and getFactories returns that same list afterwards.
 * Two entries depend on AppConfig.INSTANCE.isProEnabled(): each becomes null when the flag is
 * false, and listOfNotNull then drops the nulls. The list therefore holds 20 mappers with the flag
 * on and 18 with it off. The flag is read only during construction, so an instance keeps the shape
 * it was built with.
 */
package app.jam;

import com.ixbevik.spark.utilities.AppConfig;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ProcessorChainProviderF implements MenuItemProvider {
   private final List processors;

   public ProcessorChainProviderF() {
      ProductImageItemMapper productImageItemMapper = new ProductImageItemMapper();
      ConnectionItemMapper connectionItemMapper = new ConnectionItemMapper();
      ConnectionItemMapper2 connectionItemMapper2 = new ConnectionItemMapper2();
      DividerItemMapper dividerItemMapper = new DividerItemMapper();
      SaveSongItemMapper saveSongItemMapper = new SaveSongItemMapper();
      PlaceholderItemMapper placeholderItemMapper = new PlaceholderItemMapper();
      CountItemMapper countItemMapper = new CountItemMapper();
      AppConfig appConfig = AppConfig.INSTANCE;
      // The count and cab-sim bypass items are only listed when isProEnabled() holds
      CountItemMapper optionalCountItemMapper = !appConfig.isProEnabled() ? null : countItemMapper;
      ToggleItemMapper2 toggleItemMapper2 = new ToggleItemMapper2();
      CabSimBypassItemMapper cabSimBypassItemMapper = new CabSimBypassItemMapper();
      // listOfNotNull keeps the others in their written order. For example, with the flag off,
      // ToggleItemMapper2 directly follows PlaceholderItemMapper, and the next DividerItemMapper
      // directly follows ToggleItemMapper2.
      this.processors = CollectionsKt.listOfNotNull(new AudioProcessor[]{productImageItemMapper, connectionItemMapper, connectionItemMapper2, dividerItemMapper, saveSongItemMapper, placeholderItemMapper, optionalCountItemMapper, toggleItemMapper2, appConfig.isProEnabled() ? cabSimBypassItemMapper : null, new DividerItemMapper(), new MasterEqItemMapper(), new DividerItemMapper(), new BatteryItemMapper(), new DeviceDetailNameItemMapper(), new DeviceModelItemMapper(), new FirmwareItemMapper(), new DeviceItemMapper(), new DividerItemMapper(), new DeleteItemMapper(), new SpacerItemMapper()});
   }

   @Override
   public List getFactories() {
      return this.processors;
   }
}
