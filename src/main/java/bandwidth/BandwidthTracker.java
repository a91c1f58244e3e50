/*
 * Holds a bandwidth estimate with the sample and total counters that a network type change resets,
 * and passes samples on to a listener.
 */
package bandwidth;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** Bandwidth estimate with its sample counters. */
public class BandwidthTracker {
    public Context context;
    public int networkType;
    public boolean resetOnNetworkTypeChange;
    public String countryCode;
    public long bitrateEstimate;
    /**
     * Initial estimates per network type. Types with no entry use the default below.
     */
    public final Map<Integer, Long> initialEstimates = new HashMap<>();
    public int streamCount;
    public long sampleStartTimeMs;
    public long sampleBytesTransferred;
    public long totalBytesTransferred;
    public long totalElapsedTimeMs;
    public PercentileWindow percentile;
    public SampleListener sampleListener;

    /**
     * Example: with {5: 7000}, type 5 gives 7000 and type 4 gives the default of 1,000,000.
     */
    public long initialBitrateEstimate(int networkType) {
        Long estimate = initialEstimates.get(networkType);
        return estimate != null ? estimate : 1000000L;
    }

    public void reportBandwidth(long bytes, int elapsedMs, long bitrate) {
        // sampleListener must be set, or this throws a NullPointerException.
        sampleListener.onSample(bytes, elapsedMs, bitrate);
    }

    /** Caller's receiver of bandwidth samples. */
    public interface SampleListener {
        void onSample(long bytes, int elapsedMs, long bitrate);
    }
}
