package events;

/** Event handed to a media source. */
public class SourceEvent {
}
