package app.looper2;

import androidx.lifecycle.C_2;

import java.io.File;

public interface SongFileViewModel {
    void toggleAutoSave(boolean autoSave);

    C_2 getSongFiles();

    void saveCurrent();

    void export(String songId, File destination);

    C_2 getExportStatus();

    /**
     * includeDate comes first, ahead of the title and extension the name is built from.
     */
    String prepareFileName(boolean includeDate, String songTitle, String fileExtension);
}
