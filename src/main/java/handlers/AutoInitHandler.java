/*
 * Holds the auto-init flag and the messaging instance. A dispatch job of kind 7 syncs the token
 * only when the flag is enabled.
 */
package handlers;

import com.google.firebase.messaging.FirebaseMessaging;

/** Starts a token sync when auto-init is enabled. */
public class AutoInitHandler {
    public boolean enabled;
    public FirebaseMessaging messaging;

    public boolean isEnabled() {
        return enabled;
    }
}
