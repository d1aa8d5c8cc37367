/*
 * Immutable pair of flags, isEnable and isOn, used as a diffable list item. Identity, content and
 * payload checks go through DiffItem.DefaultImpls.
 */
package app.menu;

import app.multitype.DiffItem;

public final class HiZModeInfo implements DiffItem {
  /**
   * Independent of isOn; the constructor accepts all four combinations.
   */
  private final boolean isEnable;
  private final boolean isOn;
  
  public HiZModeInfo(boolean isEnable, boolean isOn) {
    this.isEnable = isEnable;
    this.isOn = isOn;
  }
  
  public final boolean isEnable() {
    return this.isEnable;
  }
  
  public final boolean isOn() {
    return this.isOn;
  }
  /**
   * Both flags must match, so (true, false) and (false, true) are not equal.
   */
  public boolean equals(java.lang.Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof app.menu.HiZModeInfo)) {
      return false;
    }
    var hiZModeInfo = (HiZModeInfo) other;
    if (this.isEnable != hiZModeInfo.isEnable) {
      return false;
    }
    if (this.isOn != hiZModeInfo.isOn) {
      return false;
    }
    return true;
  }
  public boolean isSameItemAs(HiZModeInfo other) {
    return DiffItem.DefaultImpls.isSameItem(this, other);
  }
  /**
   * Combines the flags with the multiplier 31. For (true, false), Boolean.hashCode gives 1231 and
   * 1237, so 1231 * 31 + 1237 = 39398.
   */
  public int hashCode() {
    return Boolean.hashCode(this.isEnable) * 31 + Boolean.hashCode(this.isOn);
  }
  public java.lang.Object getChangePayloadAny(java.lang.Object other) {
    return DiffItem.DefaultImpls.getChangePayloadAny(this, other);
  }
  public boolean isSameContentAs(HiZModeInfo other) {
    return DiffItem.DefaultImpls.isSameContent(this, other);
  }
  /**
   * The cast means a DiffItem of another class raises ClassCastException here, as it does in
   * isSameContent and isSameItem.
   */
  public java.lang.Object getChangePayload(DiffItem other) {
    return this.computeChangePayload(((HiZModeInfo)other));
  }
  public boolean isSameContent(DiffItem other) {
    return this.isSameContentAs(((HiZModeInfo)other));
  }
  public boolean isSameItem(DiffItem other) {
    return this.isSameItemAs(((HiZModeInfo)other));
  }
  public boolean isSameContentAny(java.lang.Object other) {
    return DiffItem.DefaultImpls.isSameContentAny(this, other);
  }
  public java.lang.Object computeChangePayload(HiZModeInfo other) {
    return DiffItem.DefaultImpls.getChangePayload(this, other);
  }
  public boolean isSameItemAny(java.lang.Object other) {
    return DiffItem.DefaultImpls.isSameItemAny(this, other);
  }
  /**
   * Prints both flags, for example HiZModeInfo(isEnable=true, isOn=false).
   */
  public java.lang.String toString() {
    return "HiZModeInfo(isEnable=" + this.isEnable + ", isOn=" + this.isOn + ")";
  }
}
