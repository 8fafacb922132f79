/*
 * Tests user discovery, contacts, single-use messages, REST-like requests and RPC servers between
 * clients created in subfolders of one temporary folder. user creates and logs in a new client,
 * and ud opens the user discovery instance for it. The tests check callback results right after
 * each call returns, so they rely on Bindings running callbacks before returning. State carries
 * over within a test: registered facts, stored resources and RPC authorization lists affect the
 * later requests.
 */
package bindings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static bindings.TestClients.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

class NetworkTest {
    @TempDir Path tmp;
    /**
     * Default single-use parameters, shared by every request in this class.
     */
    final byte[] params = Bindings.getDefaultSingleUseParams();

    private E2e user(String name) throws Exception {
        return login(client(tmp.resolve(name)));
    }

    private UserDiscovery ud(E2e e) throws Exception {
        // Called again for the same E2e, it returns the same instance id.
        return Bindings.newOrLoadUd(e.getID(), () -> 0, "{}", null, null, null, "");
    }

    private static byte[] fact(String f) {
        // A fact is JSON with its text under Fact and T set to 1; encoding as UTF-8 keeps
        // non-ASCII text intact.
        return new JSONObject().put("Fact", f).put("T", 1).toString().getBytes(UTF_8);
    }

    @Test
    void usersFindEachOtherThroughUserDiscovery() throws Exception {
        List<String> grpc = new ArrayList<>();
        // Collects gRPC log lines while the lookups run; null switches collection off again.
        Bindings.enableGrpcLogs(grpc::add);
        // This URL becomes the prefix of RoundURL in the search report.
        Bindings.setDashboardURL("https://dash.invalid");
        E2e a = user("a"), b = user("b");
        UserDiscovery udA = ud(a), udB = ud(b);
        assertEquals(udA.getID(), ud(a).getID());
        // A fact counts only after registering and then confirming it with a code.
        udA.confirmFact(udA.sendRegisterFact(fact("alice@mail.invalid")), "1234");
        assertTrue(Bindings.isRegisteredWithUD(a.getID()));
        byte[] idA = Bindings.getIDFromContact(udA.getContact());

        List<byte[]> found = new ArrayList<>();
        // Takes a JSON array of facts; the callback gets a JSON array of contacts, and the first
        // one is kept.
        byte[] report = Bindings.searchUD(udB.getID(), ("[" + new String(fact("alice@mail.invalid")) + "]").getBytes(),
            (cl, err) -> found.add(new JSONArray(new String(cl)).getJSONObject(0).toString().getBytes()), null, params);
        assertArrayEquals(idA, Bindings.getIDFromContact(found.get(0)));
        assertTrue(new JSONObject(new String(report)).getString("RoundURL").startsWith("https://dash.invalid/rounds/"));
        Bindings.lookupUD(udB.getID(), idA, (c, err) -> found.add(c), null, params);
        assertArrayEquals(idA, Bindings.getIDFromContact(found.get(1)));
        assertFalse(grpc.isEmpty());
        Bindings.enableGrpcLogs(null);

        // One known ID and one unknown ID: the callback gets the single contact found and an error
        // entry naming the unknown ID.
        Bindings.multiLookupUD(udB.getID(), new JSONArray().put(Base64.getEncoder().encodeToString(idA)).put("bm9ib2R5").toString().getBytes(),
            (cl, errs, err) -> {
                assertEquals(1, new JSONArray(new String(cl)).length());
                assertEquals("bm9ib2R5", new JSONArray(new String(errs)).getJSONObject(0).getString("ID"));
                found.add(cl);
            }, null, params);
        // One result each from search, lookup and multi-lookup.
        assertEquals(3, found.size());

        udA.permanentDeleteAccount(null);
        assertFalse(Bindings.isRegisteredWithUD(a.getID()));
        Exception[] error = new Exception[1];
        // After deleting the account, lookup reports failure through the callback instead of
        // throwing, while an unknown UD id throws at once.
        Bindings.lookupUD(udB.getID(), idA, (c, err) -> error[0] = err, null, params);
        assertNotNull(error[0]);
        assertThrows(Exception.class, () -> Bindings.lookupUD(-1, idA, (c, err) -> {}, null, params));
    }

