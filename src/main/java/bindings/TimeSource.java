package bindings;

/**
 * The clock of the client; nowMs returns the time in milliseconds. Installed with setTimeSource.
 */
public interface TimeSource {
    /**
     * Must return milliseconds; other units would skew the client's clock.
     */
    long nowMs();
}
