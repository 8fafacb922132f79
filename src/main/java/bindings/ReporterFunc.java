package bindings;

/**
 * Reports data together with an optional error.
 */
public interface ReporterFunc {
    /**
     * err is optional; reportData comes alongside it.
     */
    void report(byte[] reportData, Exception err);
}
