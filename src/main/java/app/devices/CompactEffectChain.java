/*
 * Supplies a fixed list of seventeen EffectStep objects, each turning a DeviceDetailState into a
 * DiffItem through apply; getItems returns the one list built when the instance is created.
 */
package app.devices;

import java.util.List;

public final class CompactEffectChain implements DetailItemSource {
    /**
     * DividerItemFactory appears three times as distinct instances. Like the other chains here,
     * the list opens with image, tone control, audio connection and divider steps, and ends with
     * EmptyItemFactory.
     */
    private final List<EffectStep> steps = kotlin.collections.m_2.n(new EffectStep[]{
            new ImageItemFactory(),
            new ToneControlItemFactory(),
            new AudioConnectionItemFactory(),
            new DividerItemFactory(),
            new CheckableItemFactory(),
            new VolumeRowFactory(),
            new InfoRowFactory(),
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
