package bindings;

/**
 * Hears each item as raw bytes; name identifies the listener.
 */
public interface Listener {
    /**
     * Each item arrives as raw bytes; name is asked for separately.
     */
    void hear(byte[] item);

    String name();
}
