package source;

import org.json.JSONObject;

/**
 * An ordered store of items, such as the presets of one category, that writes itself out as JSON.
 */
public interface ItemSource<T> {
    T getPreset(int index);

    int getPresetCount();

    T removePreset(int index);

    void insertPreset(T item, int index);

    JSONObject toJsonWithPresets();
}
