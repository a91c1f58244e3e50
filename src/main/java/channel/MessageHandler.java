/*
 * Handles one channel message and answers through its reply slot.
 */
package channel;

import reply.MessageReply;

/** Handler of channel messages. */
public interface MessageHandler {
    void handle(Object message, MessageReply reply);
}
