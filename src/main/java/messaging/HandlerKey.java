/*
 * Lets a dispatch job reach the auto-init handler through a map entry's key.
 */
package messaging;

import handlers.AutoInitHandler;

/** Key that leads to an auto-init handler. */
public class HandlerKey {
    public AutoInitHandler handler;
}
