/*
 * Future completed by its owner. Listeners added before completion run on the completing thread;
 * listeners added afterwards run at once on the caller's thread.
 */
package concurrent;

import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;

/** Future that its owner completes and that runs listeners on completion. */
public class Completer extends CompletableFuture<Object> {
    public boolean set(Object value) {
        return complete(value);
    }

    public void addListener(BiConsumer<Object, Throwable> listener) {
        whenComplete(listener);
    }
}
