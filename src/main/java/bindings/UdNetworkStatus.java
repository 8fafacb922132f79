/*
 * Single-method interface whose implementer reports a status as a long value.
 */
package bindings;

public interface UdNetworkStatus {
    long udNetworkStatus();
}
