/*
 * Renderer state whose flag marks that a reset is pending.
 */
package renderer;

/** Renderer state with a pending reset flag. */
public class RendererState {
    public boolean resetPending;
}
