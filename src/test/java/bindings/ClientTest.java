/*
 * Tests the client-level calls of Bindings: friendly error messages, logging with an injectable
 * clock, random secrets and RPC keys, creating and loading cMix clients from folders or remote
 * stores, signed NDF download, parameter checks, reception identities and login. Several calls
 * change process-wide Bindings settings, and the logging test resets the log writer, time source,
 * offset and level in finally so that later tests are not affected. The NDF test makes a real RSA
 * key with the JDK keytool. It then serves a signed body from a local HTTP server and checks the
 * download against the key's certificate.
 */
package bindings;

import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static bindings.TestClients.*;
import static org.junit.jupiter.api.Assertions.*;

class ClientTest {
    @TempDir Path tmp;

    @Test
    void errorsBecomeFriendlyMessages() throws Exception {
        // Maps a substring of an error to friendly text; a message containing that substring
        // anywhere gets the mapped text.
        Bindings.updateCommonErrors("{\"Unable to Connect with Host\":\"The network cannot be reached\"}");
        assertEquals("The network cannot be reached", Bindings.createUserFriendlyErrorMessage(
            "failed to create account: UR: Server Response: Unable to Connect with Host"));
        // An unmapped message yields its last colon-separated segment: "failed to send: round 4:
        // Timed out" gives "Timed out".
        assertEquals("Timed out", Bindings.createUserFriendlyErrorMessage("failed to send: round 4: Timed out"));
        // A blank message has no segment to return and gives UnrecognizedMessage.
        assertEquals(Bindings.UnrecognizedMessage, Bindings.createUserFriendlyErrorMessage(" "));
        // True when the text contains the no-message error text anywhere, here after a prefix.
        assertTrue(Bindings.checkNoMessageErr("receive failed: " + Bindings.getNoMessageErr()));
        assertFalse(Bindings.checkNoMessageErr("receive failed"));
        // Only a JSON object is accepted as the error map.
        assertThrows(Exception.class, () -> Bindings.updateCommonErrors("[\"not an object\"]"));
    }

    @Test
    void logLinesFollowTheLevelAndTheClock() throws Exception {
        List<String> lines = new ArrayList<>();
        Bindings.registerLogWriter(lines::add);
        // With the clock fixed at 1,000,000 ms and an offset of 500, every log timestamp is
        // 1,000,500 ms, the instant expected below.
        Bindings.setTimeSource(() -> 1_000_000L);
        Bindings.setOffset(500);
        try {
            Bindings.getVersion();
            // A line is level, ISO instant and call name; the captured lines are passed as the
            // failure message so a mismatch shows them.
            assertTrue(lines.contains("INFO " + Instant.ofEpochMilli(1_000_500) + " Bindings.getVersion"), lines.toString());
            // At level 3 the INFO line from getVersion is no longer written.
            Bindings.logLevel(3);
            lines.clear();
            Bindings.getVersion();
            assertEquals(List.of(), lines);
            // Level 6 is out of range.
            assertThrows(Exception.class, () -> Bindings.logLevel(6));
        } finally {
            Bindings.logLevel(1);
            Bindings.setOffset(0);
            Bindings.setTimeSource(null);
            Bindings.registerLogWriter(null);
        }
    }

    @Test
    void secretsAndKeysAreRandomOrDerived() throws Exception {
        Cmix c = client(tmp);
        // The returned secret has exactly the requested length.
        assertEquals(24, Bindings.generateSecret(24).length);
        assertFalse(Arrays.equals(Bindings.generateRandomReceptionID(c.getID()), Bindings.generateRandomReceptionID(c.getID())));
        byte[] key = Bindings.generateRandomRPCKey(c.getID());
        // Derivation depends only on the key's content: a clone gives the same public key, and
        // another random key gives a different one.
        assertArrayEquals(Bindings.deriveRPCPublicKey(key), Bindings.deriveRPCPublicKey(key.clone()));
        assertFalse(Arrays.equals(Bindings.deriveRPCPublicKey(key), Bindings.deriveRPCPublicKey(Bindings.generateRandomRPCKey(c.getID()))));
        assertEquals(Long.MAX_VALUE, Bindings.validForever());
        // -1 is not a loaded client id.
        assertThrows(Exception.class, () -> Bindings.generateRandomRPCKey(-1));
    }

    @Test
    void aClientIsStoredAndLoadedWithItsPassword() throws Exception {
        // Separate subfolders let two clients coexist; each load gets its own id.
        Cmix c = client(tmp.resolve("a"));
        assertEquals(c.getID(), Bindings.getCMixInstance(c.getID()).getID());
        assertNotEquals(c.getID(), client(tmp.resolve("b")).getID());
        String dir = tmp.resolve("a").toString();
        // Creating a client in a folder that already holds one fails.
        assertThrows(Exception.class, () -> Bindings.newCmix(NDF, dir, PASSWORD, ""));
        assertThrows(Exception.class, () -> Bindings.newCmix("not json", tmp.resolve("c").toString(), PASSWORD, ""));
        // Loading with the wrong password fails.
        assertThrows(Exception.class, () -> Bindings.loadCmix(dir, "wrong".getBytes(), Bindings.getDefaultCMixParams()));
        assertThrows(Exception.class, () -> Bindings.getCMixInstance(-1));
    }

