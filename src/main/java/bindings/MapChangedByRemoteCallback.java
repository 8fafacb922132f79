package bindings;

/**
 * Reports a changed map key together with its new bytes.
 */
public interface MapChangedByRemoteCallback {
    /**
     * Only the new bytes are given, unlike KeyChangedByRemoteCallback.
     */
    void callback(String key, byte[] bytes);
}
