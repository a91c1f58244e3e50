/*
 * Pairs an intent with the future that is completed once the intent has been handled.
 */
package messaging;

import android.content.Intent;

import java.util.concurrent.CompletableFuture;

/** An intent to handle and the future that tells it was handled. */
public class IntentWork {
    public Intent intent;
    public CompletableFuture<Void> completion;
}
