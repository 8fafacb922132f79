/*
 * Callback delivering a contactList byte array together with an Exception err.
 */
package bindings;

public interface UdSearchCallback {
    void callback(byte[] contactList, Exception err);
}
