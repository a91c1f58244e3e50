/*
 * Runs one of many unrelated short jobs chosen by an integer kind, using a single target object
 * that each branch casts to the type it expects. A constructor fixes the kind and target, and each
 * call to run performs the matching branch once, on whatever thread executes it. Several branches
 * take a lock exposed by their target before touching its state. The network-type branch delegates
 * to a helper that refreshes a bandwidth tracker under the tracker's own lock. A target whose type
 * does not match the kind fails at the cast when run executes.
 */
package app.dispatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.cloudwebrtc.webrtc.record.FrameCapturer;

import java.io.InputStream;
import java.util.Locale;
import java.util.Map;

import org.apache.tika.parser.external.ExternalParser;

import analytics.AnalyticsDispatcher;
import audio.AudioManagers;
import audio.NoisyAudioReceiver;
import bandwidth.BandwidthListenerRef;
import bandwidth.BandwidthTracker;
import bandwidth.PercentileWindow;
import channels.EventSinkWrapper;
import codec.FlushCounter;
import concurrent.Completer;
import concurrent.ReceiverRegistration;
import events.ListenerEvent;
import handlers.AutoInitHandler;
import handlers.EngineHolder;
import holder.ValueHolder;
import loading.LoadCounter;
import loading.LoadTask;
import messaging.HandlerKey;
import messaging.IntentWork;
import messaging.MessagingWorker;
import plugin.ResultReply;
import renderer.ElapsedTimeTracker;
import renderer.RendererEvent;
import renderer.RendererState;
import source.SourceCallback;
import storage.PreferencesQueue;
import text.TextCase;
import ui.ActionHolder;
import ui.DeferredTask;
import util.ListenerGroup;
import util.Logger;
import util.LooperHandler;
import util.NetworkTypeNotification;
import util.ValueRunnable;
import work.WorkRunnable;

