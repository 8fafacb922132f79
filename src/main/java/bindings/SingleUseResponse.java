package bindings;

/**
 * Receives the reply to transmitSingleUse, or an error.
 */
public interface SingleUseResponse {
    /**
     * Has the same signature as SingleUseCallback, but answers transmitSingleUse.
     */
    void callback(byte[] c, Exception err);
}
