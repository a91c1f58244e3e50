package app.messaging;

/** Options an app is initialised with. */
public class InitOptions {
}
