/*
 * Wraps a native progress record made of a completed flag and transmitted and total counts, each
 * read through a native getter on every access. Nothing here keeps transmitted at or below total,
 * or ties completed to the counts.
 */
package bindings;

import go.Seq;

import java.util.Arrays;

public final class Progress implements Seq.Proxy {
    static { Bindings.touch(); }
    
    private final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
    
    Progress(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /** Creates a new instance of Progress. */
    public Progress() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
    
    public final native boolean getCompleted();
    public final native void setCompleted(boolean v);
    
    public final native long getTransmitted();
    public final native void setTransmitted(long v);
    
    public final native long getTotal();
    public final native void setTotal(long v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Progress)) {
            return false;
        }
        Progress that = (Progress)o;
        // Compares all three fields; the reference number plays no part.
        if (this.getCompleted() != that.getCompleted()) { return false;}
        if (this.getTransmitted() != that.getTransmitted()) { return false;}
        if (this.getTotal() != that.getTotal()) { return false;}

        return true;
    }

    @Override public int hashCode() {
        // For completed false and both counts 0, the result is 31*31*(31*1+1237) = 1218548,
        // because Boolean false hashes to 1237 and Long 0 hashes to 0.
        return Arrays.hashCode(new Object[] {getCompleted(), getTransmitted(), getTotal()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Progress").append("{");
        b.append("Completed:").append(getCompleted()).append(",");
        b.append("Transmitted:").append(getTransmitted()).append(",");
        b.append("Total:").append(getTotal()).append(",");
        return b.append("}").toString();
    }

    
}
