/*
 * Sends messages on one named channel through a messenger, encoding each message with the codec
 * first.
 */
package bridge;

import channel.Codec;
import channel.Messenger;

import reply.MessageReply;

/** Sends encoded messages on one named channel. */
public class ChannelSender {
    public final Messenger messenger;
    public final String name;
    public final Codec codec;
    public final int kind;

    public ChannelSender(Messenger messenger, String name, Codec codec, Object taskQueue, int kind) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.kind = kind;
    }

    public void send(Object message, MessageReply reply) {
        // The reply slot goes to the messenger unchanged, so the answer reaches the caller's
        // MessageReply, for example a ReplyAdapter.
        messenger.send(name, codec.encode(message), reply);
    }
}
