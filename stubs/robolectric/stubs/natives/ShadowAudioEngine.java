package stubs.natives;

import android.os.SystemClock;

import com.ixbevik.midirender.AudioEngine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the MIDI renderer's native audio engine behind AudioEngine (JUCE code whose native
 * library can't be had here; a Robolectric shadow, registered in robolectric.properties). It makes
 * no sound and renders nothing (exportWav writes no file), but keeps each player's state as the
 * engine's calls set it, in the order the players were added: its sound font, MIDI patterns, tempo,
 * gain, mute, transposition, drum preset, bar-end jump and loop sections, and its position in beats,
 * which moves on at the player's tempo on the clock while it plays. The last section added loops:
 * a playback that reaches its end goes back to its start, for ever when its play count is not
 * positive (the app's default is -1), else until it has played that many times. Pause keeps the position, stop goes back to beat 0, and
 * stopping the engine stops every player where it is.
 */
@Implements(AudioEngine.class)
public class ShadowAudioEngine {

    /** One player of the engine. */
    public static final class Player {
        public final String soundFontPath;
        public final List<String> patterns = new ArrayList<>();
        public double bpm = 120;
        public boolean playing;
        public float gain = 1;
        public boolean mute;
        public int transpose;
        public int preset;
        public double jumpEndToBeat = -1;
        /** Begin beat, end beat and play count of each section, by its id. */
        public final Map<Long, double[]> sections = new LinkedHashMap<>();
        private double beats;
        private long since;

        Player(String soundFontPath) {
            this.soundFontPath = soundFontPath;
        }

        /** The position in beats now. */
        public double beats() {
            if (!playing) {
                return beats;
            }
            double position = beats + (SystemClock.uptimeMillis() - since) / 60000.0 * bpm;
            double[] loop = null;
            for (double[] section : sections.values()) {
                loop = section;
            }
            if (loop == null || loop[1] <= loop[0] || position < loop[1]) {
                return position;
            }
            double length = loop[1] - loop[0];
            double passes = Math.floor((position - loop[0]) / length);
            return loop[2] > 0 && passes >= loop[2] ? position - (loop[2] - 1) * length : position - passes * length;
        }

        void moveTo(double position) {
            beats = position;
            since = SystemClock.uptimeMillis();
        }
    }

    private final List<Player> players = new ArrayList<>();
    private long nextSectionId = 1;
    private boolean started;

    /** The player at [playerId] (the PlayerID's ordinal). */
    public Player player(int playerId) {
        return players.get(playerId);
    }

    public boolean isStarted() {
        return started;
    }

    @Implementation
    protected void setupEngine() {
        players.clear();
    }

    @Implementation
    protected void addPlayer(String soundfontPath) {
        players.add(new Player(soundfontPath));
    }

    @Implementation
    protected void startEngine(int channelCount, double sampleRate) {
        started = true;
    }

    @Implementation
    protected void stopEngine() {
        started = false;
        for (Player player : players) {
            player.moveTo(player.beats());
            player.playing = false;
        }
    }

    @Implementation
    protected void release() {
        stopEngine();
        players.clear();
    }

    @Implementation
    protected void play(int playerId) {
        Player player = player(playerId);
        if (!player.playing) {
            player.moveTo(player.beats);
            player.playing = true;
        }
    }

    @Implementation
    protected void pause(int playerId) {
        Player player = player(playerId);
        player.moveTo(player.beats());
        player.playing = false;
    }

    @Implementation
    protected void stop(int playerId) {
        player(playerId).playing = false;
        player(playerId).moveTo(0);
    }

    @Implementation
    protected void setBpm(int playerId, double bpm) {
        Player player = player(playerId);
        player.moveTo(player.beats());
        player.bpm = bpm;
    }

    @Implementation
    protected double getCurrentBeats(int playerId) {
        return player(playerId).beats();
    }

    @Implementation
    protected void setCurrentBeats(int playerId, double beats) {
        player(playerId).moveTo(beats);
    }

    @Implementation
    protected void setPlayingMidiPatternPath(int playerId, String midiPath) {
        player(playerId).patterns.clear();
        player(playerId).patterns.add(midiPath);
    }

    @Implementation
    protected void appendMidiPattern(int playerId, String midiPath, double trimBeginBeat, double trimEndBeat) {
        player(playerId).patterns.add(midiPath);
    }

    @Implementation
    protected void clearAllMidiPatterns(int playerId) {
        player(playerId).patterns.clear();
    }

    @Implementation
    protected void setJumpingBarEndToBeat(int playerId, double toBeats) {
        player(playerId).jumpEndToBeat = toBeats;
    }

    @Implementation
    protected void setGain(int playerId, float gain) {
        player(playerId).gain = gain;
    }

    @Implementation
    protected float getGain(int playerId) {
        return player(playerId).gain;
    }

    @Implementation
    protected void setMute(int playerId, boolean mute) {
        player(playerId).mute = mute;
    }

    @Implementation
    protected boolean isMute(int playerId) {
        return player(playerId).mute;
    }

    @Implementation
    protected long addSection(int playerId, double beginBeat, double endBeat, int playCount) {
        long id = nextSectionId++;
        Player player = player(playerId);
        player.moveTo(player.beats());
        player.sections.put(id, new double[] {beginBeat, endBeat, playCount});
        return id;
    }

    @Implementation
    protected void deleteSection(int playerId, long sectionId) {
        Player player = player(playerId);
        player.moveTo(player.beats());
        player.sections.remove(sectionId);
    }

    @Implementation
    protected void clearSections(int playerId) {
        Player player = player(playerId);
        player.moveTo(player.beats());
        player.sections.clear();
    }

    /** The engine's change of key is relative: each call moves the player by [transpose] semitones more. */
    @Implementation
    protected void applyTranspose(int playerId, int transpose) {
        player(playerId).transpose += transpose;
    }

    @Implementation
    protected void applyPreset(int playerId, int presetIndex) {
        player(playerId).preset = presetIndex;
    }

    /** There is no output device here: 0, the default output. */
    @Implementation
    protected int getOutputDeviceID() {
        return 0;
    }
}
