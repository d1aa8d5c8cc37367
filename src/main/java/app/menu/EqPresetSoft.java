/*
 * Fixed gain preset that matches the default one except for high gain 0.45 and output 0.23.
 */
package app.menu;

public final class EqPresetSoft implements EqGains {

  /**
   * Equal to lowGain here, so the low and high bands get the same setting.
   */
  private final float highGain = 0.45f;
  private final float midGain = 0.35f;
  private final float lowGain = 0.45f;
  private final float outputGain = 0.23f;
  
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
