package bindings;

/**
 * UpdateBackupFunc is a callback that receives data for updating the backup.
 */
public interface UpdateBackupFunc {
    /**
     * Receives the encrypted backup data used to update the backup.
     */
    void updateBackup(byte[] backupData);
}
