/*
 * Checks the dispatch jobs and their helpers under Robolectric. Each test builds a target, runs a
 * DispatchRunnable with a kind number, and asserts on the target's fields or on the got list that
 * listeners and callbacks fill. The kind alone does not pick the job; the target's type does too,
 * so kind 0 produces a session id for a PlayerEngine but sends an event for a PlayerController.
 * The bandwidth tests share one tracker, which setUp links weakly to the network type tracker.
 */
package app.dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import analytics.AnalyticsDispatcher;
import android.app.Application;
import androidx.lifecycle.*;
import android.content.*;
import android.os.*;
import android.telephony.TelephonyManager;
import audio.NoisyAudioReceiver;
import bandwidth.*;
import codec.FlushCounter;
import com.cloudwebrtc.webrtc.record.FrameCapturer;
import com.google.firebase.messaging.FirebaseMessaging;
import concurrent.Completer;
import concurrent.ReceiverRegistration;
import events.ListenerEvent;
import executors.SerialExecutor;
import handlers.AutoInitHandler;
import handlers.EngineHolder;
import holder.ValueHolder;
import io.flutter.embedding.engine.FlutterJNI;
import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.util.*;
import java.util.concurrent.CompletableFuture;
import loading.LoadCounter;
import loading.LoadTask;
import messaging.*;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import plugin.ResultReply;
import playback.NetworkTypeTracker;
import renderer.*;
import storage.PreferencesQueue;
import ui.ActionHolder;
import ui.DeferredTask;
import util.*;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records, in call order, what listeners, observers and callbacks receive. Each test then
     * reads this list.
     */
    private final List<Object> got = new ArrayList<>();
    private final BandwidthTracker bandwidth = new BandwidthTracker();
    /**
     * Kept in a field so that the weak reference added in setUp stays reachable for the whole
     * test.
     */
    private final BandwidthListenerRef ref = new BandwidthListenerRef();
    private final NetworkTypeTracker types = new NetworkTypeTracker();

    @Before
    public void setUp() {
        bandwidth.context = app;
        bandwidth.percentile = new PercentileWindow();
        // Records bytes, elapsed time widened to long, and bitrate, so List.of comparisons use
        // longs throughout.
        bandwidth.sampleListener = (bytes, elapsedMs, bitrate) -> got.addAll(List.of(bytes, (long) elapsedMs, bitrate));
        ref.tracker = bandwidth;
        types.listeners.add(new WeakReference<>(ref));
    }

    private static void run(Object target, int kind) {
        // Runs the job at once on the test thread.
        new DispatchRunnable(target, kind).run();
    }

    private void record(ListenerGroup group) {
        // Adds the flag before the event, so got.get(0) is the flag and got.get(1) is the event.
        group.listeners.add((event, flag) -> got.addAll(List.of(flag, event)));
    }

    private ValueHolder sessionHolder(Looper looper) {
        ValueHolder holder = new ValueHolder();
        holder.callbackHandler = new LooperHandler();
        holder.callbackHandler.handler = new Handler(looper);
        holder.observer = got::add;
        PlayerEngine engine = new PlayerEngine();
        engine.audioSessionHolder = holder;
        engine.context = app;
        // Kind 0 on the engine sets the holder's value and posts the observer call to the given
        // looper.
        run(engine, 0);
        // Idling the main looper runs calls posted to it, so the observer sees the id before the
        // holder is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return holder;
    }

    @Test
    public void sessionIdReachesObserverOnlyWhileLooperThreadRuns() throws Exception {
        ValueHolder holder = sessionHolder(Looper.getMainLooper());
        assertTrue((Integer) holder.value > 0);
        assertEquals(List.of(holder.value), got);
        HandlerThread thread = new HandlerThread("gone");
        thread.start();
        Looper looper = thread.getLooper();
        // Kind 19 on a HandlerThread makes it quit. The join waits up to 5 seconds for the thread
        // to end.
        run(thread, 19);
        thread.join(5000);
        assertFalse(thread.isAlive());
        got.clear();
        // The id is still set, but the post to the quit looper is dropped, so the observer never
        // runs and got stays empty.
        assertTrue((Integer) sessionHolder(looper).value > 0);
        assertTrue(got.isEmpty());
    }

    @Test
    public void controllerSendsListenerEvent() {
        PlayerController controller = new PlayerController();
        controller.analytics = new AnalyticsDispatcher();
        record(controller.analytics.listeners);
        new DispatchRunnable(controller, 0).run();
        // Expects flag 1034 with a ListenerEvent of kind 21.
        assertEquals(1034, got.get(0));
        assertEquals(21, ((ListenerEvent) got.get(1)).kind);
    }

    @Test
    public void messageIsDeliveredAndMarked() {
        QueuedMessage message = new QueuedMessage();
        message.type = 4;
        message.payload = "p";
        message.target = (type, payload) -> got.addAll(List.of(type, payload));
        // This constructor takes the message itself instead of a kind.
        new DispatchRunnable(new PlayerController(), message).run();
        assertEquals(List.of(4, "p"), got);
        // Delivery sets both processed and delivered.
        assertTrue(message.processed && message.delivered);
    }

    @Test
    public void cancelledMessageIsNotDelivered() {
        QueuedMessage message = new QueuedMessage();
        message.canceled = true;
        message.target = (type, payload) -> got.add(type);
        new DispatchRunnable(new PlayerController(), message).run();
        assertTrue(got.isEmpty());
        // A cancelled message is not delivered, and processed stays false.
        assertFalse(message.processed);
    }

    @Test
    public void failedMessageIsLoggedRethrownAndMarked() {
        QueuedMessage message = new QueuedMessage();
        message.target = (type, payload) -> { throw new PlayerException(); };
        // The checked PlayerException comes out wrapped in a RuntimeException.
        RuntimeException error = assertThrows(RuntimeException.class, new DispatchRunnable(new PlayerController(), message)::run);
        assertTrue(error.getCause() instanceof PlayerException);
        // The message is marked processed even when delivery fails, and the error is logged under
        // the tag checked below.
        assertTrue(message.processed);
        assertFalse(ShadowLog.getLogsForTag("ExoPlayerImplInternal").isEmpty());
    }

    private e0_2 lifecycle(int started, int resumed) {
        e0_2 owner = new e0_2();
        owner.q = started;
        owner.r = resumed;
        owner.v = new u_2();
        // Builds an owner with the two given counts and runs kind 3 on it.
        run(owner, 3);
        return owner;
    }

    @Test
    public void lifecyclePausesAndStopsAsCountersAllow() {
        e0_2 owner = lifecycle(0, 0);
        // With both counts at 0, the owner handles ON_PAUSE and then ON_STOP, and both flags are
        // set.
        assertEquals(List.of(l_2.ON_PAUSE, l_2.ON_STOP), owner.v.handled);
        assertTrue(owner.s && owner.t);
        // With the second count at 1, nothing is handled.
        assertTrue(lifecycle(0, 1).v.handled.isEmpty());
        owner = lifecycle(1, 0);
        // With the first count at 1, only ON_PAUSE is handled.
        assertEquals(List.of(l_2.ON_PAUSE), owner.v.handled);
        assertFalse(owner.t);
    }

    @Test
    public void finalEventIsSentBeforeRelease() {
        AnalyticsDispatcher analytics = new AnalyticsDispatcher();
        record(analytics.listeners);
        run(analytics, 4);
        // Flag 1028 and event kind 29 are sent first, and only then is every listener removed.
        assertEquals(1028, got.get(0));
        assertEquals(29, ((ListenerEvent) got.get(1)).kind);
        assertTrue(analytics.listeners.listeners.isEmpty());
    }

    @Test
    public void rendererEventIsSent() {
        ListenerGroup group = new ListenerGroup();
        record(group);
        run(group, 5);
        // Kind 5 sends a RendererEvent of kind 0 with flag -1.
        assertEquals(-1, got.get(0));
        assertEquals(0, ((RendererEvent) got.get(1)).kind);
    }

    @Test
    public void fiveMinutesRaiseReset() {
        ElapsedTimeTracker tracker = new ElapsedTimeTracker();
        tracker.parent = new ElapsedTimeTracker.Parent();
        RendererState state = new RendererState();
        tracker.parent.state = state;
        // 300000 ms is five minutes.
        tracker.elapsedMs = 300000L;
        run(tracker, 6);
        // The reset flag is set and the elapsed time starts again at 0.
        assertTrue(state.resetPending);
        assertEquals(0L, tracker.elapsedMs);
    }

    @Test
    public void enabledAutoInitSyncsToken() {
        HandlerKey key = new HandlerKey();
        key.handler = new AutoInitHandler();
        key.handler.enabled = true;
        key.handler.messaging = new FirebaseMessaging();
        run(Map.entry(key, ""), 7);
        // Kind 7 runs exactly one token sync because auto-init is enabled.
        assertEquals(1, key.handler.messaging.syncs);
    }

    @Test
    public void outsideCallsAreMade() {
        EngineHolder engine = new EngineHolder();
        engine.loader = new EngineHolder.Loader();
        engine.loader.flutterJni = new FlutterJNI();
        // Kind 8 prefetches the font manager, kind 9 captures one frame, and kind 15 sets the
        // views' value to false.
        run(engine, 8);
        assertTrue(engine.loader.flutterJni.fontManagerPrefetched);
        FrameCapturer capturer = new FrameCapturer();
        run(capturer, 9);
        assertEquals(1, capturer.framesCaptured);
        io.flutter.plugin.platform.r_2 views = new io.flutter.plugin.platform.r_2();
        run(views, 15);
        assertEquals(false, views.value);
    }

    @Test
    public void callerCallbacksAreCalled() {
        run((channels.EventSinkWrapper) () -> got.add(10), 10);
        DeferredTask task = new DeferredTask();
        task.action = () -> got.add(12);
        run(task, 12);
        ResultReply reply = new ResultReply();
        reply.result = () -> got.add(13);
        run(reply, 13);
        // Kinds 13 and 17 both call notImplemented, so 13 appears twice in the list below.
        run(reply, 17);
        run((ScheduledUpdater) () -> got.add(14), 14);
        run((source.SourceCallback) () -> got.add(20), 20);
        LoadTask load = new LoadTask();
        load.callback = () -> got.add(28);
        run(load, 28);
        // Each callback runs at once, so got follows call order.
        assertEquals(List.of(10, 12, 13, 13, 14, 20, 28), got);
    }

    @Test
    public void pendingActionRunsOnceUnlessItFails() {
        ActionHolder holder = new ActionHolder();
        holder.pending = () -> got.add(11);
        run(holder, 11);
        // The first run runs the action and clears it, so the second run finds nothing to do.
        run(holder, 11);
        assertEquals(List.of(11), got);
        holder.pending = () -> { throw new IllegalStateException(); };
        assertThrows(IllegalStateException.class, () -> run(holder, 11));
        // A throwing action is left in place, so the action is cleared only after a normal return.
        assertNotNull(holder.pending);
    }

    private FlushCounter flush(long pending, boolean released) {
        FlushCounter counter = new FlushCounter();
        counter.pending = pending;
        counter.released = released;
        run(counter, 16);
        return counter;
    }

    @Test
    public void lastFlushFinishesAndOneMoreFails() {
        // One pending flush and not released: the job finishes the counter.
        assertTrue(flush(1, false).finished);
        FlushCounter counter = flush(0, false);
        // Zero pending: an error is stored and the counter is not finished.
        assertNotNull(counter.error);
        assertFalse(counter.finished);
        counter = flush(1, true);
        // Released: nothing changes, and pending stays at 1.
        assertEquals(1L, counter.pending);
        assertFalse(counter.finished);
    }

    @Test
    public void completerIsSet() {
        Completer completer = new Completer();
        run(completer, 18);
        // Kind 18 completes with null, so getNow returns null rather than its default.
        assertNull(completer.getNow("unset"));
    }

    @Test
    public void streamIsDrained() {
        ByteArrayInputStream in = new ByteArrayInputStream(new byte[100]);
        run(in, 21);
        // Kind 21 reads the stream to its end, leaving none of the 100 bytes.
        assertEquals(0, in.available());
    }

    private String writeQueue(String... items) {
        PreferencesQueue queue = new PreferencesQueue();
        queue.items.addAll(List.of(items));
        queue.preferences = app.getSharedPreferences("queue", Context.MODE_PRIVATE);
        queue.queueName = "topics";
        queue.separator = ",";
        run(queue, 22);
        return queue.preferences.getString("topics", null);
    }

    @Test
    public void queueIsWrittenWithTrailingSeparators() {
        // Every item is followed by the separator, so a and b give a,b, and no items store an
        // empty string rather than leaving the key missing.
        assertEquals("a,b,", writeQueue("a", "b"));
        assertEquals("", writeQueue());
    }

    @Test
    public void slowIntentIsCompleted() {
        IntentWork work = new IntentWork();
        work.intent = new Intent("slow");
        work.completion = new CompletableFuture<>();
        run(work, 23);
        // Kind 23 completes the work's future before it returns.
        assertTrue(work.completion.isDone());
    }

    @Test
    public void noisyReceiverIsUnregistered() {
        ReceiverRegistration registration = new ReceiverRegistration();
        registration.context = app;
        registration.receiver = new NoisyAudioReceiver();
        app.registerReceiver(registration.receiver, new IntentFilter("android.media.AUDIO_BECOMING_NOISY"));
        run(registration, 24);
        // Kind 24 unregisters the receiver from its context, leaving no registered receivers.
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }

    private PlayerCore noisy(boolean registered) {
        NoisyAudioReceiver receiver = new NoisyAudioReceiver();
        receiver.owner = new ReceiverRegistration();
        receiver.owner.registered = registered;
        receiver.listener = new PlayerListener();
        receiver.listener.player = new PlayerCore();
        receiver.listener.player.playWhenReady = true;
        // onReceive runs kind 25 on the test thread, so the player's state can be read as soon as
        // it returns.
        receiver.onReceive(app, new Intent("android.media.AUDIO_BECOMING_NOISY"));
        return receiver.listener.player;
    }

    @Test
    public void noisyAudioPausesPlayerOnlyWhileRegistered() {
        PlayerCore player = noisy(true);
        // While the receiver is registered, the player is paused with reason 3. Otherwise
        // playWhenReady stays true.
        assertFalse(player.playWhenReady);
        assertEquals(3, player.playbackChangeReason);
        assertTrue(noisy(false).playWhenReady);
    }

    @Test
    public void queuedIntentsAreHandledInOrder() throws Exception {
        MessagingWorker worker = new MessagingWorker();
        worker.executor = new SerialExecutor();
        worker.handler = intent -> got.add(intent.getAction());
        for (String action : List.of("a", "b")) {
            IntentWork work = new IntentWork();
            work.intent = new Intent(action);
            work.completion = new CompletableFuture<>();
            worker.queue.add(work);
        }
        // The last item's future is read before the run, because draining empties the queue.
        CompletableFuture<Void> last = worker.queue.peekLast().completion;
        run(worker, 26);
        // Kind 26 drains the queue on the serial executor. Waiting on the last future is enough,
        // because items run in order.
        last.get();
        assertEquals(List.of("a", "b"), got);
    }

    @Test
    public void networkTypeResetsBandwidthEstimate() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkCountryIso("de");
        bandwidth.sampleBytesTransferred = 500;
        bandwidth.totalBytesTransferred = 900;
        bandwidth.totalElapsedTimeMs = 70;
        bandwidth.percentile.samples.add(1);
        bandwidth.percentile.nextSampleIndex = 3;
        bandwidth.percentile.totalWeight = 9;
        // Type 4 runs kind 27 for the listener added in setUp.
        types.setNetworkType(4);
        // The telephony country de is upper-cased to DE.
        assertEquals("DE", bandwidth.countryCode);
        // There is no initial estimate for type 4, so the default of 1,000,000 is used.
        assertEquals(1000000L, bandwidth.bitrateEstimate);
        // With no active streams, the sample reports 500 bytes, 0 ms elapsed and the new estimate.
        assertEquals(List.of(500L, 0L, 1000000L), got);
        // The sample restarts at the current clock reading, which does not move during the test.
        assertEquals(SystemClock.elapsedRealtime(), bandwidth.sampleStartTimeMs);
        // The three byte and time counters are all zeroed.
        assertEquals(0L, bandwidth.sampleBytesTransferred + bandwidth.totalBytesTransferred + bandwidth.totalElapsedTimeMs);
        assertTrue(bandwidth.percentile.samples.isEmpty());
        // The percentile window is emptied and its sort order set to -1.
        assertEquals(-1, bandwidth.percentile.currentSortOrder);
        assertEquals(0, bandwidth.percentile.nextSampleIndex + bandwidth.percentile.totalWeight);
    }

    @Test
    public void activeStreamReportsElapsedAndLocaleGivesCountry() {
        // No telephony country is set in this test, so the country comes from the default locale:
        // fr_CA gives CA.
        Locale.setDefault(new Locale("fr", "ca"));
        bandwidth.streamCount = 1;
        bandwidth.sampleStartTimeMs = SystemClock.elapsedRealtime() - 40;
        bandwidth.initialEstimates.put(5, 7000L);
        types.setNetworkType(5);
        assertEquals("CA", bandwidth.countryCode);
        // One active stream that started 40 ms ago reports 0 bytes, 40 ms and the type 5 estimate
        // of 7000.
        assertEquals(List.of(0L, 40L, 7000L), got);
    }

    @Test
    public void networkTypeChangesAreFiltered() {
        // A notification whose listener is gone does nothing.
        run(new NetworkTypeNotification(new WeakReference<>(null), null), 27);
        bandwidth.networkType = 2;
        types.setNetworkType(5);
        // With reset off, the change from 2 to 5 is not applied.
        assertEquals(2, bandwidth.networkType);
        bandwidth.resetOnNetworkTypeChange = true;
        bandwidth.countryCode = "US";
        // With reset on, setting the current type 2 again changes nothing.
        types.setNetworkType(2);
        for (int type : new int[] {0, 1, 8}) {
            types.setNetworkType(type);
            // Types 0, 1 and 8 are each stored.
            assertEquals(type, bandwidth.networkType);
        }
        // None of these changes reports a sample or sets an estimate.
        assertTrue(got.isEmpty());
        assertEquals(0L, bandwidth.bitrateEstimate);
    }

    @Test
    public void otherKindsCountLoadsDown() {
        LoadCounter counter = new LoadCounter();
        counter.pending = 2;
        run(counter, -1);
        // Kind -1 lowers the pending count from 2 to 1.
        assertEquals(1, counter.pending);
    }
}
