/*
 * Callback pair: error takes a message string, response takes bytes.
 */
package bindings;

public interface RPCResponseCallbacks {
    public void error(String err);
    
    public void response(byte[] resp);
}
