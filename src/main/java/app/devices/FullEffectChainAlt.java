package app.devices;

import java.util.List;

/**
 * Supplies a fixed list of nineteen EffectStep objects that map a DeviceDetailState to DiffItems;
 * getItems returns the one list created with the instance.
 */
public final class FullEffectChainAlt implements DetailItemSource {
    /**
     * Compared with FullEffectChain, it drops NameRowFactory and ActionItemFactory and adds
     * PlainItemFactory and ExtraDetailItemFactory, so the count stays at nineteen.
     */
    private final List<EffectStep> steps = kotlin.collections.m_2.n(new EffectStep[]{
            new ImageItemFactory(),
            new ToneControlItemFactory(),
            new AudioConnectionItemFactory(),
            new DividerItemFactory(),
            new CheckableItemFactory(),
            new BooleanItemFactory(),
            new ToggleRowFactory(),
            new PlainItemFactory(),
            new DividerItemFactory(),
            new BatteryItemFactory(),
            new NameItemFactory(),
            new ModelItemFactory(),
            new FirmwareRowFactory(),
            new SerialItemFactory(),
            new DividerItemFactory(),
            new UncheckedItemFactory(),
            new ExtraDetailItemFactory(),
            new TextItemFactory(),
            new EmptyItemFactory()
    });

    @Override
    public List<EffectStep> getItems() {
        return steps;
    }
}
