/*
 * Builds lists that can grow, since Arrays.asList alone gives a fixed-size view. Null items are
 * kept.
 */
package collections;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Builds mutable lists. */
public final class ListBuilder {
    public static List listOf(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
