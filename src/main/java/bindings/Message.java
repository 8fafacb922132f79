/*
 * Wraps a native message record behind a reference number: every field getter and setter is a
 * native call, so the Java object holds only refnum and each read fetches the current native
 * value. Instances come from the public constructor, which allocates a fresh native object through
 * __New, or from the package-private constructor, which wraps an existing number. Both
 * constructors register the wrapper with Seq.trackGoRef. equals, hashCode and toString are all
 * built from those getters, so they reflect the native state at the moment of the call.
 */
package bindings;

import go.Seq;

import java.util.Arrays;

public final class Message implements Seq.Proxy {
    static { Bindings.touch(); }
    
    /**
     * Reference number of the native object that stores every field; it is final, so one wrapper
     * never switches to another object.
     */
    private final int refnum;

    /**
     * Calls Seq.incGoRef for this wrapper and then returns the same refnum it holds, so the number
     * can be handed out while this proxy stays counted.
     */
    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
    
    /**
     * Wraps a reference number obtained elsewhere instead of allocating a new native object;
     * trackGoRef ties the number to this wrapper.
     */
    Message(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /** Creates a new instance of Message. */
    public Message() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
    
     /**
      * 
      * @return the type of the message
      */
    public final native long getMessageType();
    public final native void setMessageType(long v);
    
     /**
      * 
      * @return the ID of the message
      */
    public final native byte[] getID();
    public final native void setID(byte[] v);
    
     /**
      * 
      * @return the message's payload
      */
    public final native byte[] getPayload();
    public final native void setPayload(byte[] v);
    
    public final native byte[] getSender();
    public final native void setSender(byte[] v);
    
    public final native byte[] getRecipientID();
    public final native void setRecipientID(byte[] v);
    
     /**
      * 
      * @return the ephemeral ID of this message
      */
    public final native long getEphemeralID();
    public final native void setEphemeralID(long v);
    
     /**
      * 
      * @return the timestamp of the message
      */
    public final native long getTimestamp();
    public final native void setTimestamp(long v);
    
     /**
      * 
      * @return true if this message is encrypted
      */
    public final native boolean getEncrypted();
    public final native void setEncrypted(boolean v);
    
     /**
      * 
      * @return the id of the round that this message was received on
      */
    public final native long getRoundId();
    public final native void setRoundId(long v);
    
     /**
      * 
      * @return the URL of the round that this message was received on
      */
    public final native String getRoundURL();
    public final native void setRoundURL(String v);
    
    /**
     * Compares all ten fields through their getters and never compares refnum, so wrappers of two
     * different native objects with equal fields are equal. Each check calls the native getter
     * again on both sides.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Message)) {
            return false;
        }
        Message that = (Message)o;
        if (this.getMessageType() != that.getMessageType()) { return false;}
        // Byte-array fields compare by content: two nulls match, a null never matches a non-null,
        // and Arrays.equals compares the rest element by element.
        if (this.getID() == null) {
            if (that.getID() != null) { return false; }
        } else {
            if (!Arrays.equals(this.getID(), that.getID())) { return false; }
        }
        if (this.getPayload() == null) {
            if (that.getPayload() != null) { return false; }
        } else {
            if (!Arrays.equals(this.getPayload(), that.getPayload())) { return false; }
        }
        if (this.getSender() == null) {
            if (that.getSender() != null) { return false; }
        } else {
            if (!Arrays.equals(this.getSender(), that.getSender())) { return false; }
        }
        if (this.getRecipientID() == null) {
            if (that.getRecipientID() != null) { return false; }
        } else {
            if (!Arrays.equals(this.getRecipientID(), that.getRecipientID())) { return false; }
        }
        if (this.getEphemeralID() != that.getEphemeralID()) { return false;}
        if (this.getTimestamp() != that.getTimestamp()) { return false;}
        if (this.getEncrypted() != that.getEncrypted()) { return false;}
        if (this.getRoundId() != that.getRoundId()) { return false;}
        // RoundURL is a String, so after the same null rule it is compared with String.equals.
        if (this.getRoundURL() == null) {
            if (that.getRoundURL() != null) { return false; }
        } else {
            if (!this.getRoundURL().equals(that.getRoundURL())) { return false; }
        }

        return true;
    }

    @Override public int hashCode() {
        // deepHashCode hashes the byte arrays by content, which matches the Arrays.equals checks
        // in equals. It boxes the longs and the boolean.
        return Arrays.deepHashCode(new Object[] {getMessageType(), getID(), getPayload(), getSender(), getRecipientID(), getEphemeralID(), getTimestamp(), getEncrypted(), getRoundId(), getRoundURL()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        // Every field is followed by a comma, the last one included, so the text always ends with
        // ",}".
        b.append("Message").append("{");
        b.append("MessageType:").append(getMessageType()).append(",");
        b.append("ID:").append(getID()).append(",");
        b.append("Payload:").append(getPayload()).append(",");
        b.append("Sender:").append(getSender()).append(",");
        b.append("RecipientID:").append(getRecipientID()).append(",");
        b.append("EphemeralID:").append(getEphemeralID()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("Encrypted:").append(getEncrypted()).append(",");
        b.append("RoundId:").append(getRoundId()).append(",");
        b.append("RoundURL:").append(getRoundURL()).append(",");
        return b.append("}").toString();
    }

    
}
