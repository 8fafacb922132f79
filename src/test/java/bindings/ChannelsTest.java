/*
 * Tests the channel, nickname, emoji, notification and direct-message calls of Bindings against
 * real clients stored on disk, each test in its own temporary folder. The seal helper builds the
 * password-sealed JSON envelope that the import and private-URL decoders read back, and url wraps
 * bytes in a share link. Each test feeds these results back into Bindings, then checks the round
 * trip and checks that wrong input throws. The channel manager and DM tests record the paths
 * passed to their builder callbacks, which shows how many times Bindings calls each builder.
 */
package bindings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import static bindings.TestClients.*;
import static org.junit.jupiter.api.Assertions.*;

class ChannelsTest {
    /**
     * JUnit gives each test a fresh empty directory, so every client(tmp) here starts from empty
     * storage.
     */
    @TempDir Path tmp;
    /**
     * The fields are pipe-separated key:value pairs inside angle brackets; the tests read Name and
     * Level from it and use it as the payload of share links, while a bare "<Cats>" without this
     * layout is rejected.
     */
    static final String PRETTY = "<Channel-v1:Cats|description:All about cats|level:Public|created:1700000000000|pubkey:AAAA>";

    /** Seals data with a password in the stand-in's format (see stubs/gojni/Core.java). */
    static byte[] seal(String password, byte[] data) throws Exception {
        // Salt and IV are fresh random values on every call, so sealing the same data twice gives
        // different envelopes; only the password and the stored salt lead back to the key.
        byte[] salt = new byte[16], iv = new byte[12];
        new SecureRandom().nextBytes(salt);
        // PBKDF2 with HMAC-SHA256, 10000 iterations and a 256-bit output; a reader must derive its
        // key with these same parameters and the salt taken from the envelope.
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        // GCM with a 128-bit tag appends the tag to the ciphertext, so a key derived from another
        // password cannot pass the tag check; this is what the wrong-password assertions rely on.
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        Base64.Encoder b = Base64.getEncoder();
        // All values are Base64 text, so the JSON is pure ASCII and the default charset of
        // getBytes does not alter it.
        return new JSONObject().put("type", "sealed").put("salt", b.encodeToString(salt)).put("iv", b.encodeToString(iv))
            .put("data", b.encodeToString(c.doFinal(data))).toString().getBytes();
    }

    static String url(String type, byte[] data) {
        // The URL-safe Base64 alphabet keeps '+' and '/' out of the query string; the type
        // parameter tells the decoders whether data is plain or sealed.
        return "https://channels.invalid/join?type=" + type + "&data=" + Base64.getUrlEncoder().encodeToString(data);
    }

    @Test
    void channelIdentitiesHaveAPublicPartAndOpenWithTheirPassword() throws Exception {
        Cmix c = client(tmp);
        byte[] priv = Bindings.generateChannelIdentity(c.getID());
        byte[] pub = Bindings.getPublicChannelIdentity(priv);
        // Both ways of getting the public part from the private identity must give identical
        // bytes.
        assertArrayEquals(pub, Bindings.getPublicChannelIdentityFromPrivate(priv));
        JSONObject p = new JSONObject(new String(pub)), k = new JSONObject(new String(priv));
        assertEquals(k.getString("Codename"), p.getString("Codename"));
        // The public part keeps the codename but carries no PrivKey field.
        assertFalse(p.has("PrivKey"));
        assertArrayEquals(priv, Bindings.importPrivateIdentity("pw", seal("pw", priv)));
        assertThrows(Exception.class, () -> Bindings.importPrivateIdentity("other", seal("pw", priv)));
        // A public identity cannot stand in for the private one.
        assertThrows(Exception.class, () -> Bindings.getPublicChannelIdentity(pub));
    }

    @Test
    void prettyPrintsAndShareUrlsAreRead() throws Exception {
        assertEquals("Cats", new JSONObject(new String(Bindings.getChannelInfo(PRETTY))).getString("Name"));
        assertEquals("Public", new JSONObject(new String(Bindings.getChannelJSON(PRETTY))).getString("Level"));
        assertThrows(Exception.class, () -> Bindings.getChannelInfo("<Cats>"));
        assertEquals(PRETTY, Bindings.decodePublicURL(url("public", PRETTY.getBytes())));
        String priv = url("private", seal("pw", PRETTY.getBytes()));
        assertEquals(PRETTY, Bindings.decodePrivateURL(priv, "pw"));
        assertThrows(Exception.class, () -> Bindings.decodePrivateURL(priv, "wrong"));
        // A private link is not accepted by the public decoder.
        assertThrows(Exception.class, () -> Bindings.decodePublicURL(priv));
        assertEquals("{\"channel\":1}", Bindings.decodeInviteURL(url("invite", seal("pw", "{\"channel\":1}".getBytes())), "pw"));
        // Type 0 is returned for the join link and 1 for the dm link below.
        assertEquals(0, Bindings.getShareUrlType(priv));
        String dm = "https://channels.invalid/dm?type=dm&token=77&pubKey=AQI=";
        assertEquals(1, Bindings.getShareUrlType(dm));
        JSONObject d = new JSONObject(new String(Bindings.decodeDMShareURL(dm)));
        // The token query parameter comes back as a number and the pubKey parameter as the same
        // text.
        assertEquals(77, d.getLong("Token"));
        assertEquals("AQI=", d.getString("PublicKey"));
    }

