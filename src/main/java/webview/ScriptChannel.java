/*
 * JavaScript channel that reaches its host API.
 */
package webview;

/** JavaScript channel of a web view. */
public class ScriptChannel {
    public ScriptChannelApi api;
}
