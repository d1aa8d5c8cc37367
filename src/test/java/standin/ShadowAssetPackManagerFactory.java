/*
 * Host hook for the asset delivery stand-in: under Robolectric, AssetPackManagerFactory hands out
 * AssetDeliveryStandIn (stubs/) in place of the manager that binds to Google Play's service. Each
 * call gets its own; the packs it delivers live in the app's files folder.
 */
package standin;

import android.content.Context;
import com.google.android.play.core.assetpacks.AssetDeliveryStandIn;
import com.google.android.play.core.assetpacks.AssetPackManager;
import com.google.android.play.core.assetpacks.AssetPackManagerFactory;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AssetPackManagerFactory.class, isInAndroidSdk = false)
public class ShadowAssetPackManagerFactory {
    @Implementation
    protected static AssetPackManager getInstance(Context context) {
        return new AssetDeliveryStandIn(context);
    }
}
