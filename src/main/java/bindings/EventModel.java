/*
 * Interface the caller implements as the store for channel messages. Messages, replies and
 * reactions arrive with their channel, sender details, timing and round, and each receive call
 * returns a long. Later changes are addressed by message ID or by uuid. Only the delete, get and
 * update methods may throw.
 */
package bindings;

/**
 * The storage model of channel messages, used by the channels manager.
 */
public interface EventModel {
    void deleteMessage(byte[] messageID) throws Exception;

    byte[] getMessage(byte[] messageID) throws Exception;

    void joinChannel(String channel);

    void leaveChannel(byte[] channelID);

    void muteUser(byte[] channelID, byte[] senderID, boolean mute);

    /**
     * Replies and reactions take the same arguments plus a reactionTo ID naming the message they
     * answer.
     */
    long receiveMessage(byte[] messageID, byte[] channelID, String nickname, String text, byte[] identityFingerprint, int nickLease, long dmTokens, long codeset, long timestamp, long lease, long roundID, long msgType, boolean fromAdmin);

    long receiveReaction(byte[] messageID, byte[] reactionTo, byte[] channelID, String nickname, String text, byte[] identityFingerprint, int nickLease, long dmTokens, long codeset, long timestamp, long lease, long roundID, long msgType, boolean fromAdmin);

    long receiveReply(byte[] messageID, byte[] reactionTo, byte[] channelID, String nickname, String text, byte[] identityFingerprint, int nickLease, long dmTokens, long codeset, long timestamp, long lease, long roundID, long msgType, boolean fromAdmin);

    /**
     * Returns a long, whereas updateFromUUID, which addresses the message by uuid, returns
     * nothing.
     */
    long updateFromMessageID(byte[] messageID, byte[] value) throws Exception;

    void updateFromUUID(long uuid, byte[] value) throws Exception;
}
