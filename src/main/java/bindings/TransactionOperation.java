package bindings;

/**
 * TransactionOperation is the interface used to implement transactions.
 */
public interface TransactionOperation {
    /**
     * Transforms the input bytes; updateBackup is passed through to the implementation.
     */
    byte[] operation(byte[] in, boolean updateBackup);
}
