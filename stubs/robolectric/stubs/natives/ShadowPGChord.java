package stubs.natives;

import com.ixbevik.aijam.PGChord;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native "chord" library behind PGChord, which can't be had here: it keeps the
 * chord's name and shifts its root (and the bass of a slash chord) by whole half tones, naming
 * the result with sharps. A Robolectric shadow, registered in robolectric.properties.
 */
@Implements(PGChord.class)
public class ShadowPGChord {
    private static final String[] NOTES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};
    private static final String LETTERS = "C D EF G A B";

    private String chordName = "";

    @Implementation
    protected void jniSetupChord(String chordName) {
        this.chordName = chordName;
    }

    @Implementation
    protected String jniPitchShifted(int numHalftone) {
        int slash = chordName.indexOf('/');
        if (slash < 0) {
            return shift(chordName, numHalftone);
        }
        return shift(chordName.substring(0, slash), numHalftone) + "/" + shift(chordName.substring(slash + 1), numHalftone);
    }

    /** Shifts the note that a name starts with, and keeps the rest of the name; a name that starts with no note is kept. */
    private static String shift(String name, int numHalftone) {
        int note = name.isEmpty() ? -1 : LETTERS.indexOf(name.charAt(0));
        if (note < 0 || name.charAt(0) == ' ') {
            return name;
        }
        int length = 1;
        if (name.length() > 1 && (name.charAt(1) == '#' || name.charAt(1) == 'b')) {
            note += name.charAt(1) == '#' ? 1 : -1;
            length = 2;
        }
        return NOTES[Math.floorMod(note + numHalftone, 12)] + name.substring(length);
    }
}
