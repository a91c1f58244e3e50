/*
 * Maps instances to identifiers by reference, so two equal but distinct objects get separate
 * entries.
 */
package webview;

import java.util.IdentityHashMap;
import java.util.Map;

/** Identifiers of the native instances known to the host. */
public class InstanceRegistry {
    public final Map<Object, Long> identifiers = new IdentityHashMap<>();

    public boolean contains(Object instance) {
        return identifiers.containsKey(instance);
    }
}