    @Test
    void channelsManagersAreBuiltKeptAndLoaded() throws Exception {
        Cmix c = client(tmp);
        byte[] priv = Bindings.generateChannelIdentity(c.getID());
        List<String> built = new ArrayList<>();
        // Records each storage path it is asked for and returns a proxy EventModel whose every
        // call returns null, so a manager can be built with no real event store behind it.
        EventModelBuilder builder = path -> {
            built.add(path);
            return (EventModel) Proxy.newProxyInstance(EventModel.class.getClassLoader(), new Class<?>[] {EventModel.class}, (o, m, a) -> null);
        };
        ChannelsManager m = Bindings.newChannelsManager(c.getID(), priv, builder, null, 5, null);
        // Reloading the client from the same folder gives a new client; loading the manager by its
        // storage tag there yields the same tag.
        Cmix again = Bindings.loadCmix(tmp.toString(), PASSWORD, Bindings.getDefaultCMixParams());
        assertEquals(m.getStorageTag(), Bindings.loadChannelsManager(again.getID(), m.getStorageTag(), builder, null, 0, null).getStorageTag());
        // The builder ran once for the new manager and once for the loaded one.
        assertEquals(2, built.size());
        assertThrows(Exception.class, () -> Bindings.loadChannelsManager(c.getID(), "channels-none", builder, null, 0, null));

        String path = tmp.resolve("channels.json").toString();
        // The mobile variant is given a file path instead of a builder and creates that file.
        ChannelsManager mobile = Bindings.newChannelsManagerMobile(c.getID(), priv, path, null, 5, null);
        assertTrue(Files.exists(Path.of(path)));
        assertEquals(mobile.getStorageTag(), Bindings.loadChannelsManagerMobile(c.getID(), mobile.getStorageTag(), path, null, 5, null).getStorageTag());
        // Loading from a path where no file exists fails.
        assertThrows(Exception.class, () -> Bindings.loadChannelsManagerMobile(c.getID(), mobile.getStorageTag(), tmp.resolve("none").toString(), null, 5, null));
    }

    @Test
    void nicknamesAndReactionsFollowTheRules() throws Exception {
        Bindings.isNicknameValid("Ada");
        assertThrows(Exception.class, () -> Bindings.isNicknameValid(""));
        // Both the empty name and a 25-character name are rejected.
        assertThrows(Exception.class, () -> Bindings.isNicknameValid("a".repeat(25)));
        JSONArray list = new JSONArray(new String(Bindings.supportedEmojis(), "UTF-8"));
        JSONObject map = new JSONObject(new String(Bindings.supportedEmojisMap(), "UTF-8"));
        // The list and the map keys hold exactly the same emojis.
        assertEquals(map.keySet(), new java.util.HashSet<>(list.toList()));
        Bindings.validateReaction(list.getString(0));
        assertThrows(Exception.class, () -> Bindings.validateReaction("ok"));
        // Two emojis joined together are rejected, so a reaction must be a single supported emoji.
        assertThrows(Exception.class, () -> Bindings.validateReaction(list.getString(0) + list.getString(1)));
    }

    @Test
    void notificationsKeepATokenAndAState() throws Exception {
        Cmix c = client(tmp);
        Notifications n = Bindings.loadNotifications(c.getID());
        // Loading twice for the same client returns the same instance, while the dummy loader
        // gives a different one.
        assertEquals(n.getID(), Bindings.loadNotifications(c.getID()).getID());
        assertNotEquals(n.getID(), Bindings.loadNotificationsDummy(c.getID()).getID());
        n.addToken("app", "tok-1");
        assertEquals("tok-1", new String(n.getToken()));
        n.removeToken();
        // After removeToken there is no token left, so getToken throws.
        assertThrows(Exception.class, n::getToken);
        n.setMaxState(Bindings.NotificationsMute);
        assertEquals(Bindings.NotificationsMute, n.getMaxState());
        // Any value above NotificationsPush is out of range.
        assertThrows(Exception.class, () -> n.setMaxState(Bindings.NotificationsPush + 1));
        assertThrows(Exception.class, () -> Bindings.loadNotifications(-1));

        String filter = "[{\"identity\":\"me\",\"channel\":1},{\"identity\":\"you\",\"channel\":2}]";
        // Only the entries whose identity field equals the given one are kept; no match gives
        // "[]", and malformed JSON throws.
        assertEquals("[{\"identity\":\"me\",\"channel\":1}]", new String(Bindings.getChannelNotificationReportsForMe(filter.getBytes(), "me")));
        assertEquals("[]", new String(Bindings.getDmNotificationReportsForMe(filter.getBytes(), "them")));
        assertThrows(Exception.class, () -> Bindings.getDmNotificationReportsForMe("{".getBytes(), "me"));
    }

    @Test
    void dmClientsAreBuiltThroughTheirBuilder() throws Exception {
        Cmix c = client(tmp);
        long n = Bindings.loadNotifications(c.getID()).getID();
        byte[] priv = Bindings.generateChannelIdentity(c.getID());
        List<String> built = new ArrayList<>();
        // The builder returns null, yet Bindings still calls it exactly once.
        DMClient d = Bindings.newDMClient(c.getID(), n, priv, path -> { built.add(path); return null; }, null);
        assertEquals(1, built.size());
        assertEquals(d.getID(), Bindings.getDMInstance(d.getID()).getID());
        Path path = tmp.resolve("dm.json");
        // The mobile DM manager is a separate instance and writes its state to the given file.
        assertNotEquals(d.getID(), Bindings.newDmManagerMobile(c.getID(), n, priv, path.toString(), null).getID());
        assertTrue(Files.exists(path));
        // -1 is not a loaded notifications id.
        assertThrows(Exception.class, () -> Bindings.newDMClient(c.getID(), -1, priv, p -> null, null));
        assertThrows(Exception.class, () -> Bindings.getDMInstance(-1));
    }
}
