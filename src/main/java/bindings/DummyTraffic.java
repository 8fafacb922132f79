/*
 * Java handle for a dummy traffic manager held on the Go side. The handle is only the refnum that
 * Seq tracks; there are no calls here to start or stop it.
 */
package bindings;

import go.Seq;

import java.util.Arrays;

/**
 * A dummy traffic manager; made by newDummyTrafficManager, not started.
 */
public final class DummyTraffic implements Seq.Proxy {
    static { Bindings.touch(); }
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Used when Go hands back an existing manager, so the same reference is tracked rather than a
     * new one created.
     */
    DummyTraffic(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public DummyTraffic() {
        refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    
    @Override
    public boolean equals(Object o) {
        // No fields are compared, so any two DummyTraffic instances are equal.
        if (o == null || !(o instanceof DummyTraffic)) {
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        // Yields 1 for every instance, consistent with equals.
        return Arrays.hashCode(new Object[] {});
    }
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("DummyTraffic").append("{");
        return b.append("}").toString();
    }
}
