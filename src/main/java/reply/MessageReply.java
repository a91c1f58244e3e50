/*
 * Slot that receives the answer to one channel message.
 */
package reply;

/** Caller's answer slot of a channel message. */
public interface MessageReply {
    void reply(Object reply);
}
