/*
 * ValueHolder that also carries the playback handler.
 */
package store;

import holder.ValueHolder;
import playback.HandlerWrapper;

/** Value holder as the state store sees it. */
public class StateBox extends ValueHolder {
    public HandlerWrapper handler;
}
