package app.menu2;

import androidx.lifecycle.C_2;

/**
 * News list and loading state, with refresh, clear and link-opening actions.
 */
public interface NewsView {
    C_2 getNewsItems();
    C_2 getLoadingState();
    void refreshNews();
    void clearNews();
    void openLink(String link);
}
