package bindings;

/**
 * Implemented by the caller; the payload arrives as raw bytes.
 */
public interface ReceiveFileCallback {
     /**
      * Called for each received file.
      */
    public void callback(byte[] payload);
}
