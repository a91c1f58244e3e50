/*
 * Holds a method call's result, whose notImplemented is called by both kind 13 and kind 17.
 */
package plugin;

/** Reply that holds a method call's result. */
public class ResultReply {
    public Result result;

    /** Caller's result of a method call. */
    public interface Result {
        void notImplemented();
    }
}
