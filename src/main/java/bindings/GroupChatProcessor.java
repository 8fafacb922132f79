package bindings;

/**
 * Processes group chat messages; check err before using the other arguments.
 */
public interface GroupChatProcessor {
    /**
     * timestamp and receptionID arrive as longs, but ephemeralID arrives as a String.
     */
    void process(byte[] message, byte[] reference, byte[] encryptedPayload, long timestamp, long receptionID, String ephemeralID, Exception err);

    String string();
}
