/*
 * Holds an eleven-mapper list built once per instance and returned unchanged by getFactories.
 * Compared with provider A it adds model, firmware and device mappers after the detail-name
 * mapper, and a duplicate mapper before the spacer.
 */
package app.jam;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ProcessorChainProviderB implements MenuItemProvider {
   private final List processors = CollectionsKt.listOf(new AudioProcessor[]{new ProductImageItemMapper(), new ConnectionItemMapper(), new ConnectionItemMapper2(), new DividerItemMapper(), new DeviceDetailNameItemMapper(), new DeviceModelItemMapper(), new FirmwareItemMapper(), new DeviceItemMapper(), new DividerItemMapper(), new DuplicateItemMapper(), new SpacerItemMapper()});

   @Override
   public List getFactories() {
      return this.processors;
   }
}
