/*
 * Wraps an int beat count as a value object whose equality and hash depend only on that int, and
 * turns it into text for display.
 */
package app.looper2;

import android.content.Context;

import com.ixbevik.spark.R;

/**
 * Looper beat count; the values 3 and 4 have their own display strings.
 */
public final class LooperBeatCountType {
    private final int value;

    public LooperBeatCountType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    /**
     * For 3 and 4, a non-null context supplies a string resource. With no context, a null string
     * or any other value, the number itself comes back, so value 6 gives "6".
     */
    public final String toDisplayText(Context context) {
        switch (value) {
            case 3:
                if (context != null) {
                    String text = context.getString(R.string.z4);
                    if (text != null) {
                        return text;
                    }
                }
                return String.valueOf(value);
            case 4:
                if (context != null) {
                    String text = context.getString(R.string.A4);
                    if (text != null) {
                        return text;
                    }
                }
                return String.valueOf(value);
            default:
                return String.valueOf(value);
        }
    }

    /**
     * Equality compares the value alone, matching hashCode, so two instances built from 4 act as
     * the same map key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LooperBeatCountType)) {
            return false;
        }
        LooperBeatCountType other = (LooperBeatCountType) o;
        return value == other.value;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(value);
    }

    @Override
    public String toString() {
        return "LooperBeatCountType(value=" + value + ")";
    }
}