    @Test
    void factsAreConfirmedRemovedAndRestored() throws Exception {
        E2e a = user("a");
        UserDiscovery u = ud(a);
        String id = u.sendRegisterFact(fact("+15550100"));
        // An unconfirmed fact is not listed.
        assertEquals("[]", new String(u.getFacts()));
        assertThrows(Exception.class, () -> u.confirmFact("unknown", "1"));
        u.confirmFact(id, "1");
        assertEquals("+15550100", new JSONArray(new String(u.getFacts())).getJSONObject(0).getString("Fact"));
        u.removeFact(fact("+15550100"));
        assertEquals("[]", new String(u.getFacts()));
        // Removing the same fact a second time fails.
        assertThrows(Exception.class, () -> u.removeFact(fact("+15550100")));
        // Restoring from a backup puts its facts on the contact; the non-ASCII name survives
        // because it is encoded and decoded as UTF-8.
        UserDiscovery restored = Bindings.newUdManagerFromBackup(a.getID(), () -> 0, ("[" + new String(fact("Zo\u00eb"), UTF_8) + "]").getBytes(UTF_8), null, "");
        assertEquals("Zo\u00eb", new JSONArray(new String(Bindings.getFactsFromContact(restored.getContact()), UTF_8)).getJSONObject(0).getString("Fact"));
    }

    @Test
    void contactsAreReadAndGivenFacts() throws Exception {
        Cmix c = client(tmp);
        byte[] key = Bindings.generateSecret(32);
        E2e e = Bindings.login(c.getID(), null, Bindings.constructIdentity(key, c.getID()), Bindings.getDefaultE2EParams());
        byte[] contact = ud(e).getContact();
        // The contact carries the key that the identity was built from.
        assertArrayEquals(key, Bindings.getPubkeyFromContact(contact));
        byte[] withFacts = Bindings.setFactsOnContact(("[" + new String(fact("carol")) + "]").getBytes(), contact);
        assertEquals("carol", new JSONArray(new String(Bindings.getFactsFromContact(withFacts))).getJSONObject(0).getString("Fact"));
        // Setting facts returns a contact with the same ID.
        assertArrayEquals(Bindings.getIDFromContact(contact), Bindings.getIDFromContact(withFacts));
        // JSON that is not a contact, and random bytes, are both rejected.
        assertThrows(Exception.class, () -> Bindings.getIDFromContact("{\"type\":\"group\"}".getBytes()));
        assertThrows(Exception.class, () -> Bindings.getFactsFromContact(new byte[] {1, 2}));
    }

    @Test
    void singleUseReachesListenersUntilStopped() throws Exception {
        E2e a = user("a"), b = user("b");
        UserDiscovery udA = ud(a), udB = ud(b);
        List<JSONObject> heard = new ArrayList<>();
        // Requests sent with tag "echo" reach this callback as JSON holding Payload and Sender.
        Stopper stopper = Bindings.listen(a.getID(), "echo", (req, err) -> heard.add(new JSONObject(new String(req))));
        List<Object> answers = new ArrayList<>();
        // Each answer is stored as either the response bytes or the error.
        byte[] report = Bindings.transmitSingleUse(udB.getID(), udA.getContact(), "ping", null, params, (r, err) -> answers.add(r != null ? r : err));
        assertEquals("ping", heard.get(0).getString("Payload"));
        assertArrayEquals(udB.getContact(), heard.get(0).getJSONObject("Sender").toString().getBytes());
        // The response reports one listener for the tag.
        assertEquals(1, new JSONObject(new String((byte[]) answers.get(0))).getInt("Listeners"));
        assertTrue(new JSONObject(new String(report)).has("EphID"));
        // Once stopped, the listener hears nothing and the sender gets an exception.
        stopper.stop();
        Bindings.transmitSingleUse(udB.getID(), udA.getContact(), "ping", null, params, (r, err) -> answers.add(r != null ? r : err));
        assertEquals(1, heard.size());
        assertInstanceOf(Exception.class, answers.get(1));
    }

