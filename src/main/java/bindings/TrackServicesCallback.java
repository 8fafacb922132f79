/*
 * Single-method callback that delivers a byte array ts alongside an Exception err.
 */
package bindings;

public interface TrackServicesCallback {
    void callback(byte[] ts, Exception err);
}
