/*
 * Sends an encoded message on a named channel with a slot for the answer.
 */
package channel;

import reply.MessageReply;

/** Caller's channel messenger, the Flutter host. */
public interface Messenger {
    void send(String channel, Object message, MessageReply reply);
}
