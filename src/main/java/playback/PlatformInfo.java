package playback;

import util.MediaUtil;

/** Device facts as the playback code reads them. */
public final class PlatformInfo {
    public static final String deviceInfo = MediaUtil.DEVICE_INFO;
}
