package bindings;

import go.Seq;

import java.util.Arrays;

/**
 * Field-free on the Java side; its state is only reachable through the native methods.
 */
public final class Notifications implements Seq.Proxy {
    static { Bindings.touch(); }
    
    private final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
    
    Notifications(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /** Creates a new instance of Notifications. */
    public Notifications() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
    
     /**
      * Adds a notification token to the object.
      * @param app app ID for this token
      * @param token the notification token
      */
    public native void addToken(String app, String token) throws Exception;
    
     /**
      * 
      * @return the ID of the Notifications object
      */
    public native long getID();
    
     /**
      * 
      * @return the maximum state allowed to be registered
      */
    public native long getMaxState();
    
     /**
      * Retrieves the registered notification token.
      */
    public native byte[] getToken() throws Exception;
    
     /**
      * Removes the current token.
      */
    public native void removeToken() throws Exception;
    
     /**
      * Sets the highest state to register.
      * @param maxState new value for the maxState
      */
    public native void setMaxState(long maxState) throws Exception;
    
    /**
     * All Notifications instances compare equal and share hash 1, so a HashSet holds at most one
     * of them.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Notifications)) {
            return false;
        }

        return true;
    }

    /**
     * An empty array always hashes to 1.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Notifications").append("{");
        return b.append("}").toString();
    }

    
}
