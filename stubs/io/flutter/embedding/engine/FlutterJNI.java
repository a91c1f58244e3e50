// Stand-in for the Flutter engine's native interface.
package io.flutter.embedding.engine;

/** Stand-in engine interface. */
public class FlutterJNI {
    public boolean fontManagerPrefetched;

    /**
     * Only sets a flag in this stub; the engine's FlutterJNI calls into native code to prefetch
     * the default font manager.
     */
    public void prefetchDefaultFontManager() {
        fontManagerPrefetched = true;
    }
}
