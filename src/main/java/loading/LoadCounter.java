/*
 * Counts pending loads. A dispatch job of kind -1 lowers the count by one.
 */
package loading;

/** Count of loads still pending. */
public class LoadCounter {
    public int pending;
}
