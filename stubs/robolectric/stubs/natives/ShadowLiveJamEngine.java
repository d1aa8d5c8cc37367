package stubs.natives;

import com.ixbevik.livejam.LiveJamEngine;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native LiveJam engine (JUCE) behind LiveJamEngine, which can't be had here: it
 * listens to no one, but keeps the tempo and the chord progression it is given, and exports as its
 * last pattern a drum and a bass MIDI file at that tempo, named after the progression, one bar a
 * chord (the bass holding the chord's root, the drum a kick on each beat); its jamming history is a
 * text file of the tempos and progressions it played. A Robolectric shadow, registered in
 * robolectric.properties.
 */
@Implements(LiveJamEngine.class)
public class ShadowLiveJamEngine {
    private static final String LETTERS = "C D EF G A B";
    private static final int BAR = 4 * 480;

    private int bpm = 120;
    private String chordProgression = "";
    private final List<String> history = new ArrayList<>();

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

    private void write(File file, boolean bass) throws IOException {
        ByteArrayOutputStream track = new ByteArrayOutputStream();
        int tempo = 60000000 / Math.max(bpm, 1);
        track.write(new byte[] {0, (byte) 0xFF, 0x51, 3, (byte) (tempo >> 16), (byte) (tempo >> 8), (byte) tempo});
        byte[] name = chordProgression.getBytes(StandardCharsets.UTF_8);
        track.write(new byte[] {0, (byte) 0xFF, 0x03});
        length(track, name.length);
        track.write(name);
        int rest = 0;
        for (String chord : chordProgression.trim().split(" +")) {
            int root = chord.isEmpty() ? -1 : LETTERS.indexOf(chord.charAt(0));
            if (root < 0 || chord.charAt(0) == ' ') {
                rest += BAR;
                continue;
            }
            if (chord.length() > 1 && (chord.charAt(1) == '#' || chord.charAt(1) == 'b')) {
                root += chord.charAt(1) == '#' ? 1 : -1;
            }
            int beats = bass ? 1 : 4;
            int note = bass ? 36 + Math.floorMod(root, 12) : 36;
            int channel = bass ? 0 : 9;
            for (int beat = 0; beat < beats; beat++) {
                length(track, rest);
                track.write(new byte[] {(byte) (0x90 | channel), (byte) note, 100});
                length(track, BAR / beats);
                track.write(new byte[] {(byte) (0x80 | channel), (byte) note, 0});
                rest = 0;
            }
        }
        length(track, rest);
        track.write(new byte[] {(byte) 0xFF, 0x2F, 0});
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 480 >> 8, (byte) 480});
            int size = track.size();
            out.write(new byte[] {'M', 'T', 'r', 'k', (byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8), (byte) size});
            track.writeTo(out);
        }
    }

    /** A MIDI variable-length quantity. */
    private static void length(ByteArrayOutputStream out, int value) {
        int buffer = value & 0x7F;
        while ((value >>= 7) > 0) {
            buffer = (buffer << 8) | 0x80 | (value & 0x7F);
        }
        while (true) {
            out.write(buffer & 0xFF);
            if ((buffer & 0x80) == 0) {
                break;
            }
            buffer >>= 8;
        }
    }
}
