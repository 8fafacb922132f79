// Stand-in for the native library: channel identities, pretty prints and share URLs, the channels
// manager, nickname and reaction rules, notifications and direct messages.
//
// Formats:
// - a private channel identity: {"type":"privateIdentity","PubKey":b64 X.509,"PrivKey":b64 PKCS#8,
//   "Codename":string,"CodesetVersion":0}, of a JDK Ed25519 key pair; the codename is an adjective,
//   a noun and a number picked by SHA-256 of the public key. Its public part: the same with
//   "type":"publicIdentity" and no "PrivKey". importPrivateIdentity opens one sealed (see Core).
// - a channel pretty print: "<Channel-v1:NAME|description:TEXT|level:Public|Private|Secret|
//   created:MILLIS|pubkey:B64>"; its ChannelID is b64 SHA-256 of the pretty print.
// - share URLs: https://channels.invalid/join?type=public&data=B64URL(pretty print),
//   type=private&data=B64URL(sealed pretty print), type=invite&data=B64URL(sealed invitation
//   JSON), and https://channels.invalid/dm?type=dm&token=N&pubKey=B64URL. getShareUrlType: 0 for
//   a channel share, 1 for a DM share.
// - nicknames have 3 to 24 characters; reactions are one emoji of EMOJIS.
// - notification filters: a JSON array of objects with an "identity" string; the reports for me
//   are the objects whose identity is mine.
// - a channels manager's file at path: {"type":"channelsManager","tag":..,"identity":..,
//   "dmToken":n}; a DM client's file at path: {"type":"dmClient","identity":..}.
package gojni;

import bindings.Bindings;
import bindings.ChannelUICallbacks;
import bindings.DMReceiver;
import bindings.DMReceiverBuilder;
import bindings.DmCallbacks;
import bindings.EventModel;
import bindings.EventModelBuilder;
import gojni.Clients.Client;
import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static gojni.Core.b64;

public final class Channels {
    private static final String[] ADJECTIVES = {"brave", "calm", "eager", "fancy", "gentle", "happy", "jolly", "kind",
        "lively", "merry", "nimble", "proud", "quiet", "swift", "witty", "zesty"};
    private static final String[] NOUNS = {"Badger", "Crane", "Dolphin", "Falcon", "Gecko", "Heron", "Ibis", "Jaguar",
        "Koala", "Lynx", "Marten", "Otter", "Panda", "Quail", "Raven", "Tiger"};
    private static final Map<String, String> EMOJIS = new LinkedHashMap<>();
    static {
        EMOJIS.put("\uD83D\uDC4D", "thumbs up");
        EMOJIS.put("\u2764\uFE0F", "red heart");
        EMOJIS.put("\uD83D\uDE02", "face with tears of joy");
        EMOJIS.put("\uD83D\uDE2E", "face with open mouth");
        EMOJIS.put("\uD83D\uDE22", "crying face");
        EMOJIS.put("\uD83D\uDE4F", "folded hands");
        EMOJIS.put("\uD83D\uDD25", "fire");
        EMOJIS.put("\uD83C\uDF89", "party popper");
    }
    private static final Pattern PRETTY = Pattern.compile(
        "<Channel-v1:([^|]*)\\|description:([^|]*)\\|level:(Public|Private|Secret)\\|created:(\\d+)\\|pubkey:([A-Za-z0-9+/=]+)>");

    private Channels() {}

    record Manager(Client client, String tag, JSONObject identity, EventModel model, ChannelUICallbacks ui) {}

    static final class Notifications {
        final long id = Core.track(this);
        volatile String token;
        volatile long maxState = Bindings.NotificationsPush;
    }

    static final class DmClient {
        final long id = Core.track(this);
        final Client client;
        final JSONObject identity;
        final DMReceiver receiver;
        final DmCallbacks callbacks;

