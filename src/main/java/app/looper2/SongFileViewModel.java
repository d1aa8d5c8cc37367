package app.looper2;

import androidx.lifecycle.LiveData;

import com.ixbevik.spark.architecture.model.data.State;

import java.io.File;

public interface SongFileViewModel {
    void setAutoSave(boolean autoSave);

    LiveData<Boolean> getSongFiles();

    void saveSong();

    void exportSong(String uuid, File jammingHistoryDirectory);

    LiveData<State<Boolean>> getExportStatus();

    /**
     * isTablet comes first, ahead of the drummer name and the jam's uuid the page address is built from.
     */
    String buildFileName(boolean isTablet, String drummerName, String uuid);
}
