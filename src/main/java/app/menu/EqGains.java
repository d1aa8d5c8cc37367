/*
 * Contract for a set of low, mid, high and output float gains.
 */
package app.menu;

public interface EqGains {
  float getLowGain();
  float getOutputGain();
  float getMidGain();
  float getHighGain();
}
