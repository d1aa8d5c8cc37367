package stubs.natives;

import com.ixbevik.audioprocessor.effects.NoiseReduction;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the native audio processor's noise reduction behind NoiseReduction, which can't be
 * had here (a Robolectric shadow, registered in robolectric.properties). A noise gate learnt from
 * the whole recording: stage 1 measures the loudness (RMS) of each block of 1024 frames and, once
 * all data is in, takes the quietest tenth as the noise floor; stage 2 measures the blocks above
 * it and, once all data is in, sets the gate halfway (geometric mean) between the two. Processing
 * scales each block under the gate by the level (percent of the noise kept: 0 removes it) and
 * passes the others through; before the analysis is done it passes everything through.
 */
@Implements(NoiseReduction.class)
public class ShadowNoiseReduction {
    private static final int BLOCK_FRAMES = 1024;

    private final List<Float> blocks = new ArrayList<>();
    private float noiseFloor = -1;
    private double signalSum;
    private int signalBlocks;
    private float gate = -1;
    private float level;

    private static float rms(float[] input, int from, int to) {
        double sum = 0;
        for (int i = from; i < to; i++) sum += input[i] * input[i];
        return (float) Math.sqrt(sum / Math.max(1, to - from));
    }

    @Implementation
    protected void partialInitNoiseReductionStage1(float sampleRate, int chNum, float[] input, int length, float level, boolean allDataReady) {
        this.level = level;
        int block = BLOCK_FRAMES * Math.max(1, chNum);
        for (int at = 0; at < length; at += block) blocks.add(rms(input, at, Math.min(length, at + block)));
        if (allDataReady && !blocks.isEmpty()) {
            List<Float> sorted = new ArrayList<>(blocks);
            Collections.sort(sorted);
            noiseFloor = sorted.get(sorted.size() / 10);
        }
    }

    @Implementation
    protected void partialInitNoiseReductionStage2(float[] input, int chNum, int length, boolean allDataReady) {
        if (noiseFloor < 0) return;
        int block = BLOCK_FRAMES * Math.max(1, chNum);
        for (int at = 0; at < length; at += block) {
            float value = rms(input, at, Math.min(length, at + block));
            if (value > noiseFloor) {
                signalSum += value;
                signalBlocks++;
            }
        }
        if (allDataReady) {
            gate = (float) Math.sqrt(noiseFloor * (signalBlocks == 0 ? noiseFloor : signalSum / signalBlocks));
        }
    }

    @Implementation
    protected void processNoiseReduction(float[] input, float[] output, int sampleFrames) {
        int samples = Math.min(input.length, output.length);
        int block = sampleFrames == 0 ? samples : BLOCK_FRAMES * Math.max(1, samples / sampleFrames);
        for (int at = 0; at < samples; at += block) {
            int to = Math.min(samples, at + block);
            float gain = gate >= 0 && rms(input, at, to) <= gate ? level / 100f : 1f;
            for (int i = at; i < to; i++) output[i] = input[i] * gain;
        }
    }

    @Implementation
    protected float getNoiseReductionLevel() {
        return level;
    }

    @Implementation
    protected void setNoiseReductionLevel(float level) {
        this.level = level;
    }
}
