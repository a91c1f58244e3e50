package app.dispatch;

/** Decoder counters of a player. */
public class Counters {
}
