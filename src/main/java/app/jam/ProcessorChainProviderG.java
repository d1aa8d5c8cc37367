/*
 * Holds a seventeen-mapper list built once per instance and returned unchanged by getFactories.
 * After the save-song mapper it lists SwitchItemMapper and LineOutLinkItemMapper, then battery,
 * device info, delete, duplicate and spacer, with three separate DividerItemMapper instances
 * between the groups.
 */
package app.jam;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ProcessorChainProviderG implements MenuItemProvider {
   private final List processors = CollectionsKt.listOf(new AudioProcessor[]{new ProductImageItemMapper(), new ConnectionItemMapper(), new ConnectionItemMapper2(), new DividerItemMapper(), new SaveSongItemMapper(), new SwitchItemMapper(), new LineOutLinkItemMapper(), new DividerItemMapper(), new BatteryItemMapper(), new DeviceDetailNameItemMapper(), new DeviceModelItemMapper(), new FirmwareItemMapper(), new DeviceItemMapper(), new DividerItemMapper(), new DeleteItemMapper(), new DuplicateItemMapper(), new SpacerItemMapper()});

   @Override
   public List getFactories() {
      return this.processors;
   }
}
