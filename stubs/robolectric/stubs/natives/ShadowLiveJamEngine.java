package stubs.natives;

import backend.MidiFiles;
import com.ixbevik.livejam.LiveJamEngine;
import com.ixbevik.livejam.LiveJamStatistic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native LiveJam engine (JUCE) behind LiveJamEngine, which can't be had here: it
 * listens to no one, but keeps the tempo and the chord progression it is given, and exports as its
 * last pattern a drum and a bass MIDI file at that tempo, named after the progression, one bar a
 * chord (the bass holding the chord's root, the drum a kick on each beat); its jamming history is a
 * text file of the tempos and progressions it played. While it analyses it reports what it hears
 * (getMonitorStatistic): no guitar reaches it here, so volume, loudness and complexity are those of
 * silence (0). A Robolectric shadow, registered in robolectric.properties.
 */
@Implements(LiveJamEngine.class)
public class ShadowLiveJamEngine {
    private int bpm = 120;
    private String chordProgression = "";
    private final List<String> history = new ArrayList<>();
    private boolean analysing;

    @Implementation
    protected void setBpm(int bpm) {
        this.bpm = bpm;
    }

    @Implementation
    protected void setChordProgression(String progression) {
        chordProgression = progression;
    }

    @Implementation
    protected void startLiveJamAnalyzeWithBpm(int bpm, String chordProgression) {
        this.bpm = bpm;
        this.chordProgression = chordProgression;
        history.add(bpm + " " + chordProgression);
        analysing = true;
    }

    @Implementation
    protected void stopLiveJamAnalyze() {
        analysing = false;
    }

    /** What it hears while it analyses, else nothing: silence, all at 0 (beat and measure too: it sends no beats). */
    @Implementation
    protected LiveJamStatistic getMonitorStatistic() {
        return analysing ? new LiveJamStatistic() : null;
    }

    /** Writes the drum pattern to the path, the bass pattern beside it ("take.mid" and "take_bass.mid"). */
    @Implementation
    protected void exportLastPattern(String outputMidiFilePath) throws IOException {
        write(new File(outputMidiFilePath), false);
        write(new File(outputMidiFilePath.replaceAll("\\.mid$", "") + "_bass.mid"), true);
    }

    @Implementation
    protected void exportJammingHistory(String directory) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(directory, "history.txt"))) {
            out.write(String.join("\n", history).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One bar a chord: the bass holds the chord's root, the drum kicks each beat; a bar without a chord rests. */
    private void write(File file, boolean bass) throws IOException {
        List<List<Integer>> steps = new ArrayList<>();
        for (String chord : chordProgression.trim().split(" +")) {
            Integer root = chord.isEmpty() ? null : MidiFiles.root(chord);
            for (int beat = 0; beat < (bass ? 1 : 4); beat++) {
                steps.add(root == null ? List.of() : List.of(bass ? root : 36));
            }
        }
        Files.write(file.toPath(), MidiFiles.write(Math.max(bpm, 1), chordProgression, bass ? 0 : 9, steps, bass ? 4 * 480 : 480));
    }
}
