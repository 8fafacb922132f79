package bindings;

/**
 * Reports network health.
 */
public interface NetworkHealthCallback {
    /**
     * Health arrives as a single boolean with no further detail.
     */
    void callback(boolean bool);
}
