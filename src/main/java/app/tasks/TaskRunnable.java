/*
 * Bundles one action into a Runnable that holds two untyped slots and an integer kind; run
 * switches on the kind, casts the slots to the types that branch needs and performs the action.
 * Branches cover player event relaying, wake-lock release, network type detection, state updates,
 * job and task completion, stream and intent forwarding, and posting a script channel message.
 * Callers must pair each kind with objects of the matching types, because a mismatch only surfaces
 * as a ClassCastException inside run. Kinds 14 and 15 chain: 14 starts a thread that runs a new
 * instance of kind 15.
 */
package app.tasks;

import analytics.EventAction;
import analytics.EventCollector;
import analytics.EventTime;

import app.dispatch.CallbackAction;
import app.dispatch.CounterSnapshot;
import app.dispatch.Counters;
import app.dispatch.PlayerCore;
import app.dispatch.PlayerListener;
import app.dispatch.RelayToken;
import app.dispatch.SizeEvent;
import app.dispatch.StateUpdate;

import adapters.ReplyAdapter;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.PowerManager;

import audio.AudioServices;

import bridge.ChannelSender;
import bridge.IntentHandler;
import bridge.TaskCallable;

import callbacks.ResultHandler;

import channel.Codec;
import channel.Messenger;

import collections.ListBuilder;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;

import completion.TaskSource;

import counters.CounterRelay;

import events.SourceEvent;

import fonts.TypefaceCallback;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import media.FrameSize;
import media.TrackFormat;

import org.apache.tika.embedder.ExternalEmbedder;
import org.apache.tika.parser.external.ExternalParser;
import org.apache.tika.pipes.async.AsyncProcessor;
import org.apache.tika.pipes.pipesiterator.TotalCounter;

import playback.ConditionGate;
import playback.HandlerWrapper;
import playback.NetworkTypeTracker;
import playback.PlaybackTask;
import playback.TelephonyOverride;
import playback.ValueConsumer;
import playback.WakeLockControl;

import registry.ApiRegistrar;

import relay.EventReceiver;
import relay.PlayerRelay;

import source.SourceNode;

import state.SharedState;

import store.StateBox;

import video.FrameRenderer;

import webview.ChannelError;
import webview.ScriptChannel;
import webview.ScriptChannelApi;

public final class TaskRunnable implements Runnable {
    /**
     * Meaning of both slots depends entirely on kind; for example kind 2 reads an InputStream from
     * first and a Process from second.
     */
    public final Object first, second;
    public final int kind;

    /**
     * Any kind outside 0 to 20 reaches the default branch of run, which expects a ScriptChannel in
     * first and a String in second.
     */
    public TaskRunnable(Object a, Object b, int k) {
        this.kind = k;
        this.first = a;
        this.second = b;
    }

    /**
     * Always kind 19. The token argument is not stored.
     */
    public TaskRunnable(PlayerRelay sender, TrackFormat format, RelayToken token) {
        kind = 19;
        this.first = sender;
        this.second = format;
    }

