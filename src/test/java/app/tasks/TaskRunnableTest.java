/*
 * Exercises TaskRunnable, a Runnable built from two objects and an int kind that selects what its
 * run() does, one kind or constructor form per test. Each test builds the objects one action
 * needs, runs it on the test thread and checks the side effect on plain objects or Robolectric
 * shadows. The list got records what callbacks receive, in call order, so several asserts check
 * sequence as well as content. Actions that reach observers through a Handler are followed by
 * idling the main looper. Wake-lock actions are checked after polling, since the lock is read only
 * once it is released or time runs out.
 */
package app.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import analytics.EventAction;
import analytics.EventCollector;
import app.dispatch.*;
import app.messaging.*;
import android.app.Application;
import android.content.*;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyDisplayInfo;
import android.telephony.TelephonyManager;
import audio.AudioServices;
import completion.TaskSource;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicBoolean;
import media.FrameSize;
import media.TrackFormat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowNetworkInfo;
import playback.*;
import registry.ApiRegistrar;
import relay.EventReceiver;
import relay.PlayerRelay;
import source.PeriodKey;
import state.SharedState;
import store.StateBox;
import video.FrameRenderer;
import webview.*;

/**
 * Robolectric supplies the Application, the system services and the shadows that the tests set up
 * and inspect.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Values handed to test callbacks, in arrival order; JUnit makes a new instance per test
     * method, so each test starts with an empty list.
     */
    private final List<Object> got = new ArrayList<>();

    /**
     * Runs synchronously on the calling thread, so any effect that is not posted elsewhere is
     * visible to the next line.
     */
    private static void run(Object first, Object second, int kind) {
        new TaskRunnable(first, second, kind).run();
    }

    @Test
    public void streamIsCopied() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        run(new ByteArrayInputStream("copy".getBytes()), out, 0);
        assertEquals("copy", out.toString());
    }

    @Test
    public void processIsFed() throws Exception {
        // cat echoes stdin to stdout and exits only at end of input, so readAllBytes returns only
        // if the two-argument form closes the process's stdin after writing "fed"; otherwise the
        // test blocks.
        Process process = new ProcessBuilder("cat").start();
        new TaskRunnable(process, new ByteArrayInputStream("fed".getBytes())).run();
        assertEquals("fed", new String(process.getInputStream().readAllBytes()));
    }

    @Test
    public void callerCallbacksAreCalled() {
        Intent intent = new Intent("x");
        CountDownLatch latch = new CountDownLatch(1);
        // Kind 1 hands the intent and latch to the messaging background isolate; the count
        // dropping from 1 to 0 shows the latch was passed on.
        run(intent, latch, 1);
        assertEquals(0, latch.getCount());
        assertTrue(FlutterFirebaseMessagingBackgroundService.y.intents.contains(intent));
        // Kinds 3 to 8 each take a lambda cast to the interface that kind expects, so a wrong cast
        // fails with a ClassCastException; kind 3 ignores the null first argument.
        run(null, (org.apache.tika.pipes.pipesiterator.TotalCounter) () -> got.add(3), 3);
        run((ValueConsumer) got::add, 4, 4);
        events.SourceEvent event = new events.SourceEvent();
        run((source.SourceNode) got::add, event, 5);
        run((bridge.IntentHandler) got::add, intent, 6);
        run((fonts.TypefaceCallback) got::add, Typeface.DEFAULT, 8);
        // The expected order matches the order of the runs above, so it also checks that each
        // callback fired once, during its own run.
        assertEquals(List.of(3, 4, event, intent, Typeface.DEFAULT), got);
    }

    @Test
    public void callableCompletesTask() throws Exception {
        TaskSource source = new TaskSource();
        run((bridge.TaskCallable) () -> "done", source, 7);
        assertEquals("done", source.task.get());
        source = new TaskSource();
        // A checked exception thrown by the callable must complete the task exceptionally rather
        // than escape run().
        run((bridge.TaskCallable) () -> { throw new java.io.IOException(); }, source, 7);
        assertTrue(source.task.isCompletedExceptionally());
    }

    @Test
    public void audioManagerIsFetched() {
        // Cleared first so that the non-null check proves kind 9 fetched the audio manager itself.
        AudioServices.audioManager = null;
        ConditionGate gate = new ConditionGate();
        run(app, gate, 9);
        assertTrue(gate.block(0));
        assertNotNull(AudioServices.audioManager);
    }

    @Test
    public void jobIsFinishedWithoutReschedule() {
        JobInfoSchedulerService service = Robolectric.setupService(JobInfoSchedulerService.class);
        // Robolectric's shadow records jobFinished calls, so these asserts show kind 10 finished
        // the job with needsReschedule false.
        run(service, null, 10);
        assertTrue(shadowOf(service).getIsJobFinished());
        assertFalse(shadowOf(service).getIsRescheduleNeeded());
    }

    /**
     * Starts the box at 1 and applies an increment, so the value must be 2; the observer is
     * reached through the box's handler, hence the idle before any check.
     */
    private StateBox updateState(Looper looper) {
        StateBox box = new StateBox();
        box.value = 1;
        box.handler = new HandlerWrapper();
        box.handler.handler = new Handler(looper);
        box.observer = got::add;
        run(box, (StateUpdate) state -> (Integer) state + 1, 11);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, box.value);
        return box;
    }

    @Test
    public void stateUpdateIsAnnouncedOnlyWhileLooperLives() throws Exception {
        updateState(Looper.getMainLooper());
        assertEquals(List.of(2), got);
        // A quit looper: Handler.post then returns false and drops the message, so the value still
        // becomes 2 but the observer never hears of it.
        HandlerThread thread = new HandlerThread("gone");
        thread.start();
        Looper looper = thread.getLooper();
        thread.quit();
        thread.join();
        got.clear();
        updateState(looper);
        assertTrue(got.isEmpty());
    }

    @Test
    public void connectivityBroadcastUpdatesTracker() {
        NetworkTypeTracker tracker = new NetworkTypeTracker();
        // Kind 12 registers the tracker for connectivity broadcasts on app; after a connected
        // type-1 network is broadcast, the tracker reports 2.
        run(tracker, app, 12);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network(1, 0, true));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tracker.getNetworkType());
    }

    /**
     * Builds an available network whose detailed state and isConnected both follow the connected
     * flag.
     */
    private static NetworkInfo network(int type, int subtype, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
                type, subtype, true, connected);
    }

    /**
     * The active network is set before kind 13 runs, but the telephony display info only after, so
     * an override reaches the tracker only through a listener that kind 13 registered.
     */
    private int networkType(Context context, NetworkInfo info, int override) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
        NetworkTypeTracker tracker = new NetworkTypeTracker();
        run(new EventReceiver(tracker, 3), context, 13);
        shadowOf(app.getSystemService(TelephonyManager.class)).setTelephonyDisplayInfo(new TelephonyDisplayInfo(13, override));
        return tracker.getNetworkType();
    }

    @Test
    public void activeNetworkGivesType() {
        // Traced results: no network or a disconnected one gives 1, connected type 1 gives 2, type
        // 9 gives 7, and type 0 with subtype 13 gives 10 or 5 depending on the display override.
        assertEquals(1, networkType(app, null, 0));
        assertEquals(1, networkType(app, network(1, 0, false), 0));
        assertEquals(2, networkType(app, network(1, 0, true), 0));
        assertEquals(7, networkType(app, network(9, 0, true), 0));
        assertEquals(10, networkType(app, network(0, 13, true), TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_NR_NSA));
        assertEquals(5, networkType(app, network(0, 13, true), TelephonyDisplayInfo.OVERRIDE_NETWORK_TYPE_LTE_CA));
        // Every getSystemService call returns null here, so the result is 0 even though app's
        // shadow has a connected network.
        Context noConnectivity = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return null;
            }
        };
        assertEquals(0, networkType(noConnectivity, network(1, 0, true), 0));
    }

    /**
     * Kind 14 receives the WakeLockControl holding the state and kind 15 the state itself; the
     * flag decides whether the lock is released, checked after up to 100 polls 20 ms apart (about
     * 2 s).
     */
    private PowerManager.WakeLock releaseLock(int kind, boolean flag) throws Exception {
        SharedState state = new SharedState();
        PowerManager.WakeLock lock = app.getSystemService(PowerManager.class).newWakeLock(1, "test");
        lock.acquire();
        state.value = lock;
        WakeLockControl control = new WakeLockControl();
        control.lockState = state;
        run(kind == 14 ? control : state, new AtomicBoolean(flag), kind);
        for (int i = 0; i < 100 && lock.isHeld(); i++) {
            Thread.sleep(20);
        }
        return lock;
    }

    @Test
    public void wakeLockIsReleasedOnlyWhenFlagged() throws Exception {
        assertFalse(releaseLock(14, true).isHeld());
        assertFalse(releaseLock(15, true).isHeld());
        assertTrue(releaseLock(14, false).isHeld());
        assertTrue(releaseLock(15, false).isHeld());
        // Kind 15 must also finish without throwing when the state holds no lock.
        run(new SharedState(), new AtomicBoolean(true), 15);
    }

    /**
     * Builds relay, listener, player and collector; collector listeners add the flag then the
     * event to got, while counter values go straight to got.
     */
    private PlayerRelay relay() {
        PlayerRelay relay = new PlayerRelay();
        relay.listener = new PlayerListener();
        relay.listener.player = new PlayerCore();
        relay.listener.player.collector = new EventCollector();
        relay.listener.player.collector.listeners.listeners.add((event, flag) -> got.addAll(List.of(flag, event)));
        relay.listener.player.counterTarget = got::add;
        return relay;
    }

    @Test
    public void frameSizeReachesRendererListener() {
        SharedState state = new SharedState();
        FrameRenderer renderer = new FrameRenderer();
        renderer.sizeListener = got::add;
        state.value = renderer;
        FrameSize size = new FrameSize();
        run(state, size, 16);
        assertEquals(List.of(size), got);
    }

    @Test
    public void countersAreRelayed() {
        CounterSnapshot snapshot = new CounterSnapshot();
        run(relay(), snapshot, 17);
        assertEquals(List.of(snapshot), got);
    }

    @Test
    public void frameSizeIsStoredAndQueued() {
        PlayerRelay relay = relay();
        FrameSize size = new FrameSize();
        // Kind 18 stores the size at once but only queues its event; the event comes out, with
        // flag 25, ahead of the next event the player's listeners send.
        run(relay, size, 18);
        PlayerCore player = relay.listener.player;
        assertSame(size, player.frameSize);
        player.listeners.listeners.add((event, flag) -> got.addAll(List.of(flag, event)));
        player.listeners.sendEvent(0, "next");
        assertEquals(25, got.get(0));
        assertSame(size, ((SizeEvent) got.get(1)).size);
    }

    @Test
    public void trackFormatIsStoredAndReported() {
        PlayerRelay relay = relay();
        TrackFormat format = new TrackFormat();
        // The RelayToken constructor selects the track-format action: the format is stored on the
        // player and the collector gets flag 1017 with an EventAction of kind 8.
        new TaskRunnable(relay, format, new RelayToken()).run();
        assertSame(format, relay.listener.player.trackFormat);
        assertEquals(1017, got.get(0));
        assertEquals(8, ((EventAction) got.get(1)).kind);
    }

    @Test
    public void readingPeriodEventIsSentBeforeFormatIsCleared() {
        PlayerRelay relay = relay();
        PlayerCore player = relay.listener.player;
        player.trackFormat = new TrackFormat();
        player.collector.periodQueue = new EventCollector.PeriodQueue();
        player.collector.periodQueue.readingPeriod = new PeriodKey();
        Counters counters = new Counters();
        // Kind 20 clears the stored format and reports flag 1020 with a CallbackAction pairing an
        // EventTime on the collector's reading period with the counters passed in.
        run(relay, counters, 20);
        assertNull(player.trackFormat);
        assertEquals(1020, got.get(0));
        CallbackAction action = (CallbackAction) got.get(1);
        assertSame(player.collector.periodQueue.readingPeriod, ((analytics.EventTime) action.first).period);
        assertSame(counters, action.second);
    }

    @Test
    public void scriptMessageIsPostedForHeldInstances() {
        ScriptChannel channel = new ScriptChannel();
        channel.api = new ScriptChannelApi();
        channel.api.registrar = new ApiRegistrar();
        channel.api.registrar.instances = new InstanceRegistry();
        channel.api.registrar.messenger = (name, message, reply) -> got.addAll(List.of(name, message, reply));
        // With no identifier registered for the channel, nothing is posted; after it is registered
        // as 7, the messenger gets the channel name, the list [7, "hi"] and a reply adapter.
        run(channel, "hi", 99);
        assertTrue(got.isEmpty());
        channel.api.registrar.instances.identifiers.put(channel, 7L);
        run(channel, "hi", 99);
        assertEquals("dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", got.get(0));
        assertEquals(List.of(7L, "hi"), got.get(1));
        adapters.ReplyAdapter reply = (adapters.ReplyAdapter) got.get(2);
        // A three-element reply is read as code, message and details, and turned into a
        // ChannelError on the adapter's handler.
        reply.reply(List.of("code", "message", "details"));
        assertEquals("code", ((ChannelError) reply.handler.result).code);
    }

    /**
     * The reply callback completes the future; the five-second timeout turns a missing reply into
     * a failure instead of a hang.
     */
    private Object handle(CorePlugin plugin, int kind, Object message) throws Exception {
        CompletableFuture<Object> answer = new CompletableFuture<>();
        new AsyncMessageHandler(plugin, kind).handle(message, answer::complete);
        return answer.get(5, TimeUnit.SECONDS);
    }

    @Test
    public void appsAreInitialisedListedAndFound() throws Exception {
        CorePlugin plugin = new CorePlugin();
        InitOptions options = new InitOptions();
        ArrayList<Object> args = new ArrayList<>(List.of("[DEFAULT]", options));
        // Kind 0 initialises the app and answers [name, options] in a list; kind 1 wraps every
        // such pair in a list; kind 2 answers the options; a repeated name answers an error list
        // that starts with the exception's simple name.
        assertEquals(List.of(List.of("[DEFAULT]", options)), handle(plugin, 0, args));
        assertEquals(List.of(List.of(List.of("[DEFAULT]", options))), handle(plugin, 1, null));
        assertEquals(List.of(options), handle(plugin, 2, null));
        assertEquals("IllegalStateException", ((List) handle(plugin, 0, args)).get(0));
    }

    @Test
    public void arraysHaveAskedLength() {
        // ArrayFactory(0) makes String arrays and ArrayFactory(1) Object arrays, each of the asked
        // length.
        assertEquals(3, ((String[]) new ArrayFactory(0).apply(3)).length);
        assertEquals(Object[].class, new ArrayFactory(1).apply(2).getClass());
    }
}
