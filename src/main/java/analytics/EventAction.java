/*
 * Holds an analytics event's kind number, fixed at construction.
 */
package analytics;

/** Analytics event of one kind. */
public class EventAction {
    public final int kind;

    public EventAction(int kind) {
        this.kind = kind;
    }
}
