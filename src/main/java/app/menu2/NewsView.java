/*
 * Declares the news screen contract: news and loading streams, request commands, and link opening.
 */
package app.menu2;

import androidx.lifecycle.LiveData;

public interface NewsView {
    LiveData getNewsItems();
    LiveData getLoadingState();
    void requestNews();
    void requestState();
    void openLink(String link);
}
