package bindings;

/**
 * Implemented by the caller to hear of authenticated channel requests, confirmations and resets.
 */
public interface AuthCallbacks {
    /**
     * All three callbacks take the same partner, reception and session arguments.
     */
    void confirm(byte[] partnerID, byte[] receptionID, long sessionID, long parentSessionID);

    void request(byte[] partnerID, byte[] receptionID, long sessionID, long parentSessionID);

    void reset(byte[] partnerID, byte[] receptionID, long sessionID, long parentSessionID);
}
