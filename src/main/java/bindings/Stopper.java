package bindings;

/**
 * Stopper stops a long running process.
 */
public interface Stopper {
    /**
     * Called to end a long running process.
     */
    void stop();
}
