package bindings;

/**
 * Reports the progress of a file received over a channel, with its ChFilePartTracker.
 */
public interface FtReceivedProgressCallback {
    /**
     * frt tracks the parts of the same channel file the payload reports on.
     */
    void callback(byte[] payload, ChFilePartTracker frt, Exception err);
}
