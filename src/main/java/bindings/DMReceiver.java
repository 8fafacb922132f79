/*
 * Interface the caller implements so the library can persist and query direct messages. There are
 * four receive variants, for plain, text, reply and reaction messages, and each returns a long.
 * The lookups return conversations as raw bytes, by sender key or all at once, and a status update
 * addresses a message both by a uuid and by its message ID.
 */
package bindings;

/**
 * The storage model of direct messages, called to persist and query them.
 */
public interface DMReceiver {
    /**
     * Returns a boolean, unlike the EventModel delete, which returns nothing and signals failure
     * by throwing.
     */
    boolean deleteMessage(byte[] messageID, byte[] senderKey);

    byte[] getConversation(byte[] senderKey);

    byte[] getConversations();

    /**
     * Only this variant carries the text as bytes and takes a messageType; the others take the
     * text as a String.
     */
    long receive(byte[] messageID, String nickname, byte[] text, byte[] partnerKey, byte[] senderKey, int dmToken, long codeset, long timestamp, long roundID, long messageType, long status);

    long receiveReaction(byte[] messageID, byte[] reactionTo, String nickname, String reaction, byte[] partnerKey, byte[] senderKey, int dmToken, long codeset, long timestamp, long roundID, long status);

    long receiveReply(byte[] messageID, byte[] reactionTo, String nickname, String text, byte[] partnerKey, byte[] senderKey, int dmToken, long codeset, long timestamp, long roundID, long status);

    long receiveText(byte[] messageID, String nickname, String text, byte[] partnerKey, byte[] senderKey, int dmToken, long codeset, long timestamp, long roundID, long status);

    void updateSentStatus(long uuid, byte[] messageID, long timestamp, long roundID, long status);
}
