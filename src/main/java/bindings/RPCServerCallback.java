package bindings;

/**
 * Gets the request bytes and the sender bytes; the returned bytes are sent back.
 */
public interface RPCServerCallback {
     /**
      * Called by the RPC server to process a received request and
      * return a response to the RPC client.
      */
    public byte[] callback(byte[] request, byte[] sender);
}
