/*
 * Lets a job reach the PlayerCore that a listener belongs to.
 */
package app.dispatch;

/** Listener that leads to its player. */
public class PlayerListener {
    public PlayerCore player;
}
