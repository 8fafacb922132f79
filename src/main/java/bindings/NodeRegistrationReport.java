/*
 * Wraps a native report of two counts, nodes registered and total nodes. Both are stored on the
 * native side behind the reference number and accessed through native getters and setters. Nothing
 * here checks that the registered count stays within the total.
 */
package bindings;

import go.Seq;

import java.util.Arrays;

public final class NodeRegistrationReport implements Seq.Proxy {
    static { Bindings.touch(); }
    
    private final int refnum;

    @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }
    
    NodeRegistrationReport(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
    
    /** Creates a new instance of NodeRegistrationReport. */
    public NodeRegistrationReport() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
    private static native int __New();
    
    public final native long getNumberOfNodesRegistered();
    public final native void setNumberOfNodesRegistered(long v);
    
    public final native long getNumberOfNodes();
    public final native void setNumberOfNodes(long v);
    
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof NodeRegistrationReport)) {
            return false;
        }
        NodeRegistrationReport that = (NodeRegistrationReport)o;
        // Equality depends on both counts, so distinct native objects with equal counts are equal.
        if (this.getNumberOfNodesRegistered() != that.getNumberOfNodesRegistered()) { return false;}
        if (this.getNumberOfNodes() != that.getNumberOfNodes()) { return false;}

        return true;
    }

    @Override public int hashCode() {
        // For counts 3 and 10 this gives 31*(31*1+3)+10 = 1064, because Long.hashCode of a small
        // non-negative value is the value itself.
        return Arrays.hashCode(new Object[] {getNumberOfNodesRegistered(), getNumberOfNodes()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("NodeRegistrationReport").append("{");
        b.append("NumberOfNodesRegistered:").append(getNumberOfNodesRegistered()).append(",");
        b.append("NumberOfNodes:").append(getNumberOfNodes()).append(",");
        return b.append("}").toString();
    }

    
}
