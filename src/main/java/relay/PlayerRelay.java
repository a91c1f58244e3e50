/*
 * Lets player components reach the listener that leads to the player.
 */
package relay;

import app.dispatch.PlayerListener;

/** Relay from player components to the player's listener. */
public class PlayerRelay {
    public PlayerListener listener;
}
