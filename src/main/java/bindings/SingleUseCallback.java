package bindings;

/**
 * Receives single-use requests registered through listen, or an error.
 */
public interface SingleUseCallback {
    /**
     * Has the same signature as SingleUseResponse, but is registered through listen.
     */
    void callback(byte[] c, Exception err);
}
