package app.looper2;

import androidx.lifecycle.LiveData;

import java.io.File;

public interface SongFileViewModel {
    void toggleAutoSave(boolean autoSave);

    LiveData getSongFiles();

    void saveCurrent();

    void export(String songId, File destination);

    LiveData getExportStatus();

    /**
     * includeDate comes first, ahead of the title and extension the name is built from.
     */
    String prepareFileName(boolean includeDate, String songTitle, String fileExtension);
}
