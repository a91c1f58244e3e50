package app.messaging;

/** Host API of the core plugin. */
public interface CoreApi {
}
