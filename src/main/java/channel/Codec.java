/*
 * Turns a message into the form that is sent on a channel.
 */
package channel;

/** Encoder of channel messages. */
public interface Codec {
    Object encode(Object message);
}