        DmClient(Client client, JSONObject identity, DMReceiver receiver, DmCallbacks callbacks) {
            this.client = client;
            this.identity = identity;
            this.receiver = receiver;
            this.callbacks = callbacks;
        }
    }

    static DmClient dm(long id) throws Exception {
        return Core.tracked(id, DmClient.class, "DM client");
    }

    // channel identity and URLs

    public static byte[] generateChannelIdentity(long cmixID) throws Exception {
        Clients.cmix(cmixID);
        KeyPair kp = KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
        byte[] pub = kp.getPublic().getEncoded();
        byte[] h = Core.sha256(pub);
        String codename = ADJECTIVES[h[0] & 15] + NOUNS[h[1] & 15] + (h[2] & 0xff) % 100;
        return new JSONObject().put("type", "privateIdentity").put("PubKey", b64(pub))
            .put("PrivKey", b64(kp.getPrivate().getEncoded())).put("Codename", codename)
            .put("CodesetVersion", 0).toString().getBytes();
    }

    public static byte[] getPublicChannelIdentity(byte[] privateIdentity) throws Exception {
        JSONObject o = Core.typed(privateIdentity, "privateIdentity");
        o.remove("PrivKey");
        return o.put("type", "publicIdentity").toString().getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] getPublicChannelIdentityFromPrivate(byte[] pi) throws Exception {
        return getPublicChannelIdentity(pi);
    }

    public static byte[] importPrivateIdentity(String password, byte[] privateIdent) throws Exception {
        byte[] b = Core.open(password, privateIdent);
        Core.typed(b, "privateIdentity");
        return b;
    }

    private static Matcher pretty(String prettyPrint) throws Exception {
        Matcher m = PRETTY.matcher(prettyPrint == null ? "" : prettyPrint);
        if (!m.matches()) throw new Exception("not a channel pretty print: " + prettyPrint);
        return m;
    }

