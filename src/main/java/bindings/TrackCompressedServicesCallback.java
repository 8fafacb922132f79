/*
 * Single-method callback handing back a byte array tcs with an Exception err.
 */
package bindings;

public interface TrackCompressedServicesCallback {
    void callback(byte[] tcs, Exception err);
}
