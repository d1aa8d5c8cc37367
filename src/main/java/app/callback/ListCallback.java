/*
 * Declares two callbacks, each receiving a list of any element type.
 */
package app.callback;

import java.util.List;

public interface ListCallback {
    void onListLoaded(List<?> list);
    void onListRemoved(List<?> list);
}
