/*
 * Describes one animation segment from a start frame to an optional end frame, and converts those
 * frames into fractions of the composition's length. Progress bounds and unboxed Float or Integer
 * endpoint values are computed on first request and cached in fields, with sentinel values marking
 * an empty cache. isInRange relies on the two progress getters, and the end progress builds on the
 * start progress. A null interpolator marks a stepped keyframe.
 */
package animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import composition.Composition;

public class Keyframe {


    // Cached unboxed values; the sentinel values mark them as not computed yet.
    private float startFloatValue = -3.9876458E06F;
    private float endFloatValue = -3.9876458E06F;
    private int startIntValue = 784923401;
    private int endIntValue = 784923401;
    private final Composition composition;
    public final Object startValue;
    public Object endValue;
    public final Interpolator interpolator;
    public final float startFrame;
    public Float endFrame;
    /**
     * Float.MIN_VALUE is the smallest positive float, not a negative one, and here it serves as
     * the not-yet-computed mark for both progress caches.
     */
    private float startProgress = Float.MIN_VALUE;
    private float endProgress = Float.MIN_VALUE;
    public PointF pathCp1 = null;
    public PointF pathCp2 = null;

    public Keyframe(Composition composition, Object startValue, Object endValue,
                    Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    @Override
    public String toString() {
        return "Keyframe{" + "startValue=" +
                startValue +
                ", endValue=" +
                endValue +
                ", startFrame=" +
                startFrame +
                ", endFrame=" +
                endFrame +
                ", interpolator=" +
                interpolator +
                '}';
    }

    public boolean isInRange(float progress) {
        // The range is half-open: with start 0.25 and end 0.75, progress 0.25 is inside and 0.75
        // is not, so two adjacent keyframes do not both match their shared boundary.
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        if (startProgress == Float.MIN_VALUE) {
            // Example: composition start frame 10, duration 100 frames and startFrame 35 give (35
            // - 10) / 100 = 0.25.
            startProgress = (startFrame - composition.getStartFrame()) /
                composition.getDurationFrames();
        }
        return startProgress;
    }

    public float getStartFloatValue() {
        if (startFloatValue == -3.9876458E06F) {
            // The cast unboxes startValue, so a value that is not a Float throws
            // ClassCastException and a null value throws NullPointerException.
            startFloatValue = (Float) startValue;
        }
        return startFloatValue;
    }

    public int getStartIntValue() {
        if (startIntValue == 784923401) {
            startIntValue = (Integer) startValue;
        }
        return startIntValue;
    }

    public float getEndProgress() {
        if (composition == null) {
            return 1;
        }
        if (endProgress == Float.MIN_VALUE) {
            if (endFrame == null) {
                // Without an end frame, the keyframe lasts to the end of the composition.
                endProgress = 1f;
            } else {
                float startProgress = getStartProgress();
                // Continuing the example, endFrame 85 adds (85 - 35) / 100 = 0.5, giving an end
                // progress of 0.75.
                float endValueProgress = (endFrame - startFrame) / composition.getDurationFrames();
                endProgress = startProgress + endValueProgress;
            }
        }
        return endProgress;
    }

    public float getEndFloatValue() {
        if (endFloatValue == -3.9876458E06F) {
            endFloatValue = (Float) endValue;
        }
        return endFloatValue;
    }

    public int getEndIntValue() {
        if (endIntValue == 784923401) {
            endIntValue = (Integer) endValue;
        }
        return endIntValue;
    }

    public boolean isStepped() {
        return interpolator == null;
    }

    /**
     * Keyframe whose start and end value are the same value.
     */
    public Keyframe(Object value) {
        // With no composition the progress getters return 0 and 1, so this constant keyframe
        // covers the whole range [0, 1) tested by isInRange, and the null interpolator makes it
        // stepped.
        composition = null;
        startValue = value;
        endValue = value;
        interpolator = null;
        startFrame = Float.MIN_VALUE;
        endFrame = Float.MAX_VALUE;
    }
}
