/*
 * Media source that takes events from a caller.
 */
package source;

import events.SourceEvent;

/** Caller's media source that takes events. */
public interface SourceNode {
    void handleEvent(SourceEvent event);
}
