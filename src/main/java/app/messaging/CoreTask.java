/*
 * Completes a TaskSource with data from the plugin's app map, chosen by kind. Kind 1 lists every
 * app. Any other kind looks up the app stored under the default name.
 */
package app.messaging;

import collections.ListBuilder;

import completion.TaskSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Task that answers with the initialised apps (kind 1) or the default app's options (kind 0). */
public final class CoreTask implements Runnable {
    public final CorePlugin plugin;
    public final TaskSource source;
    public final int kind;

    public CoreTask(CorePlugin plugin, TaskSource source, int kind) {
        this.plugin = plugin;
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            List<Object> result = new ArrayList<>();
            // Iterating a synchronized map needs its lock, or a concurrent put can break the loop.
            synchronized (plugin.apps) {
                for (Map.Entry<String, InitOptions> app : plugin.apps.entrySet()) {
                    // Each entry becomes a two-element list, so two apps give [[name1, options1],
                    // [name2, options2]] in insertion order.
                    result.add(ListBuilder.listOf(app.getKey(), app.getValue()));
                }
            }
            source.setResult(result);
        } else {
            // If there is no default app, the task completes with null rather than with an error.
            source.setResult(plugin.apps.get("[DEFAULT]"));
        }
    }
}
