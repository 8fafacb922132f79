/*
 * Wraps a native record with two fields, a long UUID and a boolean Update flag. Both are read and
 * written through native calls keyed by the reference number held in each wrapper.
 */
package bindings;

import go.Seq;

import java.util.Arrays;

public final class MessageReceivedJSON implements Seq.Proxy {
    static { Bindings.touch(); }
    
    private final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
    
    MessageReceivedJSON(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /** Creates a new instance of MessageReceivedJSON. */
    public MessageReceivedJSON() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
    
    public final native long getUUID();
    public final native void setUUID(long v);
    
    public final native boolean getUpdate();
    public final native void setUpdate(boolean v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof MessageReceivedJSON)) {
            return false;
        }
        MessageReceivedJSON that = (MessageReceivedJSON)o;
        // Equality depends on the two field values only; the reference number is ignored.
        if (this.getUUID() != that.getUUID()) { return false;}
        if (this.getUpdate() != that.getUpdate()) { return false;}

        return true;
    }

    @Override public int hashCode() {
        // Boxes both values and combines them; for example UUID 5 and Update true give
        // 31*(31*1+5)+1231 = 2347.
        return Arrays.hashCode(new Object[] {getUUID(), getUpdate()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("MessageReceivedJSON").append("{");
        b.append("UUID:").append(getUUID()).append(",");
        b.append("Update:").append(getUpdate()).append(",");
        return b.append("}").toString();
    }

    
}
