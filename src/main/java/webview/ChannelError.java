/*
 * Unchecked error that carries a code and details next to its message, matching the three parts of
 * a channel error reply.
 */
package webview;

/** Error answered on a channel. */
public class ChannelError extends RuntimeException {
    public final String code;
    public final String details;

    public ChannelError(String code, String message, String details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
