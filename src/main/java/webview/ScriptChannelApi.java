/*
 * Host API of JavaScript channels, which reaches the registrar.
 */
package webview;

import registry.ApiRegistrar;

/** Host API of JavaScript channels. */
public class ScriptChannelApi {
    public ApiRegistrar registrar;
}
