/*
 * Fixed gain preset; each getter returns a literal, so all instances hold the same four values.
 */
package app.menu;

public final class EqPresetDefault implements EqGains {



  private final float highGain = 0.6f;
  private final float midGain = 0.35f;
  private final float lowGain = 0.45f;
  /**
   * Written directly rather than derived from the low gain.
   */
  private final float outputGain = 0.21f;
  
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
