package bindings;

/**
 * Receives the result of asyncRequestRestLike, or an error.
 */
public interface RestlikeCallback {
    /**
     * Either response or err carries the outcome of the request.
     */
    void callback(byte[] response, Exception err);
}
