/*
 * Fixed gain preset; only its output gain is computed, from the low gain.
 */
package app.menu;

public final class EqPresetBoost implements EqGains {

  private final float highGain = 0.5f;
  private final float midGain = 0.325f;
  private final float lowGain = 0.56f;
  /**
   * Computed once per instance: 0.56f * 0.7943f gives about 0.4448.
   */
  private final float outputGain = this.getLowGain() * 0.7943f;

  
  public float getLowGain() {
    return this.lowGain;
  }
  
  public float getOutputGain() {
    return this.outputGain;
  }
  
  public float getMidGain() {
    return this.midGain;
  }
  
  public float getHighGain() {
    return this.highGain;
  }
}
