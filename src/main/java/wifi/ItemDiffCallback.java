/*
 * Stateless singleton DiffItem. Its typed methods cast the other item to ItemDiffCallback and hand
 * it, with this instance as the old item, to DiffItem.DefaultImpls. The Any variants pass the raw
 * object straight to the matching DefaultImpls method. The private constructor keeps INSTANCE as
 * the only instance.
 */
package wifi;

import app.multitype.DiffItem;

public final class ItemDiffCallback implements DiffItem<DiffItem> {
    public static final ItemDiffCallback INSTANCE = new ItemDiffCallback();

    private ItemDiffCallback() {
    }

    @Override
    public Object getChangePayload(DiffItem newItem) {
        // The cast throws ClassCastException for any DiffItem that is not an ItemDiffCallback, so
        // in practice the only item accepted is INSTANCE; the same holds for isSameContent and
        // isSameItem.
        return changePayloadOf((ItemDiffCallback) newItem);
    }

    @Override
    public Object getChangePayloadAny(Object obj) {
        return DiffItem.DefaultImpls.getChangePayloadAny(this, obj);
    }

    @Override
    public boolean isSameContent(DiffItem newItem) {
        return sameContentAs((ItemDiffCallback) newItem);
    }

    @Override
    public boolean isSameContentAny(Object obj) {
        return DiffItem.DefaultImpls.isSameContentAny(this, obj);
    }

    @Override
    public boolean isSameItem(DiffItem newItem) {
        return sameItemAs((ItemDiffCallback) newItem);
    }

    @Override
    public boolean isSameItemAny(Object obj) {
        return DiffItem.DefaultImpls.isSameItemAny(this, obj);
    }

    /**
     * All typed comparisons are delegated to DiffItem.DefaultImpls, with this singleton as the
     * old item.
     */
    public Object changePayloadOf(ItemDiffCallback itemDiffCallback) {
        return DiffItem.DefaultImpls.getChangePayload(this, itemDiffCallback);
    }

    public boolean sameContentAs(ItemDiffCallback itemDiffCallback) {
        return DiffItem.DefaultImpls.isSameContent(this, itemDiffCallback);
    }

    public boolean sameItemAs(ItemDiffCallback itemDiffCallback) {
        return DiffItem.DefaultImpls.isSameItem(this, itemDiffCallback);
    }
}
