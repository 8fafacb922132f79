/*
 * Callback delivering a contact as bytes together with an Exception err.
 */
package bindings;

public interface UdLookupCallback {
    void callback(byte[] contact, Exception err);
}
