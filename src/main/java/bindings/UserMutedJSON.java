/*
 * Proxy for a native record holding a single unmute flag, read and written through native
 * getUnmute and setUnmute on the object behind refnum. Equality, hashing and toString all go
 * through getUnmute, so proxies with equal flags compare equal whatever their refnums.
 */
package bindings;

import go.Seq;

import java.util.Arrays;

/**
 * UserMutedJSON holds whether a user is unmuted.
 */
public final class UserMutedJSON implements Seq.Proxy {
    static { Bindings.touch(); }
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    UserMutedJSON(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public UserMutedJSON() {
        refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    /**
     * True if the user has been unmuted
     */
    public final native boolean getUnmute();
    public final native void setUnmute(boolean v);
    
    
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof UserMutedJSON)) {
            return false;
        }
        UserMutedJSON that = (UserMutedJSON)o;
        { boolean a = this.getUnmute(), b = that.getUnmute(); if (a != b) return false; }
        return true;
    }
    @Override
    public int hashCode() {
        // Boxes the flag into a one-element array, so Arrays.hashCode gives 31 plus
        // Boolean.hashCode, which is 1262 for true and 1268 for false.
        return Arrays.hashCode(new Object[] {getUnmute()});
    }
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("UserMutedJSON").append("{");
        // Produces, for example, "UserMutedJSON{Unmute:true,}" with the trailing comma kept.
        b.append("Unmute:").append(getUnmute()).append(",");
        return b.append("}").toString();
    }
}
