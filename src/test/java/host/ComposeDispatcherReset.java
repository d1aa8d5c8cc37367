package host;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import kotlin.Lazy;

/**
 * The host's part, not a stand-in: in one process, Compose's main-thread dispatcher posts its work once to the main
 * looper and once to the choreographer, and posts again only after that has run. Between tests, Robolectric empties the
 * main looper and the choreographer but keeps the JVM's dispatcher, which then waits for ever for what was dropped:
 * state written in a later test never recomposes (a test whose screen still animated or loaded when it ended left it
 * so). After each test this lets the dispatcher post again; the work it holds runs at its next dispatch.
 */
public class ComposeDispatcherReset implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
        try {
            Class<?> type = Class.forName("androidx.compose.ui.platform.AndroidUiDispatcher", false, (ClassLoader) classTracker);
            Field main = type.getDeclaredField("Main$delegate");
            main.setAccessible(true);
            Lazy<?> lazy = (Lazy<?>) main.get(null);
            if (lazy == null || !lazy.isInitialized()) return;
            Object dispatcher = ((kotlin.coroutines.CoroutineContext) lazy.getValue()).get(kotlin.coroutines.ContinuationInterceptor.Key);
            for (String flag : new String[] {"scheduledTrampolineDispatch", "scheduledFrameDispatch"}) {
                Field field = type.getDeclaredField(flag);
                field.setAccessible(true);
                field.setBoolean(dispatcher, false);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
