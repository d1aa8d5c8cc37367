/*
 * Builds one fixed, ordered list of seven AudioProcessor mappers per instance, and getFactories
 * returns that same list on every call. Two separate DividerItemMapper objects appear in it.
 */
package app.jam;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ProcessorChainProviderA implements MenuItemProvider {
   private final List processors = CollectionsKt.listOf(new AudioProcessor[]{new ProductImageItemMapper(), new ConnectionItemMapper(), new ConnectionItemMapper2(), new DividerItemMapper(), new DeviceDetailNameItemMapper(), new DividerItemMapper(), new SpacerItemMapper()});

   @Override
   public List getFactories() {
      return this.processors;
   }
}
