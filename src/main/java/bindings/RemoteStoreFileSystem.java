/*
 * Java handle for a Go-side remote store backed by a folder of the file system. It implements
 * RemoteStore by declaring each method native, so reads, directory listings, writes and
 * last-modified queries run in Go. Because it is both a Seq proxy and a RemoteStore, it can be
 * passed wherever a RemoteStore is expected.
 */
package bindings;

import go.Seq;

import java.util.Arrays;

/**
 * A RemoteStore backed by a folder of the file system.
 */
public final class RemoteStoreFileSystem implements Seq.Proxy, RemoteStore {
    static { Bindings.touch(); }
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    RemoteStoreFileSystem(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public RemoteStoreFileSystem() {
        refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    /**
     * Returns the last-modified value for one path as a String; any failure from the Go side
     * arrives as an Exception.
     */
    public native String getLastModified(String path) throws Exception;
    
    public native String getLastWrite() throws Exception;
    
    /**
     * Reads the bytes stored at the path; readDir lists a folder instead.
     */
    public native byte[] read(String path) throws Exception;
    
    public native byte[] readDir(String path) throws Exception;
    
    /**
     * Stores data under the path, and it may throw.
     */
    public native void write(String path, byte[] data) throws Exception;
    
    
    @Override
    public boolean equals(Object o) {
        // No fields are compared, so any two RemoteStoreFileSystem instances are equal.
        if (o == null || !(o instanceof RemoteStoreFileSystem)) {
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        // Returns 1 for every instance.
        return Arrays.hashCode(new Object[] {});
    }
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("RemoteStoreFileSystem").append("{");
        return b.append("}").toString();
    }
}
