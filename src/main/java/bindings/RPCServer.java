package bindings;

/**
 * Extends Stopper, so it can be passed wherever a Stopper is expected.
 */
public interface RPCServer extends Stopper {
     /**
      * Starts the RPC server.
      */
    public void start();
    
     /**
      * Stops the RPC server.
      */
    @Override
    public void stop();
}
