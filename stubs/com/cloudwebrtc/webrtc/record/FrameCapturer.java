// Stand-in for the WebRTC frame capturer, a renderer: counts captured frames.
package com.cloudwebrtc.webrtc.record;

/** Stand-in frame capturer. */
public class FrameCapturer {
    public int framesCaptured;

    public static void a(FrameCapturer capturer) {
        capturer.framesCaptured++;
    }
}
