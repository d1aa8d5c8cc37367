package app.menu;

import app.multitype.DiffItem;

/**
 * Declares no members. It only marks subclasses as DiffItem implementations.
 */
public abstract class AbstractSliderInfo implements DiffItem {
}
