package bindings;

/**
 * The remote storage used by the synchronized cmix calls.
 */
public interface RemoteStore {
    /**
     * Every method may throw; read and readDir return raw bytes.
     */
    String getLastModified(String path) throws Exception;

    String getLastWrite() throws Exception;

    byte[] read(String path) throws Exception;

    byte[] readDir(String path) throws Exception;

    void write(String path, byte[] data) throws Exception;
}
