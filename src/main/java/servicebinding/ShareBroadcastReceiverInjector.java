/*
 * Static setters that fill a ShareBroadcastReceiver's cloud field with a PGEvreTia and its API
 * service field with the given service, each method writing one field with no checks.
 */
package servicebinding;

import com.ixbevik.spark.network.ListrakApiService;
import com.ixbevik.spark.service.ShareBroadcastReceiver;
import com.ixbevik.spark.evretia.PGEvreTia;

public abstract class ShareBroadcastReceiverInjector {

    public static void injectEvreTia(ShareBroadcastReceiver receiver,
                                       PGEvreTia cloud) {
        receiver.cloud = cloud;
    }

    public static void injectApi(ShareBroadcastReceiver receiver,
                                 ListrakApiService listrakApiService) {
        receiver.listrakApiService = listrakApiService;
    }
}
