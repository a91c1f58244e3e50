// Stand-in for Firebase's app set-up, a sign-in backend: records the app under its name.
package com.cloudwebrtc.webrtc.utils;

import app.messaging.CorePlugin;
import app.messaging.InitOptions;

import collections.ListBuilder;

import completion.TaskSource;

/** Stand-in app initialisation. */
public class b_2 implements Runnable {
    public final CorePlugin plugin;
    public final InitOptions options;
    public final String name;
    public final TaskSource source;

    public b_2(CorePlugin plugin, InitOptions options, String name, TaskSource source) {
        this.plugin = plugin;
        this.options = options;
        this.name = name;
        this.source = source;
    }

    @Override
    public void run() {
        synchronized (plugin.apps) {
            if (plugin.apps.containsKey(name)) {
                source.setException(new IllegalStateException("App named " + name + " already exists"));
                return;
            }
            plugin.apps.put(name, options);
        }
        source.setResult(ListBuilder.listOf(name, options));
    }
}
