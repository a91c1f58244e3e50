/*
 * Receives one value per call. It is used for results, observers and counter targets.
 */
package playback;

/** Caller's receiver of values. */
public interface ValueConsumer {
    void accept(Object value);
}
