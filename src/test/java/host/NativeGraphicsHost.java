package host;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Field;

import sun.misc.Unsafe;

/**
 * The host's part, not a stand-in. In the native graphics mode the app's own BitmapFactory.decodeFile runs for real,
 * and Robolectric's file-descriptor interceptor then moves java.io.FileDescriptor's private field: on Java 17 that
 * needs java.io opened to it, as ART needs nothing of the kind. This opens java.io for the tests that draw natively
 * (the build's own JVM options stay as they are).
 */
public final class NativeGraphicsHost {
    private NativeGraphicsHost() {}

    public static void openFileDescriptors() throws Throwable {
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Unsafe unsafe = (Unsafe) theUnsafe.get(null);
        Field implLookup = MethodHandles.Lookup.class.getDeclaredField("IMPL_LOOKUP");
        MethodHandles.Lookup lookup = (MethodHandles.Lookup) unsafe.getObject(unsafe.staticFieldBase(implLookup), unsafe.staticFieldOffset(implLookup));
        MethodHandle addOpens = lookup.findVirtual(Module.class, "implAddOpens", MethodType.methodType(void.class, String.class));
        addOpens.invoke(Object.class.getModule(), "java.io");
    }
}
