/*
 * Single static setter that stores an ApiClient in the service's metronomeEventTracker field.
 */
package servicebinding;

import com.ixbevik.spark.service.OnClearFromRecentService;

import api.ApiClient;

public abstract class OnClearFromRecentServiceInjector {

    public static void injectHandler(OnClearFromRecentService service, ApiClient apiClient) {
        service.metronomeEventTracker = apiClient;
    }
}
