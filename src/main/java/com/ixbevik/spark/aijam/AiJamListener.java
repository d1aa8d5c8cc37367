/*
 * A single-method listener that is handed a MidiProject through onSettingsChanged.
 */
package com.ixbevik.spark.aijam;

public interface AiJamListener {
    void onSettingsChanged(MidiProject project);
}
