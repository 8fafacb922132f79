package bindings;

/**
 * Gives both a blocking wait and a callback route for one reply.
 */
public interface RPCResponse {
     /**
      * Blocks until a response from the remote server is received.
      */
    public byte[] await();
    
    /**
     * Returns an RPCResponse, so further calls can be chained on the result.
     */
    public RPCResponse callback(RPCResponseCallbacks cb);
}
