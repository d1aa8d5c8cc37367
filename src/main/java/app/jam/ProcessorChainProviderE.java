/*
 * Holds a nineteen-mapper list built once per instance and returned unchanged by getFactories.
 * Unlike provider C it has no device-name or share mapper, puts a HeaderItemMapper after
 * DualToggleItemMapper, and places a RenameItemMapper between the delete and duplicate mappers.
 */
package app.jam;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ProcessorChainProviderE implements MenuItemProvider {
   private final List processors = CollectionsKt.listOf(new AudioProcessor[]{new ProductImageItemMapper(), new ConnectionItemMapper(), new ConnectionItemMapper2(), new DividerItemMapper(), new SaveSongItemMapper(), new ToggleItemMapper(), new DualToggleItemMapper(), new HeaderItemMapper(), new DividerItemMapper(), new BatteryItemMapper(), new DeviceDetailNameItemMapper(), new DeviceModelItemMapper(), new FirmwareItemMapper(), new DeviceItemMapper(), new DividerItemMapper(), new DeleteItemMapper(), new RenameItemMapper(), new DuplicateItemMapper(), new SpacerItemMapper()});

   @Override
   public List getFactories() {
      return this.processors;
   }
}
