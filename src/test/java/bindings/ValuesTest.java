/*
 * Tests the version calls and the value classes: getters and setters, equality and hashing by
 * field content, copying of byte arrays on the way in and out, and JSON marshalling. Each value
 * object is built with its setters and then checked.
 */
package bindings;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

class ValuesTest {
    @Test
    void loadsTheNativeLibraryAndGivesItsVersions() {
        assertEquals("0.1.0", Bindings.getVersion());
        assertFalse(Bindings.getGitVersion().isBlank());
        // The dependency list includes the running Java version.
        assertTrue(Bindings.getDependencies().contains("java " + System.getProperty("java.version")));
    }

    private static Message message(byte[] id) {
        Message m = new Message();
        m.setID(id);
        m.setPayload("hi".getBytes());
        m.setTimestamp(42);
        m.setEncrypted(true);
        m.setRoundURL("https://dashboard.invalid/rounds/7");
        return m;
    }

    @Test
    void valueObjectsKeepTheirFieldsAndCompareByThem() {
        Message a = message(new byte[] {1, 2});
        assertArrayEquals("hi".getBytes(), a.getPayload());
        assertEquals(42, a.getTimestamp());
        assertTrue(a.getEncrypted());
        // Unset fields read as null objects and zero numbers.
        assertNull(a.getSender());
        assertEquals(0, a.getRoundId());
        // byte[] fields compare by content, across distinct native objects
        assertEquals(a, message(new byte[] {1, 2}));
        assertEquals(a.hashCode(), message(new byte[] {1, 2}).hashCode());
        assertNotEquals(a, message(new byte[] {1, 3}));
        assertTrue(a.toString().contains("RoundURL:https://dashboard.invalid/rounds/7"));
        // byte arrays cross the native boundary as copies, both ways
        byte[] payload = {5, 6, 7};
        a.setPayload(payload);
        payload[0] = 0;
        a.getPayload()[1] = 0;
        assertArrayEquals(new byte[] {5, 6, 7}, a.getPayload());

        Progress p = new Progress();
        p.setTransmitted(3);
        p.setTotal(10);
        // The exact hash values are fixed here, so any change to how hashes are computed fails
        // this test.
        assertEquals(1218651, p.hashCode());
        NickNameUpdateJSON n = new NickNameUpdateJSON();
        assertEquals(2198, n.hashCode());
        assertEquals(new MessageDeletedJSON(), new MessageDeletedJSON());
    }

    @Test
    void marshalGivesTheFieldsAsJson() throws Exception {
        SingleUseSendReport r = new SingleUseSendReport();
        r.setRoundURL("https://dashboard.invalid/rounds/3");
        r.setEphID(-5);
        JSONObject json = new JSONObject(new String(r.marshal()));
        assertEquals("https://dashboard.invalid/rounds/3", json.getString("RoundURL"));
        assertEquals(-5, json.getLong("EphID"));

        ReceivedChannelMessageReport c = new ReceivedChannelMessageReport();
        c.setContent(new byte[] {9});
        JSONObject cj = new JSONObject(new String(c.marshal()));
        // Byte arrays marshal as standard Base64 text, and an unset string appears as JSON null.
        assertEquals("CQ==", cj.getString("Content"));
        assertTrue(cj.isNull("Nickname"));
        c.setNickname("Zo\u00eb");
        assertEquals("Zo\u00eb", new JSONObject(new String(c.marshal(), UTF_8)).getString("Nickname"));
    }

    @Test
    void aProxyWithoutThatFieldOrBehaviourFails() {
        // A UserDiscovery made with its default constructor throws on getFacts.
        assertThrows(Exception.class, () -> new UserDiscovery().getFacts());
    }
}
