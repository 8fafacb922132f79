// Stand-in for the native library: client storage, reception identities, login, backup, group chat,
// file transfer and dummy traffic.
//
// Formats:
// - a client's storage: <storage dir>/client.json, {"type":"client","salt":b64,"password":
//   b64 SHA-256(salt, password),"ndf":{...},"receptionID":b64,"identities":{tag: identity},
//   "facts":[fact],"udRegistered":bool,"channels":{tag: {"identity":..,"dmToken":n}},
//   "backupPassword":string}. A synchronized client also writes it to <syncPath>/client.json of
//   its RemoteStore, and reads it from there when loaded.
// - a reception identity: {"type":"identity","ID":b64 SHA-256(public key),"PubKey":b64}.
// - a backup: sealed (see Core) {"type":"backup","identity":..,"identities":..,"facts":..}; once
//   initialized or resumed, each save of the client's state hands the latest callback a fresh one.
// - a signed NDF, the body that downloadAndVerifySignedNdfWithUrl reads: {"Ndf": b64 NDF JSON,
//   "Signature": b64 SHA256withRSA signature over those bytes}.
// - what newCmixFromBackup restored: {"Identity":..,"Identities":[tag],"Facts":[fact]}.
// - a group: {"type":"group","ID":b64,"Name":string,...}; Group.serialize gives the bytes it was
//   read from.
package gojni;

import bindings.AuthCallbacks;
import bindings.GroupChatProcessor;
import bindings.GroupRequest;
import bindings.ReceiveFileCallback;
import bindings.RemoteStore;
import bindings.UpdateBackupFunc;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;
import java.time.Instant;
import java.nio.file.attribute.FileTime;

import static gojni.Core.b64;
import static gojni.Core.unb64;

public final class Clients {
    private static final String FILE = "client.json";

    private Clients() {}

    /** A loaded client and its state. */
    static final class Client {
        final long id;
        final Path dir;
        final JSONObject state;
        final RemoteStore remote;
        final String syncPath;
        Channels.Notifications notifications;
        Net.RpcServer rpcServer;
        E2eClient backupOf;
        UpdateBackupFunc backupCb;

        Client(Path dir, JSONObject state, RemoteStore remote, String syncPath) {
            this.dir = dir;
            this.state = state;
            this.remote = remote;
            this.syncPath = syncPath;
            this.id = Core.track(this);
        }

        synchronized void save() throws Exception {
            byte[] b = state.toString().getBytes(StandardCharsets.UTF_8);
            Files.write(dir.resolve(FILE), b);
            if (remote != null) remote.write(syncPath + "/" + FILE, b);
            if (backupCb != null) backupCb.updateBackup(backup(backupOf));
        }
    }

    /** A logged-in identity of a client. */
    static final class E2eClient {
        final long id;
        final Client client;
        final JSONObject identity;
        final AuthCallbacks callbacks;
        final boolean ephemeral;
        Net.Ud ud;

        E2eClient(Client client, JSONObject identity, AuthCallbacks callbacks, boolean ephemeral) {
            this.client = client;
            this.identity = identity;
            this.callbacks = callbacks;
            this.ephemeral = ephemeral;
            this.id = Core.track(this);
        }
    }

    /** What a manager without members of its own was made from. */
    record Owned(Object owner, Object... parts) {}

    record GroupBytes(byte[] bytes) {}

    /** A RemoteStore's folder; lastWrite is -1 until the first write. */
    static final class Folder {
        final Path dir;
        long lastWrite = -1;

        Folder(Path dir) { this.dir = dir; }
    }

    static Client cmix(long id) throws Exception {
        return Core.tracked(id, Client.class, "cmix instance");
    }

    static E2eClient e2e(long id) throws Exception {
        return Core.tracked(id, E2eClient.class, "e2e instance");
    }

    // client storage

    public static void newCmix(String ndfJSON, String storageDir, byte[] password, String registrationCode) throws Exception {
        // In this stub registrationCode is ignored, unlike the real library, which keeps it in the
        // new client's storage for use when the client registers with the network.
        create(Path.of(storageDir), newState(ndfJSON, password));
    }

    public static Client loadCmix(String storageDir, byte[] password, byte[] cmixParamsJSON) throws Exception {
        Core.params("cmix", cmixParamsJSON);
        Path f = Path.of(storageDir, FILE);
        if (!Files.exists(f)) throw new Exception("no client's storage in " + storageDir);
        return new Client(Path.of(storageDir), checked(Files.readAllBytes(f), password), null, null);
    }

    public static long getID(Client c) {
        return c.id;
    }

    public static Client getCMixInstance(long instanceId) throws Exception {
        return cmix(instanceId);
    }

