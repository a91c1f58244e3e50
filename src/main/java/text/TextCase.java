/*
 * Uses Locale.US so that results do not change with the device locale, as they would for the
 * Turkish dotless i.
 */
package text;

import java.util.Locale;

/** Locale-independent case changes. */
public final class TextCase {
    public static String toUpperCase(String text) {
        return text.toUpperCase(Locale.US);
    }
}
