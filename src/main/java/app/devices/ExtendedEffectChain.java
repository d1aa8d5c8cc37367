/*
 * Supplies a fixed list of eleven EffectStep objects that map a DeviceDetailState to DiffItems;
 * getItems returns the single list built per instance.
 */
package app.devices;

import java.util.List;

public final class ExtendedEffectChain implements DetailItemSource {
    /**
     * Compared with the basic chain, it adds model, firmware, serial and text steps; the two
     * dividers are distinct instances.
     */
    private final List<EffectStep> steps = kotlin.collections.m_2.n(new EffectStep[]{
            new ImageItemFactory(),
            new ToneControlItemFactory(),
            new AudioConnectionItemFactory(),
            new DividerItemFactory(),
            new NameItemFactory(),
            new ModelItemFactory(),
            new FirmwareRowFactory(),
            new SerialItemFactory(),
            new DividerItemFactory(),
            new TextItemFactory(),
            new EmptyItemFactory()
    });

    @Override
    public List<EffectStep> getItems() {
        return steps;
    }
}
