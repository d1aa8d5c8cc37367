package stubs.natives;

import com.ixbevik.audioprocessor.effects.EQMatch;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native audio processor's EQ match behind EQMatch, which can't be had here (a
 * Robolectric shadow, registered in robolectric.properties). A two-band match: each signal is split
 * at 500 Hz by a one-pole low-pass; the energy of each band is summed for the reference (raw data,
 * the music) and for the user's recording, and once all data is in each band of the recording
 * gets the gain that brings it to the reference's level. Processing applies those gains, mixed
 * with the dry signal by the mix level (percent, 100 until set).
 */
@Implements(EQMatch.class)
public class ShadowEQMatch {
    private static final double SPLIT_HZ = 500;

    private final double[] raw = new double[3];
    private final double[] user = new double[3];
    private float userSampleRate = 44100;
    private float lowGain = 1;
    private float highGain = 1;
    private float mixLevel = 100;

    private static float coefficient(float sampleRate) {
        return (float) (1 - Math.exp(-2 * Math.PI * SPLIT_HZ / sampleRate));
    }

    /** Adds the low band's and the high band's energy and the sample count to sums. */
    private static void measure(float sampleRate, int ch, float[] input, int length, double[] sums) {
        float a = coefficient(sampleRate);
        float[] low = new float[Math.max(1, ch)];
        for (int i = 0; i < Math.min(length, input.length); i++) {
            int c = i % low.length;
            low[c] += a * (input[i] - low[c]);
            sums[0] += low[c] * low[c];
            sums[1] += (input[i] - low[c]) * (input[i] - low[c]);
            sums[2]++;
        }
    }

    private static float gain(double target, double actual) {
        return actual <= 0 || target <= 0 ? 1f : (float) Math.sqrt(target / actual);
    }

    @Implementation
    protected void partialInitEQMatch(float rawdataSampleRate, int rawdataCh, float[] rawdataInputs, int rawdataLength,
                                      float userdataSampleRate, int userdataCh, float[] userdataInputs, int userdataLength,
                                      boolean allDataReady) {
        userSampleRate = userdataSampleRate;
        measure(rawdataSampleRate, rawdataCh, rawdataInputs, rawdataLength, raw);
        measure(userdataSampleRate, userdataCh, userdataInputs, userdataLength, user);
        if (allDataReady && raw[2] > 0 && user[2] > 0) {
            lowGain = gain(raw[0] / raw[2], user[0] / user[2]);
            highGain = gain(raw[1] / raw[2], user[1] / user[2]);
        }
    }

    @Implementation
    protected void processEQMatch(float[] input, float[] output, int sampleFrames) {
        int samples = Math.min(input.length, output.length);
        float a = coefficient(userSampleRate);
        float[] low = new float[sampleFrames == 0 ? 1 : Math.max(1, samples / sampleFrames)];
        float mix = mixLevel / 100f;
        for (int i = 0; i < samples; i++) {
            int c = i % low.length;
            low[c] += a * (input[i] - low[c]);
            float matched = low[c] * lowGain + (input[i] - low[c]) * highGain;
            output[i] = input[i] + (matched - input[i]) * mix;
        }
    }

    @Implementation
    protected float getEQMatchMixLevel() {
        return mixLevel;
    }

    @Implementation
    protected void setEQMatchMixLevel(float level) {
        mixLevel = level;
    }
}
