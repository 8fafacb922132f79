package bindings;

import go.Seq;

import java.util.Arrays;

/**
 * A cMix client, loaded from its storage directory.
 */
public final class Cmix implements Seq.Proxy {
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
    Cmix(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Asks Go for a new object via __New, then tracks it like the wrapping constructor.
     */
    public Cmix() {
        refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    /**
     * Returns the ID of this instance; getCMixInstance and the calls taking a cmixID take it.
     */
    public native long getID();
    
    
    @Override
    public boolean equals(Object o) {
        // No fields are compared, so any two Cmix instances are equal.
        if (o == null || !(o instanceof Cmix)) {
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
        // Prints "Cmix{}" only; call getID to tell clients apart.
        StringBuilder b = new StringBuilder();
        b.append("Cmix").append("{");
        return b.append("}").toString();
    }
}
