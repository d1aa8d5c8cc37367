/*
 * bindingClasses lists the compiled binding classes beside RootLayoutBinding, and the test runs
 * check on each except two. It collects the deepest cause of each failure, so one run reports
 * every broken binding. check takes one of three routes: a data binding in MAPPED goes through
 * DataBindingUtil with that layout and qualifier, another data binding through staticInflate, and
 * a view binding through findInflate. Then it asserts that every final instance View field is
 * non-null, except those in NULL_IN_VARIANT. MAPPED is filled once, in the static initializer, by
 * parsing the mapper's source.
 */
package app.ui.binding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every binding class in the build inflates its layout and binds its views: a view binding through
 * its static inflate, a data binding through its base's inflate and then the constructor that the
 * mapper calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingInflateTest {

    @Test
    public void everyBindingInflatesItsLayoutAndBindsItsViews() throws Exception {
        // Material components need a Material theme, so inflation goes through a DayNight Material
        // wrapper.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar));
        List<Class<?>> bindings = bindingClasses();
        // An empty list would make the loop pass without checking anything.
        assertFalse(bindings.isEmpty());
        List<String> failures = new ArrayList<>();
        for (Class<?> type : bindings) {
            if (type == ToneScreenBinding.class) {
                continue; // its BpmFloatingButton reads MainActivity.instance: the Tone screen's own test inflates it
            }
            if (type == VideoRecordingBinding.class) {
                continue; // its navigation host needs a FragmentActivity: VideoRecordingTest inflates it
            }
            try {
                check(type, inflater);
            } catch (Throwable e) {
                // Reflective calls wrap errors in InvocationTargetException, so the chain is
                // walked to its root for a readable message.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(type.getSimpleName() + ": " + cause);
            }
        }
        // The message reads like "2 of 40: [...]" and names each failed class.
        assertTrue(failures.size() + " of " + bindings.size() + ": " + failures, failures.isEmpty());
    }

    private static void check(Class<?> type, LayoutInflater inflater) throws Exception {
        {
            FrameLayout parent = new FrameLayout(inflater.getContext());
            Object binding;
            if (ViewDataBinding.class.isAssignableFrom(type)) {
                String tag = MAPPED.get(type.getSimpleName());
                if (tag != null) {
                    // the app's mapper's layout: sw600dp ones under that qualifier
                    String folder = tag.substring(0, tag.indexOf('/'));
                    // For "layout-sw600dp/x_0" the folder is "layout-sw600dp" and substring(7)
                    // gives "sw600dp"; a plain "layout" sets no qualifiers.
                    RuntimeEnvironment.setQualifiers(folder.equals("layout") ? "" : folder.substring(7));
                    // Drops the folder and the "_0": "layout/x_0" gives "x".
                    String name = tag.substring(tag.indexOf('/') + 1, tag.length() - 2);
                    int layout = com.ixbevik.spark.R.layout.class.getField(name).getInt(null);
                    // Wrapped anew after the qualifier change, so inflation resolves resources
                    // under it.
                    inflater = inflater.cloneInContext(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                            com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar));
                    // Attached to parent, so the root can be taken from the parent below if this
                    // returns null.
                    binding = DataBindingUtil.inflate(inflater, layout, parent, true);
                } else {
                    binding = staticInflate(type).invoke(null, inflater, parent, true);
                }
                if (binding == null) {
                    // not yet joined by com.ixbevik.spark.DataBinderMapperImpl: built as it builds them
                    View root = parent.getChildAt(0);
                    assertEquals(tag == null ? root.getTag() : tag, root.getTag());
                    // The root's tag must match the mapper's tag before the (DataBindingComponent,
                    // View) constructor is called with a null component.
                    binding = type.getConstructor(DataBindingComponent.class, View.class).newInstance(null, root);
                }
                // Reset before the next class, so only mapped sw600dp layouts inflate under that
                // qualifier.
                RuntimeEnvironment.setQualifiers("");
                ((ViewDataBinding) binding).executePendingBindings();
            } else {
                // Not null here, because bindingClasses keeps a view binding only when it has this
                // method.
                Method inflate = findInflate(type);
                // The three-parameter form is called without attaching; the two-parameter form
                // takes no attach flag.
                binding = inflate.getParameterCount() == 3
                        ? inflate.invoke(null, inflater, parent, false) : inflate.invoke(null, inflater, parent);
            }
            assertNotNull(type.getName(), binding);
            // Walks up the class chain so that fields declared in binding bases count too,
            // stopping before ViewDataBinding's own fields.
            for (Class<?> c = type; c != ViewDataBinding.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Final instance View fields are the views the binding bound.
                    if (View.class.isAssignableFrom(field.getType()) && Modifier.isFinal(field.getModifiers())
                            && !Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        if (NULL_IN_VARIANT.contains(type.getSimpleName() + "." + field.getName())) {
                            continue;
                        }
                        assertNotNull(type.getName() + "." + field.getName(), field.get(binding));
                    }
                }
            }
        }
    }

    /** Views one configuration's layout lacks: its binding hands null for them, as data binding does. */
    private static final java.util.Set<String> NULL_IN_VARIANT = java.util.Collections.singleton("JamSettingsBinding2.scrollView");

    /** The app's mapper's table: binding class to its layout's root tag, "layout/name_0". */
    private static final Map<String, String> MAPPED = new HashMap<>();

    static {
        // Read from the working directory, then from its parent, so the path resolves from either.
        File source = new File("src/main/java/com/ixbevik/spark/DataBinderMapperImpl.java");
        if (!source.exists()) {
            source = new File("../" + source.getPath());
        }
        try {
            // Each match pairs the tag literal with the class constructed in the return right
            // after it: "layout/x_0".equals(obj)) { return new XBindingImpl( maps XBindingImpl to
            // "layout/x_0".
            Matcher m = Pattern.compile("\"(layout[\\w-]*/\\w+_0)\"\\.equals\\(obj\\)\\) \\{\\s*return new (\\w+)\\(")
                    .matcher(new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8));
            while (m.find()) {
                MAPPED.put(m.group(2), m.group(1));
            }
        } catch (IOException e) {
            // A missing source fails class initialization, so every test in the class errors.
            throw new IllegalStateException(e);
        }
    }

    /** The concrete binding classes that the build compiled. */
    private static List<Class<?>> bindingClasses() throws Exception {
        // The directory holding RootLayoutBinding.class; toURI and File need it to be a directory
        // on disk, not inside a jar.
        File dir = new File(RootLayoutBinding.class.getClassLoader()
                .getResource("app/ui/binding/RootLayoutBinding.class").toURI()).getParentFile();
        List<Class<?>> out = new ArrayList<>();
        for (String name : dir.list()) {
            // Skips nested and anonymous classes, whose names contain $.
            if (!name.endsWith(".class") || name.contains("$")) {
                continue;
            }
            Class<?> type = Class.forName("app.ui.binding." + name.substring(0, name.length() - 6));
            // Abstract bases cannot be instantiated, so only concrete classes are kept.
            if (Modifier.isAbstract(type.getModifiers())) {
                continue;
            }
            if (ViewDataBinding.class.isAssignableFrom(type) || findInflate(type) != null) {
                out.add(type);
            }
        }
        return out;
    }

    private static Method findInflate(Class<?> type) {
        for (Method m : type.getDeclaredMethods()) {
            if (m.getName().equals("inflate") && Modifier.isStatic(m.getModifiers()) && m.getParameterCount() <= 3
                    && m.getParameterTypes()[0] == LayoutInflater.class) {
                // Returns the first match in getDeclaredMethods order, and check handles either
                // arity.
                return m;
            }
        }
        return null;
    }

    /** A data binding's own or its base's inflate(LayoutInflater, ViewGroup, boolean). */
    private static Method staticInflate(Class<?> type) throws NoSuchMethodException {
        // Tries the exact signature on each class from the type up to, but not including,
        // ViewDataBinding.
        for (Class<?> c = type; c != ViewDataBinding.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class);
            } catch (NoSuchMethodException e) {
                // the next base up
            }
        }
        // Reached when no class below ViewDataBinding declares it, and the caller records this as
        // a failure.
        throw new NoSuchMethodException(type.getName() + ".inflate");
    }
}
