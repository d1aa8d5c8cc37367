/*
 * Holds a value or nothing, with absence stored as a null field; one shared instance serves every
 * empty type.
 */
package com.almelia.atshared.utils;

import java.util.NoSuchElementException;

/**
 * A value that may be absent.
 */
public final class Optional<T> {
    private static final Optional<?> EMPTY = new Optional<>(null);

    private final T value;

    private Optional(T value) {
        this.value = value;
    }

    public static <T> Optional<T> of(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return new Optional<>(value);
    }

    /**
     * The unchecked cast holds, since the empty instance stores no T.
     */
    @SuppressWarnings("unchecked")
    public static <T> Optional<T> empty() {
        return (Optional<T>) EMPTY;
    }

    public boolean isPresent() {
        return value != null;
    }

    /**
     * Throws when absent, so callers check isPresent first.
     */
    public T get() {
        if (value == null) {
            throw new NoSuchElementException();
        }
        return value;
    }
}
