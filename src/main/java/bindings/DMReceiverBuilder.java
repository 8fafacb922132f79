package bindings;

/**
 * Builds the DMReceiver to use for a path.
 */
public interface DMReceiverBuilder {
    /**
     * Called with a path; the returned receiver is used for that path.
     */
    DMReceiver build(String path);
}
