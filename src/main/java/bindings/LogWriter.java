package bindings;

/**
 * Receives log lines; see registerLogWriter and enableGrpcLogs.
 */
public interface LogWriter {
    /**
     * Called with one log line at a time, as text.
     */
    void log(String log);
}
