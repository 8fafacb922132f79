// Stand-in for gomobile's runtime class go.Seq, which no registry serves: only the members that
// package bindings calls, plus the two natives through which it tells the native side about holds.
package go;

import java.lang.ref.Cleaner;

public final class Seq {
    static { System.loadLibrary("gojni"); }

    private static final Cleaner CLEANER = Cleaner.create();

    private Seq() {}

    /** Loads the native library, through this class's initializer. */
    public static void touch() {}

    /** An object whose state lives on the native side under a refnum. */
    public interface Proxy {
        int incRefnum();
    }

    /** Adds one hold on the native object of refnum. */
    public static void incGoRef(int refnum, Proxy p) { hold(refnum); }

    /** Adds one hold that is released once the proxy p is no longer reachable. */
    public static void trackGoRef(int refnum, Proxy p) {
        hold(refnum);
        CLEANER.register(p, () -> release(refnum));
    }

    private static native void hold(int refnum);

    private static native void release(int refnum);
}
