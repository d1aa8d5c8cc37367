/*
 * Turns keyframe timing into a value: getInterpolatedValue hands the frames, endpoint values and
 * progress figures to a ValueEvaluator, then passes the evaluator's result to getValue.
 */
package animation;

import keyframe.BaseKeyframeAnimation;

public class AnimatableValue {
  protected Object value;
  private final ValueEvaluator evaluator = new ValueEvaluator();
  private BaseKeyframeAnimation animation;

  public AnimatableValue(Object value) {
    this.value = value;
  }

  public final void setAnimation(BaseKeyframeAnimation animation) {
    this.animation = animation;
  }

  public final Object getInterpolatedValue(float startFrame, float endFrame, Object startValue, Object endValue, float linearKeyframeProgress, float interpolatedKeyframeProgress, float overallProgress) {
    ValueEvaluator newValue = evaluator.evaluate(
            startFrame, endFrame, startValue, endValue,
            linearKeyframeProgress, interpolatedKeyframeProgress, overallProgress);

    return getValue(newValue);
  }

  /**
   * The base version ignores the evaluator result and returns the value given to the constructor;
   * a subclass that overrides this receives that result.
   */
  public Object getValue(ValueEvaluator result) {
    return value;
  }
}
