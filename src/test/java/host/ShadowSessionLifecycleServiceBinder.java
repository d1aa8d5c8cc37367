package host;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;

import com.google.firebase.sessions.SessionLifecycleService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part, not a stand-in: on a device, the app's bind to the Firebase Sessions lifecycle
 * service starts that service in the app's process and hands back its messenger. Robolectric answers
 * a bind with no service and a null binder, so the sessions SDK's background sends throw, and
 * Crashlytics' handler of uncaught exceptions then ends the whole JVM (System.exit), in whichever
 * test runs next. This starts the library's own service and gives its binder to the bind.
 */
@Implements(className = "com.google.firebase.sessions.SessionLifecycleServiceBinderImpl", isInAndroidSdk = false)
public class ShadowSessionLifecycleServiceBinder {

    @RealObject private Object realBinder;

    @Implementation
    protected void bindToService(Messenger callback, ServiceConnection serviceConnection) {
        // The sessions SDK may bind from one of its background threads; services are built on the main one.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> bindToService(callback, serviceConnection));
            return;
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SessionLifecycleService.class);
        intent.putExtra(SessionLifecycleService.CLIENT_CALLBACK_MESSENGER, callback);
        SessionLifecycleService service = Robolectric.buildService(SessionLifecycleService.class, intent).create().get();
        IBinder binder = service.onBind(intent);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SessionLifecycleService.class), binder);
        reflector(BinderReflector.class, realBinder).bindToService(callback, serviceConnection);
    }

    @ForType(className = "com.google.firebase.sessions.SessionLifecycleServiceBinderImpl")
    interface BinderReflector {
        @Direct
        void bindToService(Messenger callback, ServiceConnection serviceConnection);
    }
}
