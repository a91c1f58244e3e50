// Stand-in for androidx.lifecycle's lifecycle registry.
package androidx.lifecycle;

import java.util.ArrayList;
import java.util.List;

/** Stand-in lifecycle registry that keeps the events it handled. */
public class u_2 {
    public final List<l_2> handled = new ArrayList<>();

    public void e(l_2 event) {
        handled.add(event);
    }
}
