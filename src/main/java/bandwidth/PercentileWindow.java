/*
 * Holds weighted samples, a sort order, the next index and a total weight. A network reset clears
 * the samples, sets the sort order to -1 and sets the index and weight to zero.
 */
package bandwidth;

import java.util.ArrayList;

/** Sliding window of weighted bandwidth samples. */
public class PercentileWindow {
    public final ArrayList samples = new ArrayList<>();
    public int currentSortOrder;
    public int nextSampleIndex;
    public int totalWeight;
}
