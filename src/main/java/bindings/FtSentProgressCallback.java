package bindings;

/**
 * Reports the progress of a file sent over a channel, with its ChFilePartTracker.
 */
public interface FtSentProgressCallback {
    /**
     * fpt tracks the parts of the same channel file the payload reports on.
     */
    void callback(byte[] payload, ChFilePartTracker fpt, Exception err);
}
