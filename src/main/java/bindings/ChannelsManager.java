package bindings;

import go.Seq;

import java.util.Arrays;

/**
 * A channels manager, kept in storage under its storage tag.
 */
public final class ChannelsManager implements Seq.Proxy {
    static { Bindings.touch(); }
    /**
     * Handle to the Go-side object; all methods act on it.
     */
    private final int refnum;
    
    /**
     * Adds one Go reference for this proxy and returns its handle for use in Go calls.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Wraps an object Go already owns and tracks it so Go keeps it alive.
     */
    ChannelsManager(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /**
     * Creates a new Go object, then tracks it just as the wrapping constructor does.
     */
    public ChannelsManager() {
        refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    /**
     * Returns the tag that loadChannelsManager takes to load this manager again.
     */
    public native String getStorageTag();
    
    
    @Override
    public boolean equals(Object o) {
        // No fields are compared, so any two ChannelsManager instances are equal.
        if (o == null || !(o instanceof ChannelsManager)) {
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        // Arrays.hashCode of an empty array is always 1; the storage tag is not part of it.
        return Arrays.hashCode(new Object[] {});
    }
    @Override
    public String toString() {
        // Shows only "ChannelsManager{}"; the storage tag is not printed.
        StringBuilder b = new StringBuilder();
        b.append("ChannelsManager").append("{");
        return b.append("}").toString();
    }
}
