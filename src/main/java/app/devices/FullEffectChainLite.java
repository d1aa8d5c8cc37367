package app.devices;

import java.util.List;

/**
 * Supplies a fixed list of eighteen EffectStep objects, each turning a DeviceDetailState into a
 * DiffItem; getItems returns the list built once per instance.
 */
public final class FullEffectChainLite implements DetailItemSource {
    /**
     * This is FullEffectChain without BooleanItemFactory; everything else, including the three
     * separate dividers, matches it.
     */
    private final List<EffectStep> steps = kotlin.collections.m_2.n(new EffectStep[]{
            new ImageItemFactory(),
            new ToneControlItemFactory(),
            new AudioConnectionItemFactory(),
            new DividerItemFactory(),
            new NameRowFactory(),
            new ActionItemFactory(),
            new CheckableItemFactory(),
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
