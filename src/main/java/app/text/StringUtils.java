/*
 * Lowercases text with English locale rules and maps null to an empty string.
 */
package app.text;

import java.util.Locale;

public abstract class StringUtils {
    public static String toLowerCase(String str) {
        return str != null ? str.toLowerCase(Locale.ENGLISH) : "";
    }
}
