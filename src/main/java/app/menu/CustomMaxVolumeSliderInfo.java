/*
 * Immutable list item holding one int value. Equality, hash and text come from that value alone.
 * Every item, content and payload check is handed to DiffItem.DefaultImpls together with this
 * instance.
 */
package app.menu;

import app.multitype.DiffItem;

public final class CustomMaxVolumeSliderInfo implements DiffItem {
  private final int value;
  
  public CustomMaxVolumeSliderInfo(int value) {
    this.value = value;
  }
  
  public final int getValue() {
    return this.value;
  }
  
  /**
   * Equal only to another CustomMaxVolumeSliderInfo with the same value. The class is final, so no
   * subclass can share this equality.
   */
  public boolean equals(java.lang.Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof app.menu.CustomMaxVolumeSliderInfo)) {
      return false;
    }
    var customMaxVolumeSliderInfo = (CustomMaxVolumeSliderInfo) other;
    if (this.value != customMaxVolumeSliderInfo.value) {
      return false;
    }
    return true;
  }
  /**
   * Typed entry point that the DiffItem overload below reaches after its cast; it adds no logic of
   * its own.
   */
  public boolean isSameContentAs(CustomMaxVolumeSliderInfo other) {
    return DiffItem.DefaultImpls.isSameContent(this, other);
  }
  public boolean isSameItemAs(CustomMaxVolumeSliderInfo other) {
    return DiffItem.DefaultImpls.isSameItem(this, other);
  }
  public boolean isSameContentAny(java.lang.Object other) {
    return DiffItem.DefaultImpls.isSameContentAny(this, other);
  }
  /**
   * Integer.hashCode returns the int itself, so value 7 hashes to 7, which keeps it consistent
   * with equals.
   */
  public int hashCode() {
    return Integer.hashCode(this.value);
  }
  public boolean isSameItemAny(java.lang.Object other) {
    return DiffItem.DefaultImpls.isSameItemAny(this, other);
  }
  /**
   * The cast runs before delegation, so passing a DiffItem of another class throws
   * ClassCastException. The same holds for isSameContent and isSameItem.
   */
  public java.lang.Object getChangePayload(DiffItem other) {
    return this.computeChangePayload(((CustomMaxVolumeSliderInfo)other));
  }
  public boolean isSameContent(DiffItem other) {
    return this.isSameContentAs(((CustomMaxVolumeSliderInfo)other));
  }
  public boolean isSameItem(DiffItem other) {
    return this.isSameItemAs(((CustomMaxVolumeSliderInfo)other));
  }
  public java.lang.Object getChangePayloadAny(java.lang.Object other) {
    return DiffItem.DefaultImpls.getChangePayloadAny(this, other);
  }
  /**
   * Returns whatever DiffItem.DefaultImpls.getChangePayload gives for the pair; this class builds
   * no payload itself.
   */
  public java.lang.Object computeChangePayload(CustomMaxVolumeSliderInfo other) {
    return DiffItem.DefaultImpls.getChangePayload(this, other);
  }
  public java.lang.String toString() {
    return "CustomMaxVolumeSliderInfo(value=" + this.value + ")";
  }
}
