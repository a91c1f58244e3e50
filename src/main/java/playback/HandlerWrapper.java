package playback;

import util.LooperHandler;

/** Looper handler as the playback code sees it. */
public class HandlerWrapper extends LooperHandler {
}