/**
 * Runnable that performs one of several small tasks on {@code target}, selected by {@code kind}.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run: values 0 to 28 have their own cases, and every other value,
     * including negatives, falls to the default.
     */
    public final int kind;
    /**
     * Cast in run to whatever type the chosen kind needs, so kind and target must be paired
     * correctly when the runnable is built.
     */
    public final Object target;

    @Override
    public void run() {
        switch (kind) {
            case 0 -> {
                PlayerEngine engine = (PlayerEngine) target;
                ValueHolder holder = engine.audioSessionHolder;
                Context context = engine.context;
                int generatedId = AudioManagers.getAudioManager(context).generateAudioSessionId();
                // A generated id of -1 is stored as 0, and any other id is kept unchanged, so an
                // id of 17 stays 17.
                Integer sessionId = generatedId == -1 ? 0 : generatedId;
                holder.value = sessionId;
                ValueRunnable update = new ValueRunnable(holder, sessionId, 0);
                LooperHandler looperHandler = holder.callbackHandler;
                // The holder value is already set at this point, but the update is posted only
                // while the callback looper's thread is still alive, so nothing is queued for a
                // thread that has ended.
                if (looperHandler.handler.getLooper().getThread().isAlive()) {
                    looperHandler.post(update);
                }
            }
            case 1 -> {
                AnalyticsDispatcher analytics = ((PlayerController) target).analytics;
                analytics.sendEvent(analytics.currentEventTime(), 1034, new ListenerEvent(21));
            }
            case 2 -> {
                QueuedMessage message = (QueuedMessage) target;
                try {
                    // A message that its sender cancelled is not delivered.
                    synchronized (message) {
                        if (message.canceled) return;
                    }
                    // The finally block marks the message processed whether handleMessage returns
                    // or throws.
                    try {
                        message.target.handleMessage(message.type, message.payload);
                    } finally {
                        message.markProcessed(true);
                    }
                } catch (PlayerException e) {
                    Logger.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    org.apache.tika.pipes.pipesiterator.fs.a_2.l(e);
                }
            }
            case 3 -> {
                androidx.lifecycle.e0_2 owner = (androidx.lifecycle.e0_2) target;
                androidx.lifecycle.u_2 registry = owner.v;
                // When r is zero, s is set and the pause event is dispatched first. The stop
                // branch requires s, so within one run a stop can follow the pause just sent, or
                // it can rely on s having been set by an earlier run.
                if (owner.r == 0) {
                    owner.s = true;
                    registry.e(androidx.lifecycle.l_2.ON_PAUSE);
                }
                if (owner.q == 0 && owner.s) {
                    registry.e(androidx.lifecycle.l_2.ON_STOP);
                    owner.t = true;
                }
            }
            case 4 -> {
                AnalyticsDispatcher analytics = (AnalyticsDispatcher) target;
                analytics.sendEvent(analytics.currentEventTime(), 1028, new ListenerEvent(29));
                analytics.listeners.release();
            }
            case 5 -> ((ListenerGroup) target).sendEvent(-1, new RendererEvent(0));
            case 6 -> {
                ElapsedTimeTracker tracker = (ElapsedTimeTracker) target;
                // Once at least 300000 ms have accumulated, the parent state is flagged for reset
                // and the count restarts from zero. Below that threshold the tracker is left as
                // is.
                if (tracker.elapsedMs >= 300000L) {
                    ((RendererState) tracker.parent.state).resetPending = true;
                    tracker.elapsedMs = 0L;
                }
            }
            case 7 -> {
                AutoInitHandler handler = ((HandlerKey) ((Map.Entry) target).getKey()).handler;
                // The messaging call is made only while the handler reports itself enabled, and
                // the map entry's value is never read.
                if (handler.isEnabled()) {
                    handler.messaging.l();
                }
            }
            case 8 -> ((EngineHolder) target).loader.flutterJni.prefetchDefaultFontManager();
            case 9 -> FrameCapturer.a((FrameCapturer) target);
            case 10 -> ((EventSinkWrapper) target).endOfStream();
            case 11 -> {
                ActionHolder holder = (ActionHolder) target;
                Runnable pending = holder.pending;
                // The pending action runs at most once per assignment. It is cleared only after it
                // returns, so if it throws it stays set and will run again on the next call.
                if (pending != null) {
                    pending.run();
                    holder.pending = null;
                }
            }
            case 12 -> DeferredTask.execute((DeferredTask) target);
            case 13 -> ((ResultReply) target).result.notImplemented();
            case 14 -> ((ScheduledUpdater) target).runUpdate();
            case 15 -> ((io.flutter.plugin.platform.r_2) target).e(false);
            case 16 -> {
                FlushCounter counter = (FlushCounter) target;
                Object lock = counter.lock;
                synchronized (lock) {
                    // A released counter is left untouched. Otherwise pending is decremented under
                    // the lock: 1 becomes 0 and finish is called, while 0 becomes -1 and an
                    // IllegalStateException is stored as the error instead of being thrown.
                    if (!counter.released) {
                        long remaining = counter.pending -= 1L;
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                IllegalStateException error = new IllegalStateException();
                                // Java monitors are reentrant, so locking the same lock object
                                // again inside the outer block does not block.
                                synchronized (counter.lock) {
                                    counter.error = error;
                                }
                            } else {
                                counter.finish();
                            }
                        }
                    }
                }
            }
            case 17 -> ((ResultReply) target).result.notImplemented();
            case 18 -> ((Completer) target).set(null);
            case 19 -> ((HandlerThread) target).quit();
            case 20 -> ((SourceCallback) target).proceed();
            case 21 -> ExternalParser.a((InputStream) target);
            case 22 -> {
                PreferencesQueue queue = (PreferencesQueue) target;
                // Holding the items lock while joining keeps other code that locks the same list
                // from changing it mid-loop.
                synchronized (queue.items) {
                    SharedPreferences.Editor editor = queue.preferences.edit();
                    String key = queue.queueName;
                    StringBuilder builder = new StringBuilder();
                    // Every item is followed by the separator, so items "a" and "b" with separator
                    // "," are saved as "a,b," with a trailing separator. An empty list saves an
                    // empty string.
                    for (String item : queue.items) {
                        builder.append(item);
                        builder.append(queue.separator);
                    }
                    // SharedPreferences apply commits to memory at once and writes to disk
                    // asynchronously, so no result is checked here.
                    editor.putString(key, builder.toString()).apply();
                }
            }
            case 23 -> {
                IntentWork work = (IntentWork) target;
                Log.w("FirebaseMessaging",
                        "Service took too long to process intent: " + work.intent.getAction() + " finishing.");
                // Completing with null after the warning releases anything waiting on this work,
                // even though the intent's processing did not finish.
                work.completion.complete(null);
            }
            case 24 -> {
                ReceiverRegistration registration = (ReceiverRegistration) target;
                registration.context.unregisterReceiver(registration.receiver);
            }
            case 25 -> {
                NoisyAudioReceiver receiver = (NoisyAudioReceiver) target;
                // Playback is updated only while the owner still reports the receiver as
                // registered.
                if (receiver.owner.registered) {
                    receiver.listener.player.updatePlayback(3, false);
                }
            }
            case 26 -> {
                MessagingWorker worker = (MessagingWorker) target;
                // The follow-up work is handed to the worker's executor rather than run inline on
                // this thread.
                worker.executor.execute(new WorkRunnable(worker, 3));
            }
            case 27 -> updateNetworkCountry();
            case 28 -> ((LoadTask) target).callback.onLoaded();
            // Every unmatched kind decrements the load counter directly, without taking any lock.
            default -> ((LoadCounter) target).pending--;
        }
    }

    /**
     * Reads the current network type and, when it is new, resets the weak-referenced bandwidth
     * tracker's estimate and sampling state to match it.
     */
    private void updateNetworkCountry() {
        NetworkTypeNotification networkConfig = (NetworkTypeNotification) target;

        BandwidthListenerRef listener = networkConfig.listenerRef.get();
        // The listener is held weakly, so once it has been collected there is nothing to update.
        if (listener == null) {
            return;
        }

        int newNetworkType = networkConfig.observer.getNetworkType();

        BandwidthTracker tracker = listener.tracker;
        synchronized (tracker) {
            int previousNetworkType = tracker.networkType;
            // After a first nonzero type has been recorded, later changes are ignored unless the
            // tracker is set to reset on type changes.
            if (previousNetworkType != 0 && !tracker.resetOnNetworkTypeChange) {
                return;
            }
            // A repeated type is skipped only once a country is known, so a first call with an
            // unchanged type can still resolve the country.
            if (previousNetworkType == newNetworkType && tracker.countryCode != null) {
                return;
            }
            tracker.networkType = newNetworkType;
            // Network types 0, 1 and 8 leave the estimate untouched.
            if (newNetworkType == 1 || newNetworkType == 0 || newNetworkType == 8) {
                return;
            }
            // The country is resolved once and kept for all later type changes.
            if (tracker.countryCode == null) {
                Context context = tracker.context;
                String country;
                TelephonyManager telephonyManager;
                String networkCountryIso;
                // The network country ISO code is preferred. The default locale's country is used
                // if the context, the telephony service or that code is missing or empty.
                if (context != null
                        && (telephonyManager = (TelephonyManager) context.getSystemService("phone")) != null
                        && !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
                    country = TextCase.toUpperCase(networkCountryIso);
                } else {
                    country = TextCase.toUpperCase(Locale.getDefault().getCountry());
                }
                tracker.countryCode = country;
            }
            tracker.bitrateEstimate = tracker.initialBitrateEstimate(newNetworkType);
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // With an active stream, a sample started at 1000 ms and a current time of 4500 ms
            // reports 3500 ms. With no streams the elapsed time is reported as 0.
            int sampleElapsedTimeMs = tracker.streamCount > 0
                    ? (int) (elapsedRealtime - tracker.sampleStartTimeMs) : 0;
            tracker.reportBandwidth(tracker.sampleBytesTransferred, sampleElapsedTimeMs, tracker.bitrateEstimate);
            // Sampling restarts from now with zeroed counters, so bytes measured on the previous
            // network type do not carry into the new estimate.
            tracker.sampleStartTimeMs = elapsedRealtime;
            tracker.sampleBytesTransferred = 0L;
            tracker.totalBytesTransferred = 0L;
            tracker.totalElapsedTimeMs = 0L;
            // The percentile window is emptied and its sort order, next index and total weight are
            // reset, so later estimates use only new samples.
            PercentileWindow percentile = tracker.percentile;
            percentile.samples.clear();
            percentile.currentSortOrder = -1;
            percentile.nextSampleIndex = 0;
            percentile.totalWeight = 0;
        }
    }

    /**
     * Always builds kind 1 with the controller as target; the id argument is not stored.
     */
    public DispatchRunnable(PlayerController controller, int id) {
        this.kind = 1;
        this.target = controller;
    }

    /**
     * Always builds kind 2 with the message as target; the controller argument is not stored.
     */
    public DispatchRunnable(PlayerController controller, QueuedMessage message) {
        this.kind = 2;
        this.target = message;
    }

    /**
     * General form, in which the caller must pair the kind with a target of the matching type.
     */
    public DispatchRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Stores the kind and target the same way as the two-argument form.
     */
    public DispatchRunnable(Object target, Object param, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
