/*
 * Stateless singleton DiffItem with no fields. Every diff check is handed to DiffItem.DefaultImpls
 * along with this instance.
 */
package app.menu;

import app.multitype.DiffItem;

public final class MicSwitchItemComparator implements DiffItem  {
  public static final MicSwitchItemComparator INSTANCE = new MicSwitchItemComparator();;
  
  /**
   * The constructor is private, so INSTANCE is the only object. Since equals is inherited from
   * Object, any two references to it compare equal.
   */
  private MicSwitchItemComparator() {
  }

  public boolean isSameContentAny(java.lang.Object other) {
    return DiffItem.DefaultImpls.isSameContentAny(this, other);
  }
  public boolean isSameItemAs(MicSwitchItemComparator other) {
    return DiffItem.DefaultImpls.isSameItem(this, other);
  }
  /**
   * The cast throws ClassCastException for any other DiffItem class. A null passes the cast and
   * reaches DiffItem.DefaultImpls.
   */
  public boolean isSameItem(DiffItem other) {
    return this.isSameItemAs(((MicSwitchItemComparator)other));
  }
  public java.lang.Object computeChangePayload(MicSwitchItemComparator other) {
    return DiffItem.DefaultImpls.getChangePayload(this, other);
  }
  public boolean isSameContentAs(MicSwitchItemComparator other) {
    return DiffItem.DefaultImpls.isSameContent(this, other);
  }
  public java.lang.Object getChangePayloadAny(java.lang.Object other) {
    return DiffItem.DefaultImpls.getChangePayloadAny(this, other);
  }
  public java.lang.Object getChangePayload(DiffItem other) {
    return this.computeChangePayload(((MicSwitchItemComparator)other));
  }
  public boolean isSameItemAny(java.lang.Object other) {
    return DiffItem.DefaultImpls.isSameItemAny(this, other);
  }
  public boolean isSameContent(DiffItem other) {
    return this.isSameContentAs(((MicSwitchItemComparator)other));
  }
}
