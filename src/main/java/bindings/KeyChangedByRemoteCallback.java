package bindings;

/**
 * Reports a key changed by a remote, with its values before and after and the kind of change.
 */
public interface KeyChangedByRemoteCallback {
    /**
     * op is a single byte giving the kind of change.
     */
    void callback(String key, byte[] oldValue, byte[] newValue, byte op);
}
