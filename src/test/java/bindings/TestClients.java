/*
 * Creates clients the way a caller would: client makes a cMix client in a folder from a minimal
 * NDF and a fixed password, then loads it. identity and login build on that client.
 */
package bindings;

import java.nio.file.Path;

/** Makes clients the way a caller does, for the tests. */
final class TestClients {
    static final String NDF = "{\"Registration\":{\"Address\":\"registration.invalid\"}}";
    static final byte[] PASSWORD = "correct horse".getBytes();

    private TestClients() {}

    static Cmix client(Path dir) throws Exception {
        Bindings.newCmix(NDF, dir.toString(), PASSWORD, "");
        return Bindings.loadCmix(dir.toString(), PASSWORD, Bindings.getDefaultCMixParams());
    }

    static byte[] identity(Cmix c) throws Exception {
        return Bindings.constructIdentity(Bindings.generateSecret(32), c.getID());
    }

    static E2e login(Cmix c) throws Exception {
        return Bindings.login(c.getID(), null, identity(c), Bindings.getDefaultE2EParams());
    }
}
