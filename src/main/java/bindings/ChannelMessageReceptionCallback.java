package bindings;

/**
 * Receives a channel message report, or an error.
 */
public interface ChannelMessageReceptionCallback {
    /**
     * Either info holds the report or err holds the failure.
     */
    long callback(byte[] info, Exception err);
}
