/*
 * Owns the instance registry and the messenger, and builds a codec that swaps known instances for
 * their identifiers.
 */
package registry;

import channel.Codec;
import channel.Messenger;

import java.util.ArrayList;
import java.util.List;

import webview.InstanceRegistry;

/** Instances and messenger of the host API. */
public class ApiRegistrar {
    public InstanceRegistry instances;
    public Messenger messenger;

    public Codec codec() {
        // The returned codec reads the registry at encode time, so instances registered later are
        // still swapped.
        return message -> {
            if (!(message instanceof List)) {
                return message;
            }
            List<Object> encoded = new ArrayList<>();
            for (Object item : (List<?>) message) {
                // Only top-level items are replaced, into a new list. Example: with the view
                // mapped to 7, [view, "x"] encodes as [7, "x"].
                encoded.add(instances.contains(item) ? instances.identifiers.get(item) : item);
            }
            return encoded;
        };
    }
}
