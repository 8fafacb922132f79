package bindings;

/**
 * Reports the progress of a received file, with its FilePartTracker.
 */
public interface FileTransferReceiveProgressCallback {
    /**
     * fpt tracks the parts of the same file the payload reports on.
     */
    void callback(byte[] payload, FilePartTracker fpt, Exception err);
}
