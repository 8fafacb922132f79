/*
 * Callback delivering contactList and errInfo byte arrays alongside an Exception err.
 */
package bindings;

public interface UdMultiLookupCallback {
    void callback(byte[] contactList, byte[] errInfo, Exception err);
}
