package app.menu;

import app.multitype.DiffItem;

/**
 * A battery row: its name, an optional description and the level in percent.
 */
public abstract class AbstractSliderInfo implements DiffItem {
  public abstract String getName();

  public abstract String getDescription();

  public abstract int getProgress();
}
