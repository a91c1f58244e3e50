/*
 * Maps a channel reply to one value for its ResultHandler. A non-list reply becomes a connection
 * ChannelError. A list of two or more elements becomes a ChannelError built from its first three
 * elements. Anything else counts as success.
 */
package adapters;

import callbacks.ResultHandler;

import java.util.List;

import reply.MessageReply;

import webview.ChannelError;

/** Turns a channel reply into a result: null on success, else a ChannelError. */
public class ReplyAdapter implements MessageReply {
    public final ResultHandler handler;
    public final int kind;

    public ReplyAdapter(ResultHandler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void reply(Object reply) {
        if (!(reply instanceof List)) {
            handler.accept(new ChannelError("channel-error", "Unable to establish connection on channel.", ""));
        } else if (((List) reply).size() > 1) {
            List error = (List) reply;
            // Elements 0, 1 and 2 are read as code, message and details, the same three-part shape
            // that ReplyCallback.error sends.
            handler.accept(new ChannelError((String) error.get(0), (String) error.get(1), (String) error.get(2)));
        } else {
            // An empty or one-element list, such as [result], counts as success and hands null to
            // the handler.
            handler.accept(null);
        }
    }
}
