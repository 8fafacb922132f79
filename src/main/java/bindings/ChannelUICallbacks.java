package bindings;

/**
 * Receives channel events for the UI; eventType is from the channel group of update constants.
 */
public interface ChannelUICallbacks {
    /**
     * Read jsonData according to eventType; the two come as a pair.
     */
    void eventUpdate(long eventType, byte[] jsonData);
}