    @Test
    void aSignedNdfIsDownloadedAndVerified() throws Exception {
        char[] pw = "keystore pw".toCharArray();
        File store = tmp.resolve("keys.p12").toFile();
        // Runs the keytool of the running JDK to make an RSA key pair and self-signed certificate
        // in a PKCS12 file; the exit code must be 0 before the store is read.
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
            "-genkeypair", "-keystore", store.toString(), "-storepass", new String(pw), "-alias", "ndf",
            "-keyalg", "RSA", "-dname", "CN=ndf").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance(store, pw);
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign((PrivateKey) keys.getKey("ndf", pw));
        // The signature covers the raw NDF bytes; the served body carries both the NDF and the
        // signature as Base64.
        signer.update(NDF.getBytes());
        Base64.Encoder b64 = Base64.getEncoder();
        JSONObject body = new JSONObject().put("Ndf", b64.encodeToString(NDF.getBytes())).put("Signature", b64.encodeToString(signer.sign()));
        // PEM form: the DER certificate in MIME Base64 lines between the BEGIN and END markers.
        String cert = "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder().encodeToString(keys.getCertificate("ndf").getEncoded())
            + "\n-----END CERTIFICATE-----\n";
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/ndf", ex -> {
            // The body is serialized at each request, so the changed Ndf put in later is what the
            // next request receives.
            byte[] b = body.toString().getBytes();
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort();
            byte[] ndf = Bindings.downloadAndVerifySignedNdfWithUrl(url + "/ndf", cert);
            assertEquals(NDF, new String(ndf));
            // The verified NDF is accepted for creating a client.
            Bindings.newCmix(new String(ndf), tmp.resolve("c").toString(), PASSWORD, "");
            // No context matches /missing, so the server answers 404 and the download fails.
            assertThrows(Exception.class, () -> Bindings.downloadAndVerifySignedNdfWithUrl(url + "/missing", cert));
            assertThrows(Exception.class, () -> Bindings.downloadAndVerifySignedNdfWithUrl(url + "/ndf", "not a cert"));
            // The NDF changes while the old signature stays, so verification must fail.
            body.put("Ndf", b64.encodeToString(NDF.replace("registration", "elsewhere").getBytes()));
            assertThrows(Exception.class, () -> Bindings.downloadAndVerifySignedNdfWithUrl(url + "/ndf", cert));
        } finally {
            server.stop(0);
        }
    }

    @Test
    void paramsMustBeJsonOfTheirKind() throws Exception {
        String dir = tmp.toString();
        Bindings.newCmix(NDF, dir, PASSWORD, "");
        // Malformed JSON and E2E params are both rejected by loadCmix, while an object with a
        // Network field is accepted.
        assertThrows(Exception.class, () -> Bindings.loadCmix(dir, PASSWORD, "{".getBytes()));
        assertThrows(Exception.class, () -> Bindings.loadCmix(dir, PASSWORD, Bindings.getDefaultE2EParams()));
        Cmix c = Bindings.loadCmix(dir, PASSWORD, "{\"Network\":{}}".getBytes());
        E2e e = login(c);
        // Each call here gets parameters of a different kind than it expects, and each one throws.
        assertThrows(Exception.class, () -> Bindings.initFileTransfer(e.getID(), p -> {}, Bindings.getDefaultFileTransferParams(), "{}".getBytes()));
        assertThrows(Exception.class, () -> Bindings.initChannelsFileTransfer(c.getID(), Bindings.getDefaultE2eFileTransferParams()));
        assertThrows(Exception.class, () -> Bindings.login(c.getID(), null, identity(c), Bindings.getDefaultSingleUseParams()));
    }

    @Test
    void theFileSystemRemoteStoreWorksOnItsFolder() throws Exception {
        RemoteStoreFileSystem store = Bindings.newFileSystemRemoteStorage(tmp.toString());
        // Before any write there is no last-write time, so it throws.
        assertThrows(Exception.class, store::getLastWrite);
        // The write creates the missing folder a under the root.
        store.write("a/b.txt", "one".getBytes());
        assertEquals("one", Files.readString(tmp.resolve("a/b.txt")));
        assertArrayEquals("one".getBytes(), store.read("a/b.txt"));
        // readDir lists the names in the folder as a JSON array.
        assertEquals("[\"b.txt\"]", new String(store.readDir("a")));
        // The last-write time equals the modification time of the file just written.
        assertEquals(store.getLastWrite(), store.getLastModified("a/b.txt"));
        assertThrows(Exception.class, () -> store.read("a/none"));
        assertThrows(Exception.class, () -> store.readDir("none"));
        assertThrows(Exception.class, () -> store.getLastModified("none"));
        // A path that leaves the root is rejected, and nothing is written beside the root.
        assertThrows(Exception.class, () -> store.write("../outside.txt", "two".getBytes()));
        assertFalse(Files.exists(tmp.resolveSibling("outside.txt")));
    }

    @Test
    void aSynchronizedClientLoadsThroughItsRemoteStore() throws Exception {
        RemoteStore files = Bindings.newFileSystemRemoteStorage(tmp.resolve("remote").toString());
        // Creating a synchronized client writes client.json under the "sync" prefix in the remote
        // folder.
        Bindings.newSynchronizedCmix(NDF, tmp.resolve("w1").toString(), "sync", PASSWORD, files);
        assertTrue(Files.exists(tmp.resolve("remote/sync/client.json")));
        // Each load uses a new local folder, so everything it finds must come from the remote
        // store.
        Cmix fresh = Bindings.loadSynchronizedCmix(tmp.resolve("w2").toString(), "sync", PASSWORD, files, Bindings.getDefaultCMixParams());
        byte[] id = identity(fresh);
        Bindings.storeReceptionIdentity("me", id, fresh.getID());
        Cmix again = Bindings.loadSynchronizedCmix(tmp.resolve("w3").toString(), "sync", PASSWORD, files, Bindings.getDefaultCMixParams());
        // The identity stored through one client is found by a client later loaded into another
        // folder, so stored data goes to the remote store.
        assertArrayEquals(id, Bindings.loadReceptionIdentity("me", again.getID()));
        assertThrows(Exception.class, () -> Bindings.loadSynchronizedCmix(tmp.resolve("w4").toString(), "sync", "wrong".getBytes(), files, Bindings.getDefaultCMixParams()));

        Map<String, byte[]> kept = new HashMap<>();
        // An in-memory store: read throws for paths never written, and timestamps and directory
        // listings are empty.
        RemoteStore own = new RemoteStore() {
            public String getLastModified(String path) { return ""; }
            public String getLastWrite() { return ""; }
            public byte[] read(String path) throws Exception {
                if (!kept.containsKey(path)) throw new Exception("no " + path);
                return kept.get(path);
            }
            public byte[] readDir(String path) { return new byte[0]; }
            public void write(String path, byte[] data) { kept.put(path, data); }
        };
        Bindings.newSynchronizedCmix(NDF, tmp.resolve("o1").toString(), "s", PASSWORD, own);
        // Creating the client wrote exactly one entry, client.json under the "s" prefix.
        assertEquals(List.of("s/client.json"), new ArrayList<>(kept.keySet()));
        assertNotNull(Bindings.loadSynchronizedCmix(tmp.resolve("o2").toString(), "s", PASSWORD, own, Bindings.getDefaultCMixParams()));
    }

    @Test
    void receptionIdentitiesFollowFromTheKeyAndStayStored() throws Exception {
        Cmix c = client(tmp);
        byte[] key = Bindings.generateSecret(32);
        // The identity follows from the key: the same key gives the same ID, and the random key
        // behind identity(c) gives another.
        JSONObject a = new JSONObject(new String(Bindings.constructIdentity(key, c.getID())));
        assertEquals(a.getString("ID"), new JSONObject(new String(Bindings.constructIdentity(key.clone(), c.getID()))).getString("ID"));
        assertNotEquals(a.getString("ID"), new JSONObject(new String(identity(c))).getString("ID"));
        Bindings.storeReceptionIdentity("alice", a.toString().getBytes(), c.getID());
        // The stored identity survives reloading the client from its folder.
        Cmix again = Bindings.loadCmix(tmp.toString(), PASSWORD, Bindings.getDefaultCMixParams());
        assertEquals(a.getString("ID"), new JSONObject(new String(Bindings.loadReceptionIdentity("alice", again.getID()))).getString("ID"));
        assertThrows(Exception.class, () -> Bindings.loadReceptionIdentity("bob", again.getID()));
        // "{}" is not accepted as an identity; an unknown name cannot be loaded.
        assertThrows(Exception.class, () -> Bindings.storeReceptionIdentity("x", "{}".getBytes(), c.getID()));
    }

    @Test
    void loginGivesAnE2eForAnIdentity() throws Exception {
        Cmix c = client(tmp);
        E2e e = login(c);
        // An ephemeral login on the same client gives a separate E2e instance.
        E2e ephemeral = Bindings.loginEphemeral(c.getID(), null, identity(c), Bindings.getDefaultE2EParams());
        assertNotEquals(e.getID(), ephemeral.getID());
        // An empty JSON array and a channel identity are both rejected as reception identities.
        assertThrows(Exception.class, () -> Bindings.login(c.getID(), null, new JSONArray().toString().getBytes(), Bindings.getDefaultE2EParams()));
        assertThrows(Exception.class, () -> Bindings.login(c.getID(), null, Bindings.generateChannelIdentity(c.getID()), Bindings.getDefaultE2EParams()));
    }
}
