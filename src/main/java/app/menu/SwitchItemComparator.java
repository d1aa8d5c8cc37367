/*
 * Stateless singleton DiffItem. Every overload either casts and forwards to a typed method or
 * calls DiffItem.DefaultImpls directly.
 */
package app.menu;

import app.multitype.DiffItem;

public final class SwitchItemComparator implements DiffItem  {
  public static final SwitchItemComparator INSTANCE = new SwitchItemComparator();;
  
  /**
   * Being private, this leaves INSTANCE as the sole object. Identity equality from Object
   * therefore makes all references equal.
   */
  private SwitchItemComparator() {
  }

  public java.lang.Object computeChangePayload(SwitchItemComparator other) {
    return DiffItem.DefaultImpls.getChangePayload(this, other);
  }
  public boolean isSameContentAs(SwitchItemComparator other) {
    return DiffItem.DefaultImpls.isSameContent(this, other);
  }
  public boolean isSameItemAs(SwitchItemComparator other) {
    return DiffItem.DefaultImpls.isSameItem(this, other);
  }
  /**
   * The cast fails with ClassCastException when the other item belongs to a different DiffItem
   * class. isSameContent and isSameItem behave the same.
   */
  public java.lang.Object getChangePayload(DiffItem other) {
    return this.computeChangePayload(((SwitchItemComparator)other));
  }
  public java.lang.Object getChangePayloadAny(java.lang.Object other) {
    return DiffItem.DefaultImpls.getChangePayloadAny(this, other);
  }
  public boolean isSameContent(DiffItem other) {
    return this.isSameContentAs(((SwitchItemComparator)other));
  }
  public boolean isSameContentAny(java.lang.Object other) {
    return DiffItem.DefaultImpls.isSameContentAny(this, other);
  }
  public boolean isSameItem(DiffItem other) {
    return this.isSameItemAs(((SwitchItemComparator)other));
  }
  public boolean isSameItemAny(java.lang.Object other) {
    return DiffItem.DefaultImpls.isSameItemAny(this, other);
  }
}
