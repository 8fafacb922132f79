/*
 * Tests for backup and restore, group serialization, and the making of file transfer and dummy
 * traffic managers. A client is backed up into a list, and that backup is restored into a new
 * directory. The restored identities and facts are checked, then further backups are collected
 * after resuming. Each test gets a fresh temporary directory.
 */
package bindings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static bindings.TestClients.*;
import static org.junit.jupiter.api.Assertions.*;

class BackupTest {
    @TempDir Path tmp;

    @Test
    void aBackupRestoresIdentitiesAndFactsIntoANewDirectory() throws Exception {
        Cmix c = client(tmp.resolve("a"));
        byte[] id = identity(c);
        Bindings.storeReceptionIdentity("me", id, c.getID());
        E2e e = Bindings.login(c.getID(), null, id, Bindings.getDefaultE2EParams());
        UserDiscovery ud = Bindings.newOrLoadUd(e.getID(), () -> 0, "{}", null, null, null, "");
        ud.confirmFact(ud.sendRegisterFact("{\"Fact\":\"dora\",\"T\":0}".getBytes()), "1");
        long dm = Bindings.newDMClient(c.getID(), Bindings.loadNotifications(c.getID()).getID(),
            Bindings.generateChannelIdentity(c.getID()), p -> null, null).getID();
        // Resuming must fail before any backup has been initialized for this client.
        assertThrows(Exception.class, () -> Bindings.resumeBackup(e.getID(), dm, b -> {}));
        List<byte[]> backups = new ArrayList<>();
        assertNotNull(Bindings.initializeBackup(e.getID(), dm, "backup pw", backups::add));
        // The first backup is already taken by initializeBackup, and the registered fact must not
        // show in it as plain text.
        assertFalse(new String(backups.get(0)).contains("dora"));

        String dir = tmp.resolve("b").toString();
        // Restoring with a password other than the one used for initializeBackup must throw.
        assertThrows(Exception.class, () -> Bindings.newCmixFromBackup(NDF, dir, "wrong", backups.get(0), Bindings.getDefaultCMixParams()));
        JSONObject restored = new JSONObject(new String(Bindings.newCmixFromBackup(NDF, dir, "backup pw", backups.get(0), Bindings.getDefaultCMixParams())));
        // The restore report lists the names of restored identities; here only "me" has been
        // stored.
        assertEquals("[\"me\"]", restored.getJSONArray("Identities").toString());
        Cmix back = Bindings.loadCmix(dir, "backup pw".getBytes(), Bindings.getDefaultCMixParams());
        byte[] loaded = Bindings.loadReceptionIdentity("me", back.getID());
        // The identity loaded from the restored storage must match the original byte for byte.
        assertArrayEquals(id, loaded);
        E2e e2 = Bindings.login(back.getID(), null, loaded, Bindings.getDefaultE2EParams());
        UserDiscovery ud2 = Bindings.newOrLoadUd(e2.getID(), () -> 0, "{}", null, null, null, "");
        // The fact registered before the backup must be present in the restored client's user
        // discovery.
        assertEquals("dora", new JSONArray(new String(ud2.getFacts())).getJSONObject(0).getString("Fact"));

        // once resumed, each change of the stored state hands the callback a fresh backup
        Bindings.resumeBackup(e.getID(), dm, backups::add);
        Bindings.storeReceptionIdentity("later", identity(c), c.getID());
        // Index 0 came from initializeBackup, so exactly two more must arrive after resuming and
        // storing "later". Index 2 is therefore the newest backup.
        assertEquals(3, backups.size());
        byte[] later = Bindings.newCmixFromBackup(NDF, tmp.resolve("c").toString(), "backup pw", backups.get(2), Bindings.getDefaultCMixParams());
        assertTrue(new JSONObject(new String(later)).getJSONArray("Identities").toList().contains("later"));
    }

    @Test
    void groupsSurviveSerialization() throws Exception {
        E2e e = login(client(tmp));
        assertNotNull(Bindings.newGroupChat(e.getID(), g -> {}, null));
        byte[] bytes = "{\"type\":\"group\",\"ID\":\"AQID\",\"Name\":\"climbers\"}".getBytes();
        // Serializing a deserialized group must reproduce the input bytes exactly.
        assertArrayEquals(bytes, Bindings.deserializeGroup(bytes).serialize());
        // A JSON object whose type is not a group must be rejected, as must a single stray byte.
        assertThrows(Exception.class, () -> Bindings.deserializeGroup("{\"type\":\"contact\"}".getBytes()));
        assertThrows(Exception.class, () -> Bindings.deserializeGroup(new byte[] {7}));
        // A negative e2e ID refers to no client, so making the group chat must fail.
        assertThrows(Exception.class, () -> Bindings.newGroupChat(-1, g -> {}, null));
    }

    @Test
    void fileTransferAndDummyTrafficManagersAreMade() throws Exception {
        Cmix c = client(tmp);
        E2e e = login(c);
        assertNotNull(Bindings.initFileTransfer(e.getID(), p -> {}, Bindings.getDefaultE2eFileTransferParams(), "{}".getBytes()));
        assertNotNull(Bindings.initChannelsFileTransfer(c.getID(), Bindings.getDefaultFileTransferParams()));
        assertNotNull(Bindings.newDummyTrafficManager(c.getID(), 5, 1000, 3));
        // The same call that succeeds for a real client must throw for a negative cMix ID.
        assertThrows(Exception.class, () -> Bindings.newDummyTrafficManager(-1, 5, 1000, 3));
    }
}
