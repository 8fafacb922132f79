package bindings;

/**
 * Implemented by the caller to receive the outcome of one send.
 */
public interface MessageDeliveryCallback {
     /**
      * 
      * @param delivered whether the message was delivered
      * @param timedOut whether sending the message timed out
      * @param roundInfo marshalled round info
      */
    public void eventCallback(boolean delivered, boolean timedOut, byte[] roundInfo);
}
