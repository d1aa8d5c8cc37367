/*
 * Holds a nineteen-mapper list, created once per instance and returned unchanged by getFactories.
 * Callers get the mappers in the order written, with three separate DividerItemMapper instances
 * splitting the list into groups that run from image and connection through the name, share, save
 * and toggles, battery and device info, to delete, duplicate and spacer.
 */
package app.jam;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ProcessorChainProviderC implements MenuItemProvider {
   private final List processors = CollectionsKt.listOf(new AudioProcessor[]{new ProductImageItemMapper(), new ConnectionItemMapper(), new ConnectionItemMapper2(), new DividerItemMapper(), new DeviceNameItemMapper(), new ShareItemMapper(), new SaveSongItemMapper(), new ToggleItemMapper(), new DualToggleItemMapper(), new DividerItemMapper(), new BatteryItemMapper(), new DeviceDetailNameItemMapper(), new DeviceModelItemMapper(), new FirmwareItemMapper(), new DeviceItemMapper(), new DividerItemMapper(), new DeleteItemMapper(), new DuplicateItemMapper(), new SpacerItemMapper()});

   @Override
   public List getFactories() {
      return this.processors;
   }
}
