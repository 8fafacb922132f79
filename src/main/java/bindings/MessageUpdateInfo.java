/*
 * Wraps a native update record in which each of six values (message ID, timestamp, round ID,
 * pinned, hidden, status) is paired with a boolean Set flag. All twelve are accessed through
 * native getters and setters on the object behind refnum. Nothing in this class links a value to
 * its flag: the setters change either one independently. equals, hashCode and toString treat the
 * twelve fields as plain, separate values.
 */
package bindings;

import go.Seq;

import java.util.Arrays;

public final class MessageUpdateInfo implements Seq.Proxy {
    static { Bindings.touch(); }
    
    private final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
    
    MessageUpdateInfo(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /** Creates a new instance of MessageUpdateInfo. */
    public MessageUpdateInfo() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
    
    /**
     * Paired with MessageIDSet; that flag is a separate native field, and this getter does not
     * consult it.
     */
    public final native byte[] getMessageID();
    public final native void setMessageID(byte[] v);
    
    public final native boolean getMessageIDSet();
    public final native void setMessageIDSet(boolean v);
    
    public final native long getTimestamp();
    public final native void setTimestamp(long v);
    
    public final native boolean getTimestampSet();
    public final native void setTimestampSet(boolean v);
    
    public final native long getRoundID();
    public final native void setRoundID(long v);
    
    public final native boolean getRoundIDSet();
    public final native void setRoundIDSet(boolean v);
    
    public final native boolean getPinned();
    public final native void setPinned(boolean v);
    
    public final native boolean getPinnedSet();
    public final native void setPinnedSet(boolean v);
    
    public final native boolean getHidden();
    public final native void setHidden(boolean v);
    
    public final native boolean getHiddenSet();
    public final native void setHiddenSet(boolean v);
    
    public final native long getStatus();
    public final native void setStatus(long v);
    
    public final native boolean getStatusSet();
    public final native void setStatusSet(boolean v);
    
    /**
     * Compares all twelve fields, including a value whose Set flag is false. Two updates that both
     * leave status unset therefore still differ if their status values differ.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof MessageUpdateInfo)) {
            return false;
        }
        MessageUpdateInfo that = (MessageUpdateInfo)o;
        // MessageID is the only array field; it is compared by content, and null matches only
        // null.
        if (this.getMessageID() == null) {
            if (that.getMessageID() != null) { return false; }
        } else {
            if (!Arrays.equals(this.getMessageID(), that.getMessageID())) { return false; }
        }
        if (this.getMessageIDSet() != that.getMessageIDSet()) { return false;}
        if (this.getTimestamp() != that.getTimestamp()) { return false;}
        if (this.getTimestampSet() != that.getTimestampSet()) { return false;}
        if (this.getRoundID() != that.getRoundID()) { return false;}
        if (this.getRoundIDSet() != that.getRoundIDSet()) { return false;}
        if (this.getPinned() != that.getPinned()) { return false;}
        if (this.getPinnedSet() != that.getPinnedSet()) { return false;}
        if (this.getHidden() != that.getHidden()) { return false;}
        if (this.getHiddenSet() != that.getHiddenSet()) { return false;}
        if (this.getStatus() != that.getStatus()) { return false;}
        if (this.getStatusSet() != that.getStatusSet()) { return false;}

        return true;
    }

    @Override public int hashCode() {
        // deepHashCode hashes MessageID by content, so equal arrays in separate instances give
        // equal hashes, matching equals.
        return Arrays.deepHashCode(new Object[] {getMessageID(), getMessageIDSet(), getTimestamp(), getTimestampSet(), getRoundID(), getRoundIDSet(), getPinned(), getPinnedSet(), getHidden(), getHiddenSet(), getStatus(), getStatusSet()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        // Each pair prints as the value followed by its Set flag, and every entry ends with a
        // comma.
        b.append("MessageUpdateInfo").append("{");
        b.append("MessageID:").append(getMessageID()).append(",");
        b.append("MessageIDSet:").append(getMessageIDSet()).append(",");
        b.append("Timestamp:").append(getTimestamp()).append(",");
        b.append("TimestampSet:").append(getTimestampSet()).append(",");
        b.append("RoundID:").append(getRoundID()).append(",");
        b.append("RoundIDSet:").append(getRoundIDSet()).append(",");
        b.append("Pinned:").append(getPinned()).append(",");
        b.append("PinnedSet:").append(getPinnedSet()).append(",");
        b.append("Hidden:").append(getHidden()).append(",");
        b.append("HiddenSet:").append(getHiddenSet()).append(",");
        b.append("Status:").append(getStatus()).append(",");
        b.append("StatusSet:").append(getStatusSet()).append(",");
        return b.append("}").toString();
    }

    
}
