package bindings;

/**
 * Receives errors of the client with their source, message and trace.
 */
public interface ClientError {
    /**
     * Each call carries one error split into its source, message and trace.
     */
    void report(String source, String message, String trace);
}
