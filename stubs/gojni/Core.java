// Stand-in for the native library: its version, error texts, log, clock, parameters, random keys,
// and the helpers the other stand-in files share (IDs of instances, JSON, password sealing).
//
// Formats:
// - log lines: "LEVEL <ISO-8601 time of the stand-in's clock> <text>"; network lines, to the writer
//   of enableGrpcLogs: "GRPC <time> <text>". Levels: -1 TRACE, 0 DEBUG, 1 INFO (the default),
//   2 WARN, 3 ERROR, 4 CRITICAL, 5 FATAL. Each served call is logged at INFO, a failed one at ERROR.
// - round URLs: "<dashboard URL>/rounds/<round number>".
// - params: a JSON object that has no key besides those of its kind's default (see DEFAULTS).
// - sealed bytes: {"type":"sealed","salt":b64,"iv":b64,"data":b64}, AES-GCM under a key that
//   PBKDF2-HMAC-SHA256 derives from the password.
// - byte arrays inside JSON are base64 strings; IDs are 32 bytes; JSON and text cross as UTF-8.
package gojni;

import bindings.Bindings;
import bindings.LogWriter;
import bindings.TimeSource;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.NamedParameterSpec;
import java.security.spec.XECPrivateKeySpec;
import java.security.spec.XECPublicKeySpec;
import java.time.Instant;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class Core {
    static final int INFO = 1, ERROR = 3;
    private static final List<String> LEVELS = List.of("TRACE", "DEBUG", "INFO", "WARN", "ERROR", "CRITICAL", "FATAL");
    private static final Map<String, String> DEFAULTS = Map.of(
        "cmix", "{\"Network\":{\"TrackNetworkPeriod\":100,\"MaxCheckedRounds\":500,\"RegisterNodes\":true},"
            + "\"CMIX\":{\"RoundTries\":10,\"Timeout\":45000,\"RetryDelay\":1000}}",
        "e2e", "{\"Rekey\":true,\"ServiceTag\":\"e2e\",\"Base\":{\"MaxKeys\":2000,\"MinKeys\":500}}",
        "e2eFileTransfer", "{\"MaxThroughput\":150000,\"SendTimeout\":60000,\"NotifyUponCompletion\":true}",
        "fileTransfer", "{\"MaxThroughput\":150000,\"SendTimeout\":60000,\"ResendWait\":30000}",
        "singleUse", "{\"RequestTimeout\":30000,\"MaxResponseMessages\":255}");
    static final SecureRandom RANDOM = new SecureRandom();

    private static final Map<String, String> commonErrors = new HashMap<>();
    private static final Map<Long, Object> instances = new HashMap<>();
    private static long lastInstance;
    private static volatile int threshold = INFO;
    private static volatile LogWriter writer, grpcWriter;
    private static volatile TimeSource timeSource;
    private static volatile long offset, round;
    private static volatile String dashboardURL = "https://dashboard.invalid";

    private Core() {}

    public static void _init() {
        log(INFO, "native stand-in " + getVersion() + " started");
    }

    // versions, from the build (gojni/build.properties, gojni/git-version.txt) and the JVM.

    public static String getVersion() {
        return build().getProperty("version");
    }

    public static String getGitVersion() {
        try (InputStream in = Core.class.getResourceAsStream("git-version.txt")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        } catch (Exception e) {
            throw new IllegalStateException("the build wrote no git version", e);
        }
    }

    public static String getDependencies() {
        Properties p = build();
        return "org.json:json " + p.getProperty("json.version") + "\n"
            + "java " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")\n";
    }

    private static Properties build() {
        Properties p = new Properties();
        try (InputStream in = Core.class.getResourceAsStream("build.properties")) {
            p.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("gojni/build.properties is missing from the build", e);
        }
        return p;
    }

    // errors

    public static void updateCommonErrors(String jsonFile) throws Exception {
        JSONObject o = json(jsonFile.getBytes(StandardCharsets.UTF_8), "common errors");
        synchronized (commonErrors) {
            for (String k : o.keySet()) commonErrors.put(k, o.getString(k));
        }
    }

    public static String createUserFriendlyErrorMessage(String errMsg) {
        if (errMsg == null || errMsg.isBlank()) return Bindings.UnrecognizedMessage;
        synchronized (commonErrors) {
            for (Map.Entry<String, String> e : commonErrors.entrySet()) {
                if (errMsg.contains(e.getKey())) return e.getValue();
            }
        }
        int i = errMsg.lastIndexOf(": ");
        return i < 0 ? errMsg : errMsg.substring(i + 2);
    }

    public static String getNoMessageErr() {
        return "no message available";
    }

    public static boolean checkNoMessageErr(String err) {
        return err != null && err.contains(getNoMessageErr());
    }

    // log and clock

    public static void logLevel(long level) throws Exception {
        if (level < -1 || level > 5) throw new Exception("log level " + level + " is not between -1 and 5");
        threshold = (int) level;
    }

    public static void registerLogWriter(LogWriter w) {
        writer = w;
    }

    public static void enableGrpcLogs(LogWriter w) {
        grpcWriter = w;
    }

    public static void setTimeSource(TimeSource ts) {
        timeSource = ts;
    }

    public static void setOffset(long ms) {
        offset = ms;
    }

    public static void setDashboardURL(String url) {
        dashboardURL = url;
    }

    static long now() {
        TimeSource ts = timeSource;
        return (ts == null ? System.currentTimeMillis() : ts.nowMs()) + offset;
    }

    static void log(int level, String text) {
        LogWriter w = writer;
        if (w != null && level >= threshold) w.log(LEVELS.get(level + 1) + " " + Instant.ofEpochMilli(now()) + " " + text);
    }

    /** A line of the in-process network. */
    static void net(String text) {
        LogWriter w = grpcWriter;
        if (w != null) w.log("GRPC " + Instant.ofEpochMilli(now()) + " " + text);
    }

    static synchronized String roundURL() {
        return dashboardURL + "/rounds/" + ++round;
    }

    // parameters

    public static byte[] getDefaultCMixParams() { return DEFAULTS.get("cmix").getBytes(); }

    public static byte[] getDefaultE2EParams() { return DEFAULTS.get("e2e").getBytes(); }

    public static byte[] getDefaultE2eFileTransferParams() { return DEFAULTS.get("e2eFileTransfer").getBytes(); }

    public static byte[] getDefaultFileTransferParams() { return DEFAULTS.get("fileTransfer").getBytes(); }

    public static byte[] getDefaultSingleUseParams() { return DEFAULTS.get("singleUse").getBytes(); }

    /** Checks params of a kind of DEFAULTS. */
    static JSONObject params(String kind, byte[] params) throws Exception {
        JSONObject o = json(params, kind + " params");
        JSONObject defaults = new JSONObject(DEFAULTS.get(kind));
        for (String k : o.keySet()) {
            if (!defaults.has(k)) throw new Exception("\"" + k + "\" is no " + kind + " parameter");
        }
        return o;
    }

    // secrets and keys

    public static byte[] generateSecret(long size) {
        return random((int) size);
    }

    public static byte[] generateRandomReceptionID(long cmixID) throws Exception {
        Clients.cmix(cmixID);
        return random(32);
    }

    public static byte[] generateRandomRPCKey(long cmixID) throws Exception {
        Clients.cmix(cmixID);
        return random(32);
    }

    /** The X25519 public key of a 32-byte private key. */
    public static byte[] deriveRPCPublicKey(byte[] privateKey) throws Exception {
        if (privateKey == null || privateKey.length != 32) throw new Exception("an RPC private key has 32 bytes");
        KeyFactory kf = KeyFactory.getInstance("XDH");
        KeyAgreement ka = KeyAgreement.getInstance("XDH");
        ka.init(kf.generatePrivate(new XECPrivateKeySpec(NamedParameterSpec.X25519, privateKey)));
        ka.doPhase(kf.generatePublic(new XECPublicKeySpec(NamedParameterSpec.X25519, BigInteger.valueOf(9))), true);
        return ka.generateSecret();
    }

    public static long validForever() {
        return Long.MAX_VALUE;
    }

    // shared helpers

    static byte[] random(int size) {
        byte[] b = new byte[size];
        RANDOM.nextBytes(b);
        return b;
    }

    static byte[] sha256(byte[]... parts) throws Exception {
        MessageDigest d = MessageDigest.getInstance("SHA-256");
        for (byte[] p : parts) d.update(p);
        return d.digest();
    }

    static String b64(byte[] b) { return Base64.getEncoder().encodeToString(b); }

    static byte[] unb64(String s) { return Base64.getDecoder().decode(s); }

    /** Parses a JSON object; what names it in the error. */
    static JSONObject json(byte[] b, String what) throws Exception {
        try {
            return new JSONObject(new String(b, StandardCharsets.UTF_8));
        } catch (JSONException | NullPointerException e) {
            throw new Exception(what + " is not a JSON object: " + e.getMessage());
        }
    }

    /** Parses one of the stand-in's JSON objects, which name their type. */
    static JSONObject typed(byte[] b, String type) throws Exception {
        JSONObject o = json(b, type);
        if (!type.equals(o.optString("type"))) throw new Exception("the bytes given are not a " + type);
        return o;
    }

    static synchronized long track(Object o) {
        instances.put(++lastInstance, o);
        return lastInstance;
    }

    static synchronized <T> T tracked(long id, Class<T> type, String what) throws Exception {
        Object o = instances.get(id);
        if (!type.isInstance(o)) throw new Exception("no " + what + " has ID " + id);
        return type.cast(o);
    }

    static byte[] seal(String password, byte[] data) throws Exception {
        byte[] salt = random(16), iv = random(12);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, key(password, salt), new GCMParameterSpec(128, iv));
        return new JSONObject().put("type", "sealed").put("salt", b64(salt)).put("iv", b64(iv))
            .put("data", b64(c.doFinal(data))).toString().getBytes();
    }

    static byte[] open(String password, byte[] sealed) throws Exception {
        JSONObject o = typed(sealed, "sealed");
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.DECRYPT_MODE, key(password, unb64(o.getString("salt"))), new GCMParameterSpec(128, unb64(o.getString("iv"))));
        try {
            return c.doFinal(unb64(o.getString("data")));
        } catch (AEADBadTagException e) {
            throw new Exception("wrong password");
        }
    }

    private static SecretKeySpec key(String password, byte[] salt) throws Exception {
        byte[] k = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
        return new SecretKeySpec(k, "AES");
    }
}