    public static byte[] getChannelInfo(String prettyPrint) throws Exception {
        Matcher m = pretty(prettyPrint);
        return new JSONObject().put("Name", m.group(1)).put("Description", m.group(2))
            .put("ChannelID", b64(Core.sha256(prettyPrint.getBytes(StandardCharsets.UTF_8)))).toString().getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] getChannelJSON(String prettyPrint) throws Exception {
        Matcher m = pretty(prettyPrint);
        return Core.json(getChannelInfo(prettyPrint), "channel").put("Level", m.group(3))
            .put("Created", Long.parseLong(m.group(4))).put("PublicKey", m.group(5)).toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The query parameters of a share URL, which must be of the given type. */
    private static Map<String, String> query(String url, String type) throws Exception {
        Map<String, String> q = new HashMap<>();
        int i = url == null ? -1 : url.indexOf('?');
        if (i >= 0) {
            for (String p : url.substring(i + 1).split("&")) {
                int j = p.indexOf('=');
                if (j > 0) q.put(p.substring(0, j), p.substring(j + 1));
            }
        }
        if (type != null && !type.equals(q.get("type"))) throw new Exception("not a " + type + " share URL: " + url);
        return q;
    }

    private static byte[] data(Map<String, String> q) {
        return Base64.getUrlDecoder().decode(q.get("data"));
    }

    public static String decodePublicURL(String url) throws Exception {
        String p = new String(data(query(url, "public")), StandardCharsets.UTF_8);
        pretty(p);
        return p;
    }

    public static String decodePrivateURL(String url, String password) throws Exception {
        String p = new String(Core.open(password, data(query(url, "private"))), StandardCharsets.UTF_8);
        pretty(p);
        return p;
    }

    public static String decodeInviteURL(String url, String password) throws Exception {
        return new String(Core.open(password, data(query(url, "invite"))), StandardCharsets.UTF_8);
    }

    public static long getShareUrlType(String url) throws Exception {
        String type = query(url, null).get("type");
        if ("dm".equals(type)) return 1;
        if ("public".equals(type) || "private".equals(type) || "invite".equals(type)) return 0;
        throw new Exception("not a share URL: " + url);
    }

    public static byte[] decodeDMShareURL(String url) throws Exception {
        Map<String, String> q = query(url, "dm");
        return new JSONObject().put("Token", Long.parseLong(q.get("token")))
            .put("PublicKey", b64(Base64.getUrlDecoder().decode(q.get("pubKey")))).toString().getBytes();
    }

    // channels manager

    private static String tag(JSONObject identity) throws Exception {
        byte[] h = Core.sha256(identity.getString("PubKey").getBytes());
        return "channels-" + HexFormat.of().formatHex(h, 0, 16);
    }

    /**
     * extensionBuilderIDsJSON is ignored in this stub, unlike the real library, which builds the
     * channel extensions whose IDs it lists.
     */
    public static Manager newChannelsManager(long cmixID, byte[] privateIdentity, EventModelBuilder cb, byte[] extensionBuilderIDsJSON, long dmToken, ChannelUICallbacks uiCallbacks) throws Exception {
        Client c = Clients.cmix(cmixID);
        JSONObject identity = Core.typed(privateIdentity, "privateIdentity");
        String tag = tag(identity);
        c.state.getJSONObject("channels").put(tag, new JSONObject().put("identity", identity).put("dmToken", dmToken));
        c.save();
        return new Manager(c, tag, identity, cb.build(c.dir.resolve(tag).toString()), uiCallbacks);
    }

    /**
     * remoteKV and extensionBuilderIDsJSON are ignored in this stub, unlike the real library,
     * which uses them to reach the remote key-value store and to build the extensions.
     */
    public static Manager loadChannelsManager(long cmixID, String storageTag, EventModelBuilder cb, byte[] extensionBuilderIDsJSON, long remoteKV, ChannelUICallbacks uiCallbacks) throws Exception {
        Client c = Clients.cmix(cmixID);
        JSONObject stored = c.state.getJSONObject("channels").optJSONObject(storageTag);
        if (stored == null) throw new Exception("no channels manager is stored under \"" + storageTag + "\"");
        return new Manager(c, storageTag, stored.getJSONObject("identity"), cb.build(c.dir.resolve(storageTag).toString()), uiCallbacks);
    }

    public static Manager newChannelsManagerMobile(long cmixID, byte[] privateIdentity, String path, byte[] extensionBuilderIDsJSON, long dmToken, ChannelUICallbacks uiCallbacks) throws Exception {
        Client c = Clients.cmix(cmixID);
        JSONObject identity = Core.typed(privateIdentity, "privateIdentity");
        String tag = tag(identity);
        Files.write(Path.of(path), new JSONObject().put("type", "channelsManager").put("tag", tag)
            .put("identity", identity).put("dmToken", dmToken).toString().getBytes(StandardCharsets.UTF_8));
        return new Manager(c, tag, identity, null, uiCallbacks);
    }

    public static Manager loadChannelsManagerMobile(long cmixID, String storageTag, String path, byte[] extensionBuilderIDsJSON, long dmToken, ChannelUICallbacks uiCallbacks) throws Exception {
        Client c = Clients.cmix(cmixID);
        if (!Files.exists(Path.of(path))) throw new Exception("no channels manager was made at " + path);
        JSONObject stored = Core.typed(Files.readAllBytes(Path.of(path)), "channelsManager");
        if (!stored.getString("tag").equals(storageTag)) throw new Exception("the channels manager at " + path + " is not \"" + storageTag + "\"");
        return new Manager(c, storageTag, stored.getJSONObject("identity"), null, uiCallbacks);
    }

    public static String getStorageTag(Manager m) {
        return m.tag();
    }

    // content rules

    public static void isNicknameValid(String nick) throws Exception {
        int n = nick == null ? 0 : nick.codePointCount(0, nick.length());
        if (n < 3 || n > 24) throw new Exception("a nickname has 3 to 24 characters, not " + n);
    }

    public static void validateReaction(String reaction) throws Exception {
        if (!EMOJIS.containsKey(reaction)) throw new Exception("\"" + reaction + "\" is not one supported emoji");
    }

    public static byte[] supportedEmojis() {
        return new JSONArray(EMOJIS.keySet()).toString().getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] supportedEmojisMap() {
        return new JSONObject(EMOJIS).toString().getBytes(StandardCharsets.UTF_8);
    }

    // notifications

    public static Notifications loadNotifications(long cmixID) throws Exception {
        Client c = Clients.cmix(cmixID);
        synchronized (c) {
            if (c.notifications == null) c.notifications = new Notifications();
            return c.notifications;
        }
    }

    public static Notifications loadNotificationsDummy(long cmixID) throws Exception {
        Clients.cmix(cmixID);
        return new Notifications();
    }

    public static void addToken(Notifications n, String app, String token) {
        // In this stub the token is only kept in memory and a message is passed to Core.net,
        // whereas the real library registers the token with the notification service.
        n.token = token;
        Core.net("notification token added for " + app);
    }

    public static byte[] getToken(Notifications n) throws Exception {
        String t = n.token;
        if (t == null) throw new Exception("no notification token is registered");
        return t.getBytes(StandardCharsets.UTF_8);
    }

    public static void removeToken(Notifications n) throws Exception {
        if (n.token == null) throw new Exception("no notification token is registered");
        n.token = null;
    }

    public static void setMaxState(Notifications n, long maxState) throws Exception {
        if (maxState < Bindings.NotificationsMute || maxState > Bindings.NotificationsPush) {
            throw new Exception("notification state " + maxState + " is not between NotificationsMute and NotificationsPush");
        }
        n.maxState = maxState;
    }

    public static long getMaxState(Notifications n) {
        return n.maxState;
    }

    public static long getID(Notifications n) {
        return n.id;
    }

    private static byte[] reportsFor(byte[] filter, String myIdentity) throws Exception {
        JSONArray all;
        try {
            all = new JSONArray(new String(filter, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw new Exception("the notification filter is not a JSON array: " + e.getMessage());
        }
        JSONArray mine = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (myIdentity.equals(all.getJSONObject(i).optString("identity"))) mine.put(all.get(i));
        }
        return mine.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] getChannelNotificationReportsForMe(byte[] notificationFilter, String myIdentity) throws Exception {
        return reportsFor(notificationFilter, myIdentity);
    }

    public static byte[] getDmNotificationReportsForMe(byte[] dmNotificationFilterJson, String myIdentity) throws Exception {
        return reportsFor(dmNotificationFilterJson, myIdentity);
    }

    // direct messages

    public static DmClient newDMClient(long cmixID, long notificationsID, byte[] privateIdentity, DMReceiverBuilder cb, DmCallbacks dmCallbacks) throws Exception {
        Client c = Clients.cmix(cmixID);
        Core.tracked(notificationsID, Notifications.class, "notifications manager");
        JSONObject identity = Core.typed(privateIdentity, "privateIdentity");
        return new DmClient(c, identity, cb.build(c.dir.resolve("dm-" + identity.getString("Codename")).toString()), dmCallbacks);
    }

    public static DmClient newDmManagerMobile(long cmixID, long notificationsID, byte[] privateIdentity, String path, DmCallbacks dmCallbacks) throws Exception {
        Client c = Clients.cmix(cmixID);
        Core.tracked(notificationsID, Notifications.class, "notifications manager");
        JSONObject identity = Core.typed(privateIdentity, "privateIdentity");
        Files.write(Path.of(path), new JSONObject().put("type", "dmClient").put("identity", identity).toString().getBytes(StandardCharsets.UTF_8));
        return new DmClient(c, identity, null, dmCallbacks);
    }

    public static long getID(DmClient d) {
        return d.id;
    }

    public static DmClient getDMInstance(long instanceId) throws Exception {
        return dm(instanceId);
    }
}
