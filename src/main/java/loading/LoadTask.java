/*
 * Load whose callback a dispatch job of kind 28 calls when the load ends.
 */
package loading;

/** Load that tells its callback when it is done. */
public class LoadTask {
    public Callback callback;

    /** Caller's receiver of the end of a load. */
    public interface Callback {
        void onLoaded();
    }
}
