/*
 * Java handle for the channels file transfer manager that lives on the Go side. It keeps only the
 * integer refnum, which Seq tracks from construction, and it exposes no operations of its own.
 */
package bindings;

import go.Seq;

import java.util.Arrays;

/**
 * The file transfer manager of channels.
 */
public final class ChannelsFileTransfer implements Seq.Proxy {
    static { Bindings.touch(); }
    private final int refnum;
    
    /**
     * Called when this handle is passed into Go, so the Go object stays alive while both sides
     * refer to it.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    ChannelsFileTransfer(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public ChannelsFileTransfer() {
        refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    
    @Override
    public boolean equals(Object o) {
        // No fields are compared, so any two ChannelsFileTransfer instances are equal.
        if (o == null || !(o instanceof ChannelsFileTransfer)) {
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        // Always 1, the hash of an empty array.
        return Arrays.hashCode(new Object[] {});
    }
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ChannelsFileTransfer").append("{");
        return b.append("}").toString();
    }
}