    /**
     * The stream goes into first and the process into second, the order in which case 2 casts them
     * back.
     */
    public TaskRunnable(Process process, InputStream stream) {
        this.kind = 2;
        this.first = stream;
        this.second = process;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 20: {
                PlayerRelay owner = (PlayerRelay) first;
                Counters counters;
                // Empty block only synchronizes with writers of the counters.
                synchronized (counters = (Counters) second) { }

                // The event time is taken from the collector's reading period rather than the
                // current time before event code 1020 is sent with the counters.
                EventCollector collector = owner.listener.player.collector;
                EventTime eventTime = collector.eventTimeFor(collector.periodQueue.readingPeriod);
                collector.sendEvent(eventTime, 1020, new CallbackAction(eventTime, counters, 8));

                // Clearing trackFormat after the event undoes the value that kind 19 stores.
                owner.listener.player.trackFormat = null;
                break;
            }
            case 19: {
                PlayerRelay owner = (PlayerRelay) first;
                PlayerCore instance = owner.listener.player;
                TrackFormat val = (TrackFormat) second;

                // The format is stored before event 1017 is sent, so the player already holds it
                // while the event is dispatched.
                instance.trackFormat = val;
                EventCollector bus = instance.collector;

                bus.sendEvent(bus.currentEventTime(), 1017, new EventAction(8));
                break;
            }
            case 18: {
                PlayerRelay owner = (PlayerRelay) first;
                PlayerCore instance = owner.listener.player;
                FrameSize val = (FrameSize) second;

                // As in kind 19, the new frame size is stored first and only then queued to
                // listeners as event 25.
                instance.frameSize = val;
                instance.listeners.queueEvent(25, new SizeEvent(val));
                break;
            }
            case 17: {
                PlayerRelay owner = (PlayerRelay) first;
                CounterSnapshot val = (CounterSnapshot) second;
                PlayerListener listener = owner.listener;

                CounterRelay.deliver(listener.player.counterTarget, val);
                break;
            }
            case 16: {
                SharedState owner = (SharedState) first;
                FrameSize val = (FrameSize) second;

                ((FrameRenderer) owner.value).sizeListener.onFrameSize(val);
                break;
            }
            case 15: {
                SharedState owner = (SharedState) first;
                AtomicBoolean val = (AtomicBoolean) second;

                // The flag check and the release run under the SharedState monitor, so they don't
                // interleave with other code synchronized on the same object; a false flag or a
                // null lock releases nothing.
                synchronized (owner) {
                    if (val.get()) {
                        PowerManager.WakeLock lock = (PowerManager.WakeLock) owner.value;
                        if (lock != null) {
                            lock.release();
                        }
                    }
                }
                break;
            }
            case 14: {
                WakeLockControl instance = (WakeLockControl) first;
                AtomicBoolean val = (AtomicBoolean) second;
                SharedState lockState = instance.lockState;

                // The release is moved to a new dedicated thread that runs this pair again as kind
                // 15 and checks the same flag there, so a flag cleared before that thread runs
                // cancels the release.
                if (val.get()) {
                    new Thread(new TaskRunnable(lockState, val, 15), "ExoPlayer:WakeLockManager").start();
                }
                break;
            }
            case 13: {
                EventReceiver owner = (EventReceiver) first;
                Context ctx = (Context) second;

                // Maps the active network to a network type code; 0 when it cannot be read.
                int networkType = 0;
                NetworkTypeTracker listener = (NetworkTypeTracker) owner.target;

                // When the connectivity service is unavailable, networkType stays at its initial
                // 0.
                ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService("connectivity");
                if (manager != null) {
                    try {
                        NetworkInfo info = manager.getActiveNetworkInfo();
                        // A missing or disconnected active network reports 1.
                        if (info != null && info.isConnected()) {
                            switch (info.getType()) {
                                case 0:
                                case 4:
                                case 5: {
                                    // For types 0, 4 and 5 the subtype decides: subtype 13 gives
                                    // 5, subtype 18 gives 2, subtype 7 gives 4, and an unlisted
                                    // subtype such as 16 falls to the default 6.
                                    switch (info.getSubtype()) {
                                        case 1: case 2:
                                            networkType = 3;
                                            break;
                                        case 3: case 4: case 5: case 6:
                                        case 7: case 8: case 9: case 10:
                                        case 11: case 12: case 14: case 15:
                                        case 17:
                                            networkType = 4;
                                            break;
                                        case 13:
                                            networkType = 5;
                                            break;
                                        case 18:
                                            networkType = 2;
                                            break;
                                        case 20:
                                            // Subtype 20 gives 9 only from SDK 29; on older SDKs
                                            // nothing is assigned, so networkType stays 0.
                                            if (Build.VERSION.SDK_INT >= 29) networkType = 9;
                                            break;
                                        default:
                                            networkType = 6;
                                            break;
                                    }
                                    break;
                                }
                                case 1: {
                                    networkType = 2;
                                    break;
                                }
                                case 9: {
                                    networkType = 7;
                                    break;
                                }
                                case 6: {
                                    networkType = 5;
                                    break;
                                }
                                // Any other connected type not matched above reports 8.
                                default: {
                                    networkType = 8;
                                    break;
                                }
                            }
                        } else {
                        	networkType = 1;
                        }
                    } catch (SecurityException e) {
                    	networkType = 0;
                    }
                }
                // On SDK 31 and above a result of 5 is not reported directly;
                // TelephonyOverride.update gets the context and tracker instead. Example: type 0
                // with subtype 13 on SDK 33 takes that path, while type 6 on SDK 30 calls
                // setNetworkType(5).
                if (Build.VERSION.SDK_INT >= 31 && networkType == 5) {
                    TelephonyOverride.update(ctx, listener);
                } else {
                    listener.setNetworkType(networkType);
                }
                break;
            }
            case 12: {
                NetworkTypeTracker listener = (NetworkTypeTracker) first;
                Context ctx = (Context) second;
                // The tracker is wrapped in an EventReceiver of kind 3, which is registered on the
                // given context for connectivity change broadcasts.
                EventReceiver receiver = new EventReceiver(listener, 3);

                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

                ctx.registerReceiver(receiver, filter);
                break;
            }
            case 11: {
            	Object function = second;
                StateBox box = (StateBox) first;
                // The update function gets the old value, and its result replaces box.value before
                // anything is posted, so the stored state changes even when no observer runs.
                Object state1 = box.value = ((StateUpdate) function).apply(box.value);
                HandlerWrapper owner = box.handler;

                PlaybackTask observer = new PlaybackTask(box, state1, 1);
                // The observer is posted only while the handler's looper thread is alive;
                // otherwise the post is skipped and only box.value reflects the update.
                if (owner.handler.getLooper().getThread().isAlive()) owner.post(observer);
                break;
            }
            case 10: {
                JobService jobService = (JobInfoSchedulerService) first;
                JobParameters params = (JobParameters) second;
                // Passing false to jobFinished tells the job scheduler the job needs no
                // reschedule.
                jobService.jobFinished(params, false);
                break;
            }
            case 9: {
                Context ctx = (Context) first;
                ConditionGate result = (ConditionGate) second;
                // The static audioManager is assigned before the gate opens, so a thread released
                // by open sees it already set.
                AudioServices.audioManager = (AudioManager) ctx.getSystemService("audio");
                result.open();
                break;
            }
            case 8: {
                TypefaceCallback callback = (TypefaceCallback) first;
                Typeface val = (Typeface) second;
                callback.onTypeface(val);
                break;
            }
            case 7: {
                TaskCallable callable = (TaskCallable) first;
                TaskSource task = (TaskSource) second;
                // Any Exception from call, checked or unchecked, completes the task exceptionally
                // instead of escaping run; Errors are not caught.
                try { task.setResult(callable.call());
                } catch (Exception e) { task.setException(e); }
                break;
            }
            case 6: {
                IntentHandler handler = (IntentHandler) first;
                Intent intent = (Intent) second;
                handler.handleIntent(intent);
                break;
            }
            case 5: {
                SourceNode node = (SourceNode) first;
                SourceEvent event = (SourceEvent) second;
                node.handleEvent(event);
                break;
            }
            case 4: {
            	Object item = second;
                ValueConsumer consumer = (ValueConsumer) first;
                // The item is passed on uncast, so the consumer receives whatever object the
                // caller placed in second.
                consumer.accept(item);
                break;
            }
            case 3: {
                AsyncProcessor processor = (AsyncProcessor) first;
                TotalCounter counter = (TotalCounter) second;
                AsyncProcessor.a(processor, counter);
                break;
            }
            case 2: {
            	Process process = (Process) second;
                InputStream stream = (InputStream) first;
                // The slots are read back in swapped order relative to the other branches: the
                // process comes from second and the stream from first.
                ExternalParser.b(process, stream);
                break;
            }
            case 1: {
                Intent intent = (Intent) first;
            	CountDownLatch latch = (CountDownLatch) second;
                FlutterFirebaseMessagingBackgroundService.y.x(intent, latch);
                break;
            }
            case 0: {
                InputStream in = (InputStream) first;
            	OutputStream stream = (OutputStream) second;
                ExternalEmbedder.a(in, stream);
                break;
            }
            default: {
                // Default branch for every unmatched kind: first holds the channel and second the
                // message text.
                ScriptChannel channel = (ScriptChannel) first;
                String message = (String) second;
                ScriptChannelApi api = channel.api;
                // ResultHandler 3 receives the outcome of the send through a ReplyAdapter of kind
                // 16.
                ResultHandler reply = new ResultHandler(3);

                ApiRegistrar manager = api.registrar;
                // The message is sent only when the channel is present in the registrar's
                // instances.
                if (!manager.instances.contains(channel)) {
                    new ChannelError("missing-instance-error",
                                "Callback to `JavaScriptChannel.postMessage` "
                              + "failed because native instance was not in the instance manager.",
                                "");
                } else {
                    Messenger messenger = manager.messenger;
                    Codec codec = manager.codec();

                    // Sends the list [channel, message] on the JavaScriptChannel postMessage
                    // channel using the registrar's messenger and codec.
                    new ChannelSender(messenger, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", codec,
                        null, 12).send(ListBuilder.listOf(channel, message),
                            new ReplyAdapter(reply, 16));
                }
                break;
            }
        }
    }
}
