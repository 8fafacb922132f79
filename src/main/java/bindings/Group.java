package bindings;

import go.Seq;

import java.util.Arrays;

/**
 * A group of the group chat.
 */
public final class Group implements Seq.Proxy {
    static { Bindings.touch(); }
    /**
     * Handle to the Go-side object; all methods act on it.
     */
    private final int refnum;
    
    /**
     * Adds a Go reference held by this proxy and returns the handle Go calls take.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Wraps an object Go already owns and tracks it so Go keeps it alive.
     */
    Group(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Creates a new Go object via __New, then tracks it like the wrapping constructor.
     */
    public Group() {
        refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    /**
     * Returns the bytes that deserializeGroup takes.
     */
    public native byte[] serialize();
    
    
    @Override
    public boolean equals(Object o) {
        // No fields are compared, so any two Group instances are equal.
        if (o == null || !(o instanceof Group)) {
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        // Always 1, the hash of an empty array; the group's content plays no part.
        return Arrays.hashCode(new Object[] {});
    }
    @Override
    public String toString() {
        // Prints "Group{}" only; compare serialize output to tell groups apart.
        StringBuilder b = new StringBuilder();
        b.append("Group").append("{");
        return b.append("}").toString();
    }
}
