package bindings;

/**
 * Reports the progress of a sent file, with its FilePartTracker.
 */
public interface FileTransferSentProgressCallback {
    /**
     * fpt tracks the parts of the same file the payload reports on.
     */
    void callback(byte[] payload, FilePartTracker fpt, Exception err);
}
