/*
 * Supplies a fixed list of nineteen EffectStep objects, each mapping a DeviceDetailState to a
 * DiffItem through apply; getItems returns the same list instance on every call.
 */
package app.devices;

import java.util.List;

public final class FullEffectChain implements DetailItemSource {
    /**
     * Between the first two dividers it runs name row, action, checkable, boolean and toggle
     * steps. FullEffectChainLite has the same list minus BooleanItemFactory, and its three
     * dividers are distinct objects.
     */
    private final List<EffectStep> steps = kotlin.collections.m_2.n(new EffectStep[]{
            new ImageItemFactory(),
            new ToneControlItemFactory(),
            new AudioConnectionItemFactory(),
            new DividerItemFactory(),
            new NameRowFactory(),
            new ActionItemFactory(),
            new CheckableItemFactory(),
            new BooleanItemFactory(),
            new ToggleRowFactory(),
            new DividerItemFactory(),
            new BatteryItemFactory(),
            new NameItemFactory(),
            new ModelItemFactory(),
            new FirmwareRowFactory(),
            new SerialItemFactory(),
            new DividerItemFactory(),
            new UncheckedItemFactory(),
            new TextItemFactory(),
            new EmptyItemFactory()
    });

    @Override
    public List<EffectStep> getItems() {
        return steps;
    }
}
