package bindings;

/**
 * Receives direct message events; eventType is from the DM group of update constants.
 */
public interface DmCallbacks {
    /**
     * Read jsonData according to eventType; the two come as a pair.
     */
    void eventUpdate(long eventType, byte[] jsonData);
}
