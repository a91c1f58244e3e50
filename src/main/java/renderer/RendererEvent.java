/*
 * Renderer event identified only by its kind number.
 */
package renderer;

/** Renderer event of one kind. */
public class RendererEvent {
    public final int kind;

    public RendererEvent(int kind) {
        this.kind = kind;
    }
}
