/*
 * Wraps a native record holding a nickname String and an Exists flag. Both are fetched through
 * native calls each time they are read, and equality, hashing and text output are derived from
 * those two values.
 */
package bindings;

import go.Seq;

import java.util.Arrays;

public final class NickNameUpdateJSON implements Seq.Proxy {
    static { Bindings.touch(); }
    
    private final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
    
    NickNameUpdateJSON(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /** Creates a new instance of NickNameUpdateJSON. */
    public NickNameUpdateJSON() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
    
     /**
      * 
      * @return the nickname
      */
    public final native String getNickname();
    public final native void setNickname(String v);
    
    public final native boolean getExists();
    public final native void setExists(boolean v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof NickNameUpdateJSON)) {
            return false;
        }
        NickNameUpdateJSON that = (NickNameUpdateJSON)o;
        // A null nickname matches only null; otherwise String.equals compares the content.
        if (this.getNickname() == null) {
            if (that.getNickname() != null) { return false; }
        } else {
            if (!this.getNickname().equals(that.getNickname())) { return false; }
        }
        if (this.getExists() != that.getExists()) { return false;}

        return true;
    }

    @Override public int hashCode() {
        // Arrays.hashCode uses String.hashCode for the nickname, maps a null nickname to 0, and
        // then combines the result with the flag.
        return Arrays.hashCode(new Object[] {getNickname(), getExists()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("NickNameUpdateJSON").append("{");
        b.append("Nickname:").append(getNickname()).append(",");
        // With nickname "a" and Exists true, the text is
        // NickNameUpdateJSON{Nickname:a,Exists:true,}.
        b.append("Exists:").append(getExists()).append(",");
        return b.append("}").toString();
    }

    
}
