package bindings;

import go.Seq;

import java.util.Arrays;

/**
 * A direct messages client.
 */
public final class DMClient implements Seq.Proxy {
    static { Bindings.touch(); }
    /**
     * Handle to the Go-side object; all methods act on it.
     */
    private final int refnum;
    
    /**
     * Adds a Go reference held by this proxy and returns the handle for Go.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Wraps an object Go already owns and tracks it so Go keeps it alive.
     */
    DMClient(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Makes a new Go object through __New, then tracks it like the wrapping constructor.
     */
    public DMClient() {
        refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    /**
     * Returns the ID of this instance; getDMInstance and the calls taking a dmClientID take it.
     */
    public native long getID();
    
    
    @Override
    public boolean equals(Object o) {
        // No fields are compared, so any two DMClient instances are equal.
        if (o == null || !(o instanceof DMClient)) {
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        // Always 1, the hash of an empty array; getID plays no part.
        return Arrays.hashCode(new Object[] {});
    }
    @Override
    public String toString() {
        // Prints "DMClient{}" only; use getID to tell clients apart.
        StringBuilder b = new StringBuilder();
        b.append("DMClient").append("{");
        return b.append("}").toString();
    }
}
