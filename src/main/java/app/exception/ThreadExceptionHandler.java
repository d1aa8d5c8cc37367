/*
 * Forwards a coroutine's uncaught exception to the Thread class's uncaught-exception pre-handler,
 * but only on platform levels below 28. The context element is registered under
 * ExceptionHandler.KEY. getPreHandler finds Thread.getUncaughtExceptionPreHandler by reflection
 * once and caches the result in a volatile field. handleException invokes that method statically
 * and passes the current thread and the throwable to the handler it returns. Any throwable raised
 * along the way is rethrown unchecked.
 */
package app.exception;

import android.os.Build;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class ThreadExceptionHandler extends AbstractCoroutineContextElement implements ExceptionHandler {
    // Holds "this" until the pre-handler lookup has run, then the resolved method or null.
    private volatile Object preHandler;

    public ThreadExceptionHandler() {
        super(ExceptionHandler.KEY);
        // The instance itself marks "lookup not yet run", because null is a valid cached outcome
        // meaning the method was not found.
        this.preHandler = this;
    }

    private final Method getPreHandler() {
        final Object preHandler = this.preHandler;
        if (preHandler != this) {
            return (Method)preHandler;
        }
        Method method = null;
        try {
            final Method declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
            // Only a public static method is kept, so the later invoke(null) never targets an
            // instance method; anything else caches null.
            if (Modifier.isPublic(declaredMethod.getModifiers()) && Modifier.isStatic(declaredMethod.getModifiers())) {
                method = declaredMethod;
            }
        } catch (Throwable ignored) {
            // Not available on this platform; the lookup result stays null.
        }
        // Two threads calling at once may each run the lookup; both write an equivalent result, so
        // later calls see a stable value.
        this.preHandler = method;
        return method;
    }

    @Override
    public void handleException(final CoroutineContext context, final Throwable t) {
        try {
            // From level 28 upward this returns at once and nothing is forwarded.
            if (Build.VERSION.SDK_INT >= 28) {
                return;
            }
            final Method invoke = getPreHandler();
            Object f = null;
            Object invoke2;
            if (invoke != null) {
                invoke2 = invoke.invoke(null);
            }
            else {
                invoke2 = null;
            }
            // instanceof also rejects null, so a missing method or a null return leaves the
            // handler null and nothing is called.
            if (invoke2 instanceof Thread.UncaughtExceptionHandler) {
                f = invoke2;
            }
            final Thread.UncaughtExceptionHandler uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler)f;
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), t);
            }
        } catch (Throwable undeclared) {
            // sneakyThrow never returns normally; its RuntimeException return type only lets it
            // stand in a throw statement.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions from the reflective call without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
