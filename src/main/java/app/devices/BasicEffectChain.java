/*
 * Supplies a fixed list of seven EffectStep objects, each of which turns a DeviceDetailState into
 * a DiffItem through apply; getItems returns that one list.
 */
package app.devices;

import java.util.List;

public final class BasicEffectChain implements DetailItemSource {
    /**
     * The list is built once per instance, and its two DividerItemFactory entries are separate
     * objects.
     */
    private final List<EffectStep> steps = kotlin.collections.m_2.n(new EffectStep[]{
            new ImageItemFactory(),
            new ToneControlItemFactory(),
            new AudioConnectionItemFactory(),
            new DividerItemFactory(),
            new NameItemFactory(),
            new DividerItemFactory(),
            new EmptyItemFactory()
    });

    @Override
    public List<EffectStep> getItems() {
        return steps;
    }
}
