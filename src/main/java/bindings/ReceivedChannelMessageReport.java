/*
 * Wraps a native record of nine fields describing one received channel message. Four fields are
 * byte arrays (channel ID, message ID, public key, content), one is a nickname String and four are
 * longs. Every getter and setter is a native call on the object behind refnum. marshal asks the
 * native side for a byte encoding of the record and throws if that fails. equals, hashCode and
 * toString rebuild their results from fresh getter calls.
 */
package bindings;

import go.Seq;

import java.util.Arrays;

public final class ReceivedChannelMessageReport implements Seq.Proxy {
    static { Bindings.touch(); }
    
    private final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
    
    ReceivedChannelMessageReport(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /** Creates a new instance of ReceivedChannelMessageReport. */
    public ReceivedChannelMessageReport() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
    
    public final native byte[] getChannelId();
    public final native void setChannelId(byte[] v);
    
    public final native byte[] getMessageId();
    public final native void setMessageId(byte[] v);
    
    public final native long getMessageType();
    public final native void setMessageType(long v);
    
    public final native String getNickname();
    public final native void setNickname(String v);
    
    public final native byte[] getPubKey();
    public final native void setPubKey(byte[] v);
    
    public final native long getCodeset();
    public final native void setCodeset(long v);
    
    public final native byte[] getContent();
    public final native void setContent(byte[] v);
    
    public final native long getTimestamp();
    public final native void setTimestamp(long v);
    
    public final native long getLease();
    public final native void setLease(long v);
    
    /**
     * Declared to throw a checked Exception, so callers must catch or declare it; each call asks
     * the native side for the encoding again.
     */
    public native byte[] marshal() throws Exception;
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ReceivedChannelMessageReport)) {
            return false;
        }
        ReceivedChannelMessageReport that = (ReceivedChannelMessageReport)o;
        // The array fields (ChannelId, MessageId, PubKey, Content) compare by content, and null
        // matches only null.
        if (this.getChannelId() == null) {
            if (that.getChannelId() != null) { return false; }
        } else {
            if (!Arrays.equals(this.getChannelId(), that.getChannelId())) { return false; }
        }
        if (this.getMessageId() == null) {
            if (that.getMessageId() != null) { return false; }
        } else {
            if (!Arrays.equals(this.getMessageId(), that.getMessageId())) { return false; }
        }
        if (this.getMessageType() != that.getMessageType()) { return false;}
        // Nickname uses String.equals after the same null rule.
        if (this.getNickname() == null) {
            if (that.getNickname() != null) { return false; }
        } else {
            if (!this.getNickname().equals(that.getNickname())) { return false; }
        }
        if (this.getPubKey() == null) {
            if (that.getPubKey() != null) { return false; }
        } else {
            if (!Arrays.equals(this.getPubKey(), that.getPubKey())) { return false; }
        }
        if (this.getCodeset() != that.getCodeset()) { return false;}
        if (this.getContent() == null) {
            if (that.getContent() != null) { return false; }
        } else {
            if (!Arrays.equals(this.getContent(), that.getContent())) { return false; }
        }
        if (this.getTimestamp() != that.getTimestamp()) { return false;}
        if (this.getLease() != that.getLease()) { return false;}

        return true;
    }

    @Override public int hashCode() {
        // deepHashCode hashes the four arrays by content, which keeps hashes consistent with the
        // content-based equals.
        return Arrays.deepHashCode(new Object[] {getChannelId(), getMessageId(), getMessageType(), getNickname(), getPubKey(), getCodeset(), getContent(), getTimestamp(), getLease()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ReceivedChannelMessageReport").append("{");
        // Each of the nine entries ends with a comma, the last one included.
        b.append("ChannelId:").append(getChannelId()).append(",");
        b.append("MessageId:").append(getMessageId()).append(",");
        b.append("MessageType:").append(getMessageType()).append(",");
        b.append("Nickname:").append(getNickname()).append(",");
        b.append("PubKey:").append(getPubKey()).append(",");
        b.append("Codeset:").append(getCodeset()).append(",");
        b.append("Content:").append(getContent()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("Lease:").append(getLease()).append(",");
        return b.append("}").toString();
    }

    
}
