package app.looper;

import androidx.lifecycle.MutableLiveData;

import app.valdanex.ValdaNexListViewInfo;

import java.util.List;

/**
 * The drum pattern list's view model, as the list screen calls it: the patterns of one feel,
 * filtered by favourites and genres, with one pattern previewed at a time.
 */
public interface DrumPatternSelector {
    MutableLiveData<List<ValdaNexListViewInfo>> getFilteredPatterns();

    void toggleSelection(ValdaNexListViewInfo item);

    void stopLooper();

    void filterPatterns(String valdaNexType, boolean isFavoriteMode, List<String> genreList);

    void setFavorite(ValdaNexListViewInfo item);
}
