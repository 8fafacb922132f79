package bindings;

import go.Seq;

import java.util.Arrays;

/**
 * An end-to-end client made by login or loginEphemeral.
 */
public final class E2e implements Seq.Proxy {
    static { Bindings.touch(); }
    /**
     * Handle to the Go-side object; all methods act on it.
     */
    private final int refnum;
    
    /**
     * Adds a Go reference held by this proxy and returns the handle that Go calls take.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Wraps an object Go already owns and tracks it so Go keeps it alive.
     */
    E2e(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Creates a new Go object through __New, then tracks it as the wrapping constructor does.
     */
    public E2e() {
        refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    /**
     * Returns the ID of this instance; the calls taking an e2eID take it.
     */
    public native long getID();
    
    
    @Override
    public boolean equals(Object o) {
        // No fields are compared, so any two E2e instances are equal.
        if (o == null || !(o instanceof E2e)) {
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        // Always 1, the hash of an empty array; the ID plays no part.
        return Arrays.hashCode(new Object[] {});
    }
    @Override
    public String toString() {
        // Prints "E2e{}" only; use getID to tell clients apart.
        StringBuilder b = new StringBuilder();
        b.append("E2e").append("{");
        return b.append("}").toString();
    }
}
