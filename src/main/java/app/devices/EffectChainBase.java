/*
 * Abstract class with no members, so it adds no state or behavior.
 */
package app.devices;

public abstract class EffectChainBase {
}
