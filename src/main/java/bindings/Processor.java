/*
 * Callback taking a message's byte fields and two longs, plus a text accessor.
 */
package bindings;

public interface Processor {
    public void process(byte[] message, byte[] details, byte[] messageID, byte[] signingPublicKey, long recieverID, long timestamp);
    public String string();
}
