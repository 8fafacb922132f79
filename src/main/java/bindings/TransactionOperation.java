package bindings;

/**
 * TransactionOperation is the interface used to implement transactions.
 */
public interface TransactionOperation {
    /**
     * Transforms the input bytes; oldStoreMissing tells an absent store apart from an empty one.
     */
    byte[] operation(byte[] in, boolean oldStoreMissing);
}
