// Stand-in for the Firebase Messaging background service, the Dart background isolate.
package io.flutter.plugins.firebase.messaging;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Stand-in background service. */
public class FlutterFirebaseMessagingBackgroundService {
    public static final BackgroundIsolate y = new BackgroundIsolate();

    /** Stand-in isolate that keeps the intents it was handed. */
    public static class BackgroundIsolate {
        public final List<Intent> intents = new ArrayList<>();

        public void x(Intent intent, CountDownLatch latch) {
            intents.add(intent);
            if (latch != null) {
                latch.countDown();
            }
        }
    }
}
