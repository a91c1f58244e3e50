package app.dispatch;

/** Error raised while a player handles a message. */
public class PlayerException extends Exception {
}
