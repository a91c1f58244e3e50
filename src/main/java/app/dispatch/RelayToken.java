package app.dispatch;

/** Token that a relay call passes along. */
public class RelayToken {
}
