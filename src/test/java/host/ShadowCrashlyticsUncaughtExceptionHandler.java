package host;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part, not a stand-in: Crashlytics' handler of uncaught exceptions records the crash and, with no
 * platform handler behind it (on a device, Android's ends the app's process), ends the JVM itself (System.exit).
 * Under Robolectric that JVM is the test runner, so an exception on a background thread ended every test that
 * followed without a trace. This prints the exception, as the JVM's own handler does, and the tests go on.
 */
@Implements(className = "com.google.firebase.crashlytics.internal.common.CrashlyticsUncaughtExceptionHandler", isInAndroidSdk = false)
public class ShadowCrashlyticsUncaughtExceptionHandler {

    @Implementation
    protected void uncaughtException(Thread thread, Throwable ex) {
        System.err.println("Exception in thread \"" + thread.getName() + "\" (uncaught)");
        ex.printStackTrace();
    }
}
