/*
 * Listener event identified only by its kind number.
 */
package events;

/** Listener event of one kind. */
public class ListenerEvent {
    public final int kind;

    public ListenerEvent(int kind) {
        this.kind = kind;
    }
}
