/*
 * Returns the value when it is non-null, and otherwise the default, which must itself be non-null.
 */
package com.almelia.atshared;

import java.util.Objects;

public abstract class NullSafeDefaults {

    public static Object firstNonNull(Object nullable, Object defaultObj) {
        return nullable != null ? nullable : Objects.requireNonNull(defaultObj, "defaultObj");
    }
}
