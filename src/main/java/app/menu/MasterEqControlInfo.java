/*
 * Immutable snapshot of four float gains (low, mid, high and output) used as a diffable list item.
 * equals and hashCode cover all four, and diff checks go to DiffItem.DefaultImpls.
 */
package app.menu;

import app.multitype.DiffItem;

public final class MasterEqControlInfo implements DiffItem {
  private final float low;
  private final float mid;
  private final float high;
  /**
   * Has no getter; it only takes part in equals, hashCode and toString.
   */
  private final float output;
  
  public MasterEqControlInfo(float low, float mid, float high, float output) {
    this.low = low;
    this.mid = mid;
    this.high = high;
    this.output = output;
  }
  
  public final float getLow() {
    return this.low;
  }
  
  public final float getMid() {
    return this.mid;
  }
  
  public final float getHigh() {
    return this.high;
  }
  
  public boolean equals(java.lang.Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof app.menu.MasterEqControlInfo)) {
      return false;
    }
    var the = (MasterEqControlInfo) other;
    // Unlike ==, Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f. This
    // keeps equals consistent with Float.hashCode.
    if (Float.compare(this.low, the.low) != 0) {
      return false;
    }
    if (Float.compare(this.mid, the.mid) != 0) {
      return false;
    }
    if (Float.compare(this.high, the.high) != 0) {
      return false;
    }
    if (Float.compare(this.output, the.output) != 0) {
      return false;
    }
    return true;
  }
  public java.lang.Object computeChangePayload(MasterEqControlInfo other) {
    return DiffItem.DefaultImpls.getChangePayload(this, other);
  }
  public boolean isSameItemAs(MasterEqControlInfo other) {
    return DiffItem.DefaultImpls.isSameItem(this, other);
  }
  public int hashCode() {
    // Folds the four hashes in field order with multiplier 31, so swapping two gain values usually
    // changes the hash.
    return (((Float.hashCode(this.low) * 31 + Float.hashCode(this.mid)) * 31 + Float.hashCode(this.high)) * 31 + Float.hashCode(this.output));
  }
  public boolean isSameContentAs(MasterEqControlInfo other) {
    return DiffItem.DefaultImpls.isSameContent(this, other);
  }
  public java.lang.Object getChangePayloadAny(java.lang.Object other) {
    return DiffItem.DefaultImpls.getChangePayloadAny(this, other);
  }
  /**
   * Casts first, so pairing this with another DiffItem class throws ClassCastException.
   * isSameContent and isSameItem do the same.
   */
  public java.lang.Object getChangePayload(DiffItem other) {
    return this.computeChangePayload(((MasterEqControlInfo)other));
  }
  public boolean isSameContent(DiffItem other) {
    return this.isSameContentAs(((MasterEqControlInfo)other));
  }
  public boolean isSameItem(DiffItem other) {
    return this.isSameItemAs(((MasterEqControlInfo)other));
  }
  public boolean isSameContentAny(java.lang.Object other) {
    return DiffItem.DefaultImpls.isSameContentAny(this, other);
  }
  public boolean isSameItemAny(java.lang.Object other) {
    return DiffItem.DefaultImpls.isSameItemAny(this, other);
  }
  public java.lang.String toString() {
    // Prints all four gains, for example low=0.45, mid=0.35, high=0.6, output=0.21 for the default
    // preset values.
    return "MasterEQControlInfo(low=" + this.low + ", mid=" + this.mid + ", high=" + this.high + ", output=" + this.output + ")";
  }
}
