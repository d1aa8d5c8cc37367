package app.menu;

import app.multitype.DiffItem;

/**
 * A row with a name, a description and a progress value (shown by BatteryIconDelegate as a
 * percentage).
 */
public abstract class AbstractSliderInfo implements DiffItem {
    public abstract String getName();

    public abstract String getDescription();

    public abstract int getProgress();
}
