/*
 * Continuation that kind 20 calls so that a media source can proceed.
 */
package source;

/** Caller's continuation of a media source. */
public interface SourceCallback {
    void proceed();
}
