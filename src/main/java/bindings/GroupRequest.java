package bindings;

/**
 * Receives the Group of a group request.
 */
public interface GroupRequest {
    /**
     * Call serialize on the Group to get bytes that deserializeGroup accepts.
     */
    void callback(Group group);
}
