/*
 * Immutable event carrying the frame size a renderer reported.
 */
package app.dispatch;

import media.FrameSize;

/** Event that carries a new frame size. */
public class SizeEvent {
    public final FrameSize size;

    public SizeEvent(FrameSize size) {
        this.size = size;
    }
}
