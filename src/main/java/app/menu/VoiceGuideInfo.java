/*
 * Immutable single-flag list item. Equality and hash depend only on isOn, while diffing is
 * delegated to DiffItem.DefaultImpls.
 */
package app.menu;

import app.multitype.DiffItem;

public final class VoiceGuideInfo implements DiffItem {
  private final boolean isOn;
  
  public VoiceGuideInfo(boolean isOn) {
    this.isOn = isOn;
  }
  
  public final boolean isOn() {
    return this.isOn;
  }
  
  /**
   * Only two distinct values exist, on and off, so any two items with the same flag are equal.
   */
  public boolean equals(java.lang.Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof app.menu.VoiceGuideInfo)) {
      return false;
    }
    var voiceGuideInfo = (app.menu.VoiceGuideInfo) other;
    if (this.isOn != voiceGuideInfo.isOn) {
      return false;
    }
    return true;
  }

  public java.lang.Object getChangePayloadAny(java.lang.Object other) {
    return DiffItem.DefaultImpls.getChangePayloadAny(this, other);
  }
  public boolean isSameContentAny(java.lang.Object other) {
    return DiffItem.DefaultImpls.isSameContentAny(this, other);
  }
  /**
   * Boolean.hashCode gives 1231 for true and 1237 for false, which matches equals.
   */
  public int hashCode() {
    return Boolean.hashCode(this.isOn);
  }
  public boolean isSameItemAs(VoiceGuideInfo other) {
    return DiffItem.DefaultImpls.isSameItem(this, other);
  }
  public boolean isSameContentAs(VoiceGuideInfo other) {
    return DiffItem.DefaultImpls.isSameContent(this, other);
  }
  /**
   * Casts to VoiceGuideInfo, so another DiffItem class throws ClassCastException. isSameContent
   * and isSameItem cast the same way.
   */
  public java.lang.Object getChangePayload(DiffItem other) {
    return this.computeChangePayload(((VoiceGuideInfo)other));
  }
  public boolean isSameItemAny(java.lang.Object other) {
    return DiffItem.DefaultImpls.isSameItemAny(this, other);
  }

  public boolean isSameContent(DiffItem other) {
    return this.isSameContentAs(((VoiceGuideInfo)other));
  }
  /**
   * Returns the DiffItem.DefaultImpls payload for the pair unchanged.
   */
  public java.lang.Object computeChangePayload(VoiceGuideInfo other) {
    return DiffItem.DefaultImpls.getChangePayload(this, other);
  }
  public boolean isSameItem(DiffItem other) {
    return this.isSameItemAs(((VoiceGuideInfo)other));
  }
  /**
   * Yields VoiceGuideInfo(isOn=true) or VoiceGuideInfo(isOn=false).
   */
  public java.lang.String toString() {
    return "VoiceGuideInfo(isOn=" + this.isOn + ")";
  }
}