    public static byte[] downloadAndVerifySignedNdfWithUrl(String url, String cert) throws Exception {
        PublicKey key;
        try {
            key = CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert.getBytes())).getPublicKey();
        } catch (CertificateException e) {
            throw new Exception("cert is not a PEM X.509 certificate: " + e.getMessage());
        }
        Core.net("download signed NDF from " + url);
        HttpResponse<byte[]> r;
        try {
            r = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofByteArray());
        } catch (IOException e) {
            throw new Exception(url + " does not answer: " + e);
        }
        if (r.statusCode() != 200) throw new Exception(url + " answered HTTP " + r.statusCode());
        JSONObject body = Core.json(r.body(), "the body from " + url);
        byte[] ndf;
        byte[] signature;
        try {
            ndf = unb64(body.getString("Ndf"));
            signature = unb64(body.getString("Signature"));
        } catch (JSONException | IllegalArgumentException e) {
            throw new Exception("the body from " + url + " is not a signed NDF: " + e.getMessage());
        }
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(key);
        verifier.update(ndf);
        boolean verified;
        try {
            verified = verifier.verify(signature);
        } catch (SignatureException e) {
            verified = false;
        }
        if (!verified) throw new Exception("the NDF's signature does not verify with the key of cert");
        return ndf;
    }

    private static JSONObject newState(String ndfJSON, byte[] password) throws Exception {
        JSONObject ndf = Core.json(ndfJSON.getBytes(StandardCharsets.UTF_8), "the NDF");
        byte[] salt = Core.random(16);
        return new JSONObject().put("type", "client").put("salt", b64(salt))
            .put("password", b64(Core.sha256(salt, password))).put("ndf", ndf)
            .put("receptionID", b64(Core.random(32))).put("identities", new JSONObject())
            .put("facts", new JSONArray()).put("udRegistered", false).put("channels", new JSONObject());
    }

    private static void create(Path dir, JSONObject state) throws Exception {
        Path f = dir.resolve(FILE);
        if (Files.exists(f)) throw new Exception(dir + " already holds a client's storage");
        Files.createDirectories(dir);
        Files.write(f, state.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject checked(byte[] stored, byte[] password) throws Exception {
        JSONObject s = Core.typed(stored, "client");
        byte[] hash = Core.sha256(unb64(s.getString("salt")), password);
        if (!MessageDigest.isEqual(hash, unb64(s.getString("password")))) throw new Exception("wrong password");
        return s;
    }

    // synchronized storage

    public static Folder newFileSystemRemoteStorage(String wd) {
        return new Folder(Path.of(wd));
    }

    /** path in f's folder; a path that leads out of it throws. */
    private static Path under(Folder f, String path) throws Exception {
        Path dir = f.dir.toAbsolutePath().normalize(), p = dir.resolve(path).normalize();
        if (!p.startsWith(dir)) throw new Exception(path + " is outside the store's folder " + f.dir);
        return p;
    }

    public static void write(Folder f, String path, byte[] data) throws Exception {
        Path p = under(f, path);
        Files.createDirectories(p.getParent());
        Files.write(p, data);
        f.lastWrite = Core.now();
        Files.setLastModifiedTime(p, FileTime.fromMillis(f.lastWrite));
    }

    public static byte[] read(Folder f, String path) throws Exception {
        return Files.readAllBytes(under(f, path));
    }

    public static byte[] readDir(Folder f, String path) throws Exception {
        List<String> names = new ArrayList<>();
        try (var files = Files.list(under(f, path))) {
            files.forEach(p -> names.add(p.getFileName().toString()));
        }
        names.sort(null);
        return new JSONArray(names).toString().getBytes(StandardCharsets.UTF_8);
    }

    public static String getLastModified(Folder f, String path) throws Exception {
        return Files.getLastModifiedTime(under(f, path)).toInstant().toString();
    }

    public static String getLastWrite(Folder f) throws Exception {
        if (f.lastWrite < 0) throw new Exception("nothing was written through this store yet");
        return Instant.ofEpochMilli(f.lastWrite).toString();
    }

    public static void newSynchronizedCmix(String ndfJSON, String wdir, String syncPath, byte[] password, RemoteStore remoteStore) throws Exception {
        JSONObject state = newState(ndfJSON, password);
        create(Path.of(wdir), state);
        remoteStore.write(syncPath + "/" + FILE, state.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static Client loadSynchronizedCmix(String wdir, String syncPath, byte[] password, RemoteStore remoteStore, byte[] cmixParamsJSON) throws Exception {
        Core.params("cmix", cmixParamsJSON);
        JSONObject state = checked(remoteStore.read(syncPath + "/" + FILE), password);
        Files.createDirectories(Path.of(wdir));
        Client c = new Client(Path.of(wdir), state, remoteStore, syncPath);
        c.save();
        return c;
    }

    // reception identities

    public static byte[] constructIdentity(byte[] pubkey, long cmixID) throws Exception {
        cmix(cmixID);
        return new JSONObject().put("type", "identity").put("ID", b64(Core.sha256(pubkey)))
            .put("PubKey", b64(pubkey)).toString().getBytes();
    }

    public static void storeReceptionIdentity(String identityStorageTag, byte[] identity, long cmixID) throws Exception {
        Client c = cmix(cmixID);
        c.state.getJSONObject("identities").put(identityStorageTag, Core.typed(identity, "identity"));
        c.save();
    }

    public static byte[] loadReceptionIdentity(String identityStorageTag, long cmixID) throws Exception {
        JSONObject o = cmix(cmixID).state.getJSONObject("identities").optJSONObject(identityStorageTag);
        if (o == null) throw new Exception("no reception identity is stored under \"" + identityStorageTag + "\"");
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    // login

    public static E2eClient login(long cmixID, AuthCallbacks callbacks, byte[] identity, byte[] e2eParamsJSON) throws Exception {
        return e2eLogin(cmixID, callbacks, identity, e2eParamsJSON, false);
    }

    public static E2eClient loginEphemeral(long cmixID, AuthCallbacks callbacks, byte[] identity, byte[] e2eParamsJSON) throws Exception {
        return e2eLogin(cmixID, callbacks, identity, e2eParamsJSON, true);
    }

    private static E2eClient e2eLogin(long cmixID, AuthCallbacks callbacks, byte[] identity, byte[] params, boolean ephemeral) throws Exception {
        Client c = cmix(cmixID);
        JSONObject id = Core.typed(identity, "identity");
        Core.params("e2e", params);
        return new E2eClient(c, id, callbacks, ephemeral);
    }

    public static long getID(E2eClient e) {
        return e.id;
    }

    // backup

    public static Owned initializeBackup(long e2eID, long dmClientID, String backupPassword, UpdateBackupFunc updateBackupCb) throws Exception {
        E2eClient e = e2e(e2eID);
        Channels.dm(dmClientID);
        e.client.state.put("backupPassword", backupPassword);
        return backup(e, updateBackupCb);
    }

    public static Owned resumeBackup(long e2eID, long dmClientID, UpdateBackupFunc updateBackupCb) throws Exception {
        E2eClient e = e2e(e2eID);
        Channels.dm(dmClientID);
        if (!e.client.state.has("backupPassword")) throw new Exception("no backup was initialized for this client");
        return backup(e, updateBackupCb);
    }

    /** Hands cb a backup of e's client now, and a fresh one at each later save of its state. */
    private static Owned backup(E2eClient e, UpdateBackupFunc cb) throws Exception {
        e.client.backupOf = e;
        e.client.backupCb = cb;
        e.client.save();
        return new Owned(e, cb);
    }

    private static byte[] backup(E2eClient e) throws Exception {
        JSONObject s = e.client.state;
        JSONObject b = new JSONObject().put("type", "backup").put("identity", e.identity)
            .put("identities", s.get("identities")).put("facts", s.get("facts"));
        return Core.seal(s.getString("backupPassword"), b.toString().getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] newCmixFromBackup(String ndfJSON, String storageDir, String passphrase, byte[] backupData, byte[] cmixParamsJSON) throws Exception {
        Core.params("cmix", cmixParamsJSON);
        JSONObject b = Core.typed(Core.open(passphrase, backupData), "backup");
        JSONObject state = newState(ndfJSON, passphrase.getBytes(StandardCharsets.UTF_8))
            .put("identities", b.getJSONObject("identities")).put("facts", b.getJSONArray("facts"));
        create(Path.of(storageDir), state);
        return new JSONObject().put("Identity", b.getJSONObject("identity"))
            .put("Identities", new JSONArray(b.getJSONObject("identities").keySet()))
            .put("Facts", b.getJSONArray("facts")).toString().getBytes(StandardCharsets.UTF_8);
    }

    // group chat, file transfer and dummy traffic

    public static Owned newGroupChat(long e2eID, GroupRequest request, GroupChatProcessor receiver) throws Exception {
        // This stub only bundles the e2e instance, request and receiver, and starts nothing; the
        // real library builds a group chat manager that sends and receives group messages and
        // hands received ones to the processor.
        return new Owned(e2e(e2eID), request, receiver);
    }

    public static GroupBytes deserializeGroup(byte[] groupInfo) throws Exception {
        Core.typed(groupInfo, "group");
        return new GroupBytes(groupInfo);
    }

    public static byte[] serialize(GroupBytes g) {
        return g.bytes();
    }

    public static Owned initFileTransfer(long e2eID, ReceiveFileCallback rcb, byte[] fileTransferParamsJson, byte[] fileTransferStorageParamsJson) throws Exception {
        // The stub checks the e2e instance and the two params documents but runs no transfers,
        // whereas the real library starts a file transfer manager that sends files and hands
        // received ones to rcb.
        E2eClient e = e2e(e2eID);
        JSONObject params = Core.params("e2eFileTransfer", fileTransferParamsJson);
        return new Owned(e, rcb, params, Core.json(fileTransferStorageParamsJson, "file transfer storage params"));
    }

    public static Owned initChannelsFileTransfer(long cmixID, byte[] params) throws Exception {
        return new Owned(cmix(cmixID), Core.params("fileTransfer", params));
    }

    public static Owned newDummyTrafficManager(long cmixID, long maximumOfSendsPerInterval, long durationInterval, long randomRange) throws Exception {
        // The stub only keeps the three numbers with the client, whereas the real dummy traffic
        // manager sends dummy messages through the client, at most maximumOfSendsPerInterval per
        // interval.
        return new Owned(cmix(cmixID), maximumOfSendsPerInterval, durationInterval, randomRange);
    }
}
