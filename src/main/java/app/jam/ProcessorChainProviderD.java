/*
 * Holds an eighteen-mapper list created once per instance and returned unchanged by getFactories.
 * The list matches provider C's except that ToggleItemMapper is absent, so DualToggleItemMapper
 * follows SaveSongItemMapper directly and the order of the rest is kept.
 */
package app.jam;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ProcessorChainProviderD implements MenuItemProvider {
   private final List processors = CollectionsKt.listOf(new AudioProcessor[]{new ProductImageItemMapper(), new ConnectionItemMapper(), new ConnectionItemMapper2(), new DividerItemMapper(), new DeviceNameItemMapper(), new ShareItemMapper(), new SaveSongItemMapper(), new DualToggleItemMapper(), new DividerItemMapper(), new BatteryItemMapper(), new DeviceDetailNameItemMapper(), new DeviceModelItemMapper(), new FirmwareItemMapper(), new DeviceItemMapper(), new DividerItemMapper(), new DeleteItemMapper(), new DuplicateItemMapper(), new SpacerItemMapper()});

   @Override
   public List getFactories() {
      return this.processors;
   }
}
