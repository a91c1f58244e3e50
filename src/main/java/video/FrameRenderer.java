/*
 * Video renderer that reports each frame size to its listener, which must be set.
 */
package video;

import media.FrameSize;

/** Video renderer that reports frame sizes. */
public class FrameRenderer {
    public SizeListener sizeListener;

    /** Caller's receiver of frame sizes. */
    public interface SizeListener {
        void onFrameSize(FrameSize size);
    }
}
