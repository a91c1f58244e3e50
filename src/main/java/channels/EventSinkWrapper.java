/*
 * Event sink whose only call here signals that the stream has ended.
 */
package channels;

/** Caller's event sink. */
public interface EventSinkWrapper {
    void endOfStream();
}
