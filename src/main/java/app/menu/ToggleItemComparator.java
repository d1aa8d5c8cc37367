/*
 * Field-less singleton DiffItem whose item, content and payload checks all run through
 * DiffItem.DefaultImpls.
 */
package app.menu;

import app.multitype.DiffItem;

public final class ToggleItemComparator implements DiffItem  {
  public static final ToggleItemComparator INSTANCE = new ToggleItemComparator();;

  /**
   * Blocks outside construction, so callers must share INSTANCE. Because equals is not overridden,
   * every reference compares equal to every other.
   */
  private ToggleItemComparator() {
  }

  public java.lang.Object computeChangePayload(ToggleItemComparator other) {
    return DiffItem.DefaultImpls.getChangePayload(this, other);
  }
  public boolean isSameContentAs(ToggleItemComparator other) {
    return DiffItem.DefaultImpls.isSameContent(this, other);
  }
  public boolean isSameItemAs(ToggleItemComparator other) {
    return DiffItem.DefaultImpls.isSameItem(this, other);
  }
  /**
   * Casting here means any DiffItem of another class throws ClassCastException. getChangePayload
   * and isSameContent cast the same way.
   */
  public boolean isSameItem(DiffItem other) {
    return this.isSameItemAs(((ToggleItemComparator)other));
  }
  public java.lang.Object getChangePayload(DiffItem other) {
    return this.computeChangePayload(((ToggleItemComparator)other));
  }
  public boolean isSameContentAny(java.lang.Object other) {
    return DiffItem.DefaultImpls.isSameContentAny(this, other);
  }
  public boolean isSameItemAny(java.lang.Object other) {
    return DiffItem.DefaultImpls.isSameItemAny(this, other);
  }
  public java.lang.Object getChangePayloadAny(java.lang.Object other) {
    return DiffItem.DefaultImpls.getChangePayloadAny(this, other);
  }
  public boolean isSameContent(DiffItem other) {
    return this.isSameContentAs(((ToggleItemComparator)other));
  }
}
