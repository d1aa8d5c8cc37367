/*
 * Declares loop controls: setters for enabled, visible and playing flags, LiveData streams of
 * LooperBarLengthType, LooperBeatCountType, Boolean and Integer state, and calls that set loop
 * length. The nested LoopLengthOptions singleton, reachable as Companion, holds the fixed lists of
 * bar-length choices shared by every caller.
 */
package com.ixbevik.spark.architecture.viewmodel.song;

import androidx.lifecycle.LiveData;

import com.ixbevik.spark.ble.LooperProjectObject;

import app.looper2.LooperBeatCountType;
import app.looper2.LooperButtonStyle;
import app.looper2.LooperConfig;

import java.util.List;

import kotlin.collections.CollectionsKt;

public interface SongLoopController {
    LoopLengthOptions Companion = LoopLengthOptions.INSTANCE;

    void setLoopEnabled(boolean enabled);

    void setLoopVisible(boolean visible);

    void setLoopPlaying(boolean playing);

    LiveData<LooperBarLengthType> getLoopStartState();

    LiveData<LooperBeatCountType> getLoopEndState();

    LiveData<Boolean> getLoopTrackState();

    LiveData<Integer> getLoopCountState();

    LiveData<LooperBeatCountType> getLoopLengthState();

    LiveData<Boolean> getLoopRepeatState();

    LiveData<LooperBarLengthType> getLoopSyncState();

    void setLoopListener(LooperButtonStyle looperButtonStyle);

    void setLoopSource(LooperConfig looperConfig);

    void setProjectObject(LooperProjectObject looperProjectObject);

    void stopLoop();

    void updateLoopLength(int length, boolean playing);

    // Default-argument bridge: bit 2 of the mask means "playing" was omitted.
    static void updateLoopLength$default(SongLoopController controller, int length, boolean playing, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: updateLoopLength");
        }
        controller.updateLoopLength(length, (mask & 2) != 0 ? false : playing);
    }

    void setLoopLengthFlag(int length, boolean flag);

    void setLoopLengthAt(int position, boolean value);

    public static final class LoopLengthOptions {
        /**
         * Single shared instance; the private constructor keeps any other from being made.
         */
        static final LoopLengthOptions INSTANCE = new LoopLengthOptions();
        /**
         * Holds the same six lengths as loopLengths, plus one extra LooperBarLengthType(0) at the
         * end, so index i matches between the two lists for i from 0 to 5.
         */
        private static final List<LooperBarLengthType> loopLengthsWithZero = CollectionsKt.listOf(new LooperBarLengthType[]{
                new LooperBarLengthType(1),
                new LooperBarLengthType(2),
                new LooperBarLengthType(4),
                new LooperBarLengthType(8),
                new LooperBarLengthType(12),
                new LooperBarLengthType(16),
                new LooperBarLengthType(0)});

        private static final List<LooperBarLengthType> loopLengths = CollectionsKt.listOf(new LooperBarLengthType[]{
                new LooperBarLengthType(1),
                new LooperBarLengthType(2),
                new LooperBarLengthType(4),
                new LooperBarLengthType(8),
                new LooperBarLengthType(12),
                new LooperBarLengthType(16)});

        private LoopLengthOptions() {
        }

        public final List<LooperBarLengthType> getLoopLengthsWithZero() {
            return loopLengthsWithZero;
        }

        public final List<LooperBarLengthType> getLoopLengths() {
            return loopLengths;
        }
    }

    /**
     * Unlike Companion.getLoopLengths, this returns LooperBeatCountType values from the
     * implementing class, not the fixed bar-length list.
     */
    public abstract List<LooperBeatCountType> getLoopLengths();
}
