/*
 * Java handle for the end-to-end file transfer manager on the Go side. It stores only the refnum
 * that Seq tracks, and it is obtained through initFileTransfer.
 */
package bindings;

import go.Seq;

import java.util.Arrays;

/**
 * The end-to-end file transfer manager.
 */
public final class FileTransfer implements Seq.Proxy {
    static { Bindings.touch(); }
    private final int refnum;
    
    /**
     * Adds a Go reference for this handle and returns the same refnum, which Go uses to find the
     * object.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    FileTransfer(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public FileTransfer() {
        refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    
    @Override
    public boolean equals(Object o) {
        // No fields are compared, so any two FileTransfer instances are equal.
        if (o == null || !(o instanceof FileTransfer)) {
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        // Every FileTransfer hashes to 1, since the array hashed is empty.
        return Arrays.hashCode(new Object[] {});
    }
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("FileTransfer").append("{");
        return b.append("}").toString();
    }
}
