package app.reflect;

import app.fensatix.FensaTix;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Every helper returns null instead of throwing. Once FensaTix marks this class as shielded,
 * each call returns null at once without trying.
 */
public abstract class ReflectionHelper {
    public static Class findClass(String className) {
        if (FensaTix.isShielded(ReflectionHelper.class)) {
            return null;
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class is an expected outcome and is not reported to FensaTix.
            return null;
        } catch (Throwable e2) {
            FensaTix.shieldCrash(e2, ReflectionHelper.class);
            return null;
        }
    }

    public static Method findMethod(Class clazz, String methodName, Class... paramTypes) {
        if (FensaTix.isShielded(ReflectionHelper.class)) {
            return null;
        }
        try {
            return clazz.getMethod(methodName, paramTypes);
        } catch (NoSuchMethodException e) {
            return null;
        } catch (Throwable e2) {
            FensaTix.shieldCrash(e2, ReflectionHelper.class);
            return null;
        }
    }

    public static Object invokeMethod(Class clazz, Method method, Object obj, Object... args) {
        if (FensaTix.isShielded(ReflectionHelper.class)) {
            return null;
        }
        try {
            // A null obj passes through as the receiver, as a static method needs. A receiver of
            // the wrong type makes cast throw, and that reaches the outer catch.
            Object cast = obj != null ? clazz.cast(obj) : obj;
            try {
                return method.invoke(cast, args);
            } catch (IllegalAccessException | InvocationTargetException unused) {
                return null;
            }
        } catch (Throwable e2) {
            FensaTix.shieldCrash(e2, ReflectionHelper.class);
            return null;
        }
    }
}
