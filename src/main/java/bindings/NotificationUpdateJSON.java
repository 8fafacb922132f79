/*
 * Wraps a native object that exposes no fields to Java, so only the reference number and the proxy
 * registration carry state.
 */
package bindings;

import go.Seq;

import java.util.Arrays;

public final class NotificationUpdateJSON implements Seq.Proxy {
    static { Bindings.touch(); }
    
    private final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
    
    NotificationUpdateJSON(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /** Creates a new instance of NotificationUpdateJSON. */
    public NotificationUpdateJSON() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
    
    /**
     * Any two instances are equal, since there are no fields to tell them apart.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof NotificationUpdateJSON)) {
            return false;
        }

        return true;
    }

    @Override public int hashCode() {
        // Always 1, the hash of an empty array.
        return Arrays.hashCode(new Object[] {});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("NotificationUpdateJSON").append("{");
        return b.append("}").toString();
    }

    
}
