/*
 * Keeps initialised apps by name in insertion order. The map is synchronized, but iterating it
 * still needs a lock on the map itself.
 */
package app.messaging;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Core plugin that keeps the initialised apps by name. */
public class CorePlugin implements CoreApi {
    public final Map<String, InitOptions> apps = Collections.synchronizedMap(new LinkedHashMap<>());
}
