/*
 * Gives a dispatch job a path from the holder, through the loader, to the engine's native
 * interface.
 */
package handlers;

import io.flutter.embedding.engine.FlutterJNI;

/** Holder of the engine's loader. */
public class EngineHolder {
    public Loader loader;

    /** Loader that holds the engine's native interface. */
    public static class Loader {
        public FlutterJNI flutterJni;
    }
}
