package media;

/** Size of a video frame. */
public class FrameSize {
}
