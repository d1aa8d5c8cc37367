/*
 * Immutable list item wrapping one int resource id. Equality, hash and text all derive from that
 * id, and diffing is delegated to DiffItem.DefaultImpls.
 */
package app.menu;

import app.multitype.DiffItem;

public final class DeviceDetailImage implements DiffItem {
  private final int imgResId;
  
  public DeviceDetailImage(int imgResId) {
    this.imgResId = imgResId;
  }
  
  public final int getImgResId() {
    return this.imgResId;
  }
  
  /**
   * Two images are equal exactly when their imgResId values match.
   */
  public boolean equals(java.lang.Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof app.menu.DeviceDetailImage)) {
      return false;
    }
    var deviceDetailImage = (DeviceDetailImage) other;
    if (this.imgResId != deviceDetailImage.imgResId) {
      return false;
    }
    return true;
  }
  
  public boolean isSameItemAs(DeviceDetailImage other) {
    return DiffItem.DefaultImpls.isSameItem(this, other);
  }
  
  public boolean isSameContentAny(java.lang.Object other) {
    return DiffItem.DefaultImpls.isSameContentAny(this, other);
  }
  
  public java.lang.String toString() {
    return "DeviceDetailImage(imgResId=" + this.imgResId + ")";
  }
  
  public java.lang.Object getChangePayloadAny(java.lang.Object other) {
    return DiffItem.DefaultImpls.getChangePayloadAny(this, other);
  }
  
  /**
   * The cast throws ClassCastException if this is paired with another DiffItem class.
   * getChangePayload and isSameItem cast the same way.
   */
  public boolean isSameContent(DiffItem other) {
    return this.isSameContentAs(((DeviceDetailImage)other));
  }
  
  /**
   * Integer.hashCode returns the int itself, so id 42 hashes to 42, consistent with equals.
   */
  public int hashCode() {
    return Integer.hashCode(this.imgResId);
  }
  
  public boolean isSameContentAs(DeviceDetailImage other) {
    return DiffItem.DefaultImpls.isSameContent(this, other);
  }
  
  public java.lang.Object getChangePayload(DiffItem other) {
    return this.computeChangePayload(((DeviceDetailImage)other));
  }
  
  /**
   * Returns the DiffItem.DefaultImpls payload for the pair unchanged; this class adds no payload
   * of its own.
   */
  public java.lang.Object computeChangePayload(DeviceDetailImage other) {
    return DiffItem.DefaultImpls.getChangePayload(this, other);
  }
  
  public boolean isSameItem(DiffItem other) {
    return this.isSameItemAs(((DeviceDetailImage)other));
  }
  
  public boolean isSameItemAny(java.lang.Object other) {
    return DiffItem.DefaultImpls.isSameItemAny(this, other);
  }
}