    @Test
    void restLikeRequestsReachTheResourceStore() throws Exception {
        Cmix c = client(tmp);
        long id = c.getID();
        // PUT stores the body at the URI, and GET returns it.
        Bindings.requestRestLike(id, "PUT".getBytes(), "/notes/1".getBytes(), "first".getBytes());
        assertEquals("first", new String(Bindings.requestRestLike(id, "GET".getBytes(), "/notes/1".getBytes(), null)));
        long ud = ud(login(c)).getID();
        String get = new JSONObject().put("method", "GET").put("uri", "/notes/1").toString();
        // This variant goes through UD and takes the method and URI as JSON.
        assertEquals("first", new String(Bindings.restlikeRequest(id, ud, get.getBytes(), params)));
        Bindings.restlikeRequestAuth(id, ud, get.replace("GET", "DELETE").getBytes(), params);
        // The DELETE above removed the resource, so GET now throws.
        assertThrows(Exception.class, () -> Bindings.requestRestLike(id, "GET".getBytes(), "/notes/1".getBytes(), null));
        Exception[] error = new Exception[1];
        // The async form reports a missing resource through its callback.
        Bindings.asyncRequestRestLike(id, "GET".getBytes(), "/never".getBytes(), null, (r, err) -> error[0] = err);
        assertNotNull(error[0]);
        assertThrows(Exception.class, () -> Bindings.requestRestLike(-1, "GET".getBytes(), "/notes/1".getBytes(), null));
    }

    @Test
    void rpcServersAnswerWhileStarted() throws Exception {
        Cmix server = client(tmp.resolve("s")), caller = client(tmp.resolve("c"));
        byte[] key = Bindings.generateRandomRPCKey(server.getID());
        byte[] pub = Bindings.deriveRPCPublicKey(key);
        // With an empty authorization list the caller is still answered; the handler prefixes "re:
        // " to the request.
        RPCServer s = Bindings.newRPCServer(server.getID(), (req, sender) -> ("re: " + new String(req)).getBytes(), key, "[]".getBytes());
        s.start();
        // await waits and returns the response bytes.
        assertEquals("re: hi", new String(Bindings.rpcSend(caller.getID(), pub, "hi".getBytes(), null).await()));
        List<String> got = new ArrayList<>();
        RPCResponseCallbacks cbs = new RPCResponseCallbacks() {
            public void error(String e) { got.add("error " + e); }
            public void response(byte[] r) { got.add(new String(r)); }
        };
        assertNotNull(Bindings.rpcSend(caller.getID(), pub, "yo".getBytes(), null).callback(cbs));
        // Once the server is stopped, the request ends in an error callback.
        s.stop();
        Bindings.rpcSend(caller.getID(), pub, "yo".getBytes(), null).callback(cbs);
        assertEquals("re: yo", got.get(0));
        assertTrue(got.get(1).startsWith("error "));
        // Loads the server with its stored key under a new handler, so the same public key reaches
        // it.
        RPCServer back = Bindings.loadRPCServer(server.getID(), (req, sender) -> "back".getBytes());
        back.start();
        assertEquals("back", new String(Bindings.rpcSend(caller.getID(), pub, "x".getBytes(), null).await()));

        // only the authorized callers are answered, also once loaded; the list must be a JSON array
        String[] sender = new String[1];
        // This server answers and records the caller's sender bytes as Base64.
        Bindings.newRPCServer(server.getID(), (req, from) -> (sender[0] = Base64.getEncoder().encodeToString(from)).getBytes(), key, "[]".getBytes()).start();
        Bindings.rpcSend(caller.getID(), pub, "who".getBytes(), null);
        // Now only that one sender is authorized, and the caller gets "ok".
        Bindings.newRPCServer(server.getID(), (req, from) -> "ok".getBytes(), key, ("[\"" + sender[0] + "\"]").getBytes()).start();
        assertEquals("ok", new String(Bindings.rpcSend(caller.getID(), pub, "x".getBytes(), null).await()));
        Bindings.loadRPCServer(server.getID(), (req, from) -> "back".getBytes());
        // The server's own client is not on the list, so even the loaded server answers it with an
        // error.
        Bindings.rpcSend(server.getID(), pub, "x".getBytes(), null).callback(cbs);
        assertTrue(got.get(2).startsWith("error "));
        // An authorization list that is not a JSON array is rejected.
        assertThrows(Exception.class, () -> Bindings.newRPCServer(server.getID(), (req, from) -> null, key, "{not json".getBytes()));
    }
}
