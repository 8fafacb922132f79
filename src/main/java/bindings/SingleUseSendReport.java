/*
 * Proxy for a native record holding a round URL and an ephemeral ID, both read and written by
 * native accessors on the object behind refnum, with marshal encoding it to bytes natively. Every
 * constructor registers the proxy with Seq under its refnum, and equals, hashCode and toString
 * read both fields through the getters, so two proxies with different refnums are equal when the
 * fields match.
 */
package bindings;

import go.Seq;

import java.util.Arrays;

/**
 * SingleUseSendReport holds the round URL and the ephemeral ID of a sent
 * single-use message.
 */
public final class SingleUseSendReport implements Seq.Proxy {
    static { Bindings.touch(); }
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * Adopts an existing refnum instead of creating a new native object through __New.
     */
    SingleUseSendReport(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public SingleUseSendReport() {
        refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public final native String getRoundURL();
    public final native void setRoundURL(String v);
    
    public final native long getEphID();
    public final native void setEphID(long v);
    
    
    // Marshal encodes the SingleUseSendReport into a byte slice.
    public native byte[] marshal() throws Exception;
    
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof SingleUseSendReport)) {
            return false;
        }
        SingleUseSendReport that = (SingleUseSendReport)o;
        { String a = this.getRoundURL(), b = that.getRoundURL(); if (a == null ? b != null : !a.equals(b)) return false; }
        { long a = this.getEphID(), b = that.getEphID(); if (a != b) return false; }
        return true;
    }
    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {getRoundURL(), getEphID()});
    }
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("SingleUseSendReport").append("{");
        b.append("RoundURL:").append(getRoundURL()).append(",");
        // Yields, for example, "SingleUseSendReport{RoundURL:u,EphID:7,}", trailing comma
        // included.
        b.append("EphID:").append(getEphID()).append(",");
        return b.append("}").toString();
    }
}
