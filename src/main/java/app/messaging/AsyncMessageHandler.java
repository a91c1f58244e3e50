/*
 * Answers channel messages by running work on the cached thread pool of FlutterFirebasePlugin and
 * replying through a task listener. The kind fixed at construction picks the branch. Each branch
 * wraps the incoming reply in a ReplyCallback, creates a TaskSource, and hands that source to the
 * pool job. It then attaches a CallbackAction holding the reply as a listener on the source's
 * task.
 */
package app.messaging;

import app.dispatch.CallbackAction;

import channel.MessageHandler;

import completion.TaskSource;

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;

import java.util.ArrayList;

import reply.MessageReply;

public final class AsyncMessageHandler implements MessageHandler {
    public final CoreApi owner;
    public final int kind;

    public AsyncMessageHandler(CoreApi owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void handle(Object object, MessageReply channelReply) {
        // One fresh list per message, shared with the ReplyCallback built in whichever branch
        // runs.
        ArrayList wrapped = new ArrayList<>();
        switch (this.kind) {
            case 0: {
                // Kind 0 expects a list whose element 0 is a String app name and element 1 an
                // InitOptions; other element types throw ClassCastException here.
                ArrayList args = (ArrayList) object;
                String app = (String) args.get(0);
                InitOptions input = (InitOptions) args.get(1);

                ReplyCallback reply = new ReplyCallback(wrapped, channelReply, 3);

                // The owner must be a CorePlugin; any other CoreApi fails this cast before
                // anything is submitted.
                CorePlugin plugin = (CorePlugin) this.owner;
                TaskSource source = new TaskSource();
                FlutterFirebasePlugin.cachedThreadPool.execute(new com.cloudwebrtc.webrtc.utils.b_2(plugin, input, app, source));
                CallbackAction action = new CallbackAction(reply, 20);
                source.task.addListener(action);
                break;
            }
            case 1: {
                ReplyCallback reply = new ReplyCallback(wrapped, channelReply, 4);

                CorePlugin plugin = (CorePlugin) this.owner;
                TaskSource source = new TaskSource();
                FlutterFirebasePlugin.cachedThreadPool.execute(new CoreTask(plugin, source, 1));
                CallbackAction action = new CallbackAction(reply, 20);
                source.task.addListener(action);
                break;
            }
            // Every kind other than 0 and 1 lands here, ignores the message object and runs
            // CoreTask kind 0, where kind 1 runs CoreTask kind 1.
            default: {
                ReplyCallback reply = new ReplyCallback(wrapped, channelReply, 5);

                CorePlugin plugin = (CorePlugin) this.owner;
                TaskSource source = new TaskSource();
                FlutterFirebasePlugin.cachedThreadPool.execute(new CoreTask(plugin, source, 0));
                CallbackAction action = new CallbackAction(reply, 20);
                source.task.addListener(action);
                break;
            }
        }
    }
}
