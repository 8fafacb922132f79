/*
 * Proxy for a native user discovery object behind refnum, where confirming, registering and
 * removing facts, reading the contact, facts and ID, and permanently deleting the account all run
 * natively, and five of the seven methods declare Exception. No fields are exposed, so equals
 * returns true for any two instances and toString always yields "UserDiscovery{}".
 */
package bindings;

import go.Seq;

import java.util.Arrays;

public final class UserDiscovery implements Seq.Proxy {
    static { Bindings.touch(); }
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    UserDiscovery(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    public UserDiscovery() {
        refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public native void confirmFact(String fID, String code) throws Exception;
    
    public native byte[] getContact() throws Exception;
    
    public native byte[] getFacts();
    
    public native long getID();
    
    public native void permanentDeleteAccount(byte[] privateMessage) throws Exception;
    
    public native void removeFact(byte[] f) throws Exception;
    
    public native String sendRegisterFact(byte[] fact) throws Exception;
    
    
    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof UserDiscovery)) {
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        // Arrays.hashCode of an empty array is 1, so every instance hashes to 1.
        return Arrays.hashCode(new Object[] {});
    }
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("UserDiscovery").append("{");
        return b.append("}").toString();
    }
}
