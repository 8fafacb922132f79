// Stand-in for the native library's network services, served in-process: what one client registers
// or sends here, another client in the same JVM looks up or receives. Contacts, user discovery,
// single use, the REST-like server and RPC.
//
// Formats:
// - a fact: {"Fact":string,"T":type}; a fact list: a JSON array of facts.
// - a contact: {"type":"contact","ID":b64,"PubKey":b64,"Facts":[fact]}; a contact list: a JSON
//   array of contacts; an ID list: a JSON array of b64 IDs; the per-ID errors of multiLookupUD:
//   [{"ID":b64,"Error":string}].
// - a SingleUseSendReport: {"RoundURL":string,"EphID":n}, as its marshal() gives it.
// - a single-use request to a listener: {"Payload":string,"Sender":contact}; the answer to the
//   sender: {"Recipient":b64,"Listeners":n}, or an error when no listener heard it.
// - a REST-like request: {"method":"GET"|"PUT"|"POST"|"DELETE","uri":string,"content":string}.
// - an RPC server's authorized callers: a JSON array of the callers' b64 reception IDs, as its
//   callback gets them as sender; [] lets every caller in.
package gojni;

import bindings.RPCResponseCallbacks;
import bindings.RPCServerCallback;
import bindings.RestlikeCallback;
import bindings.SingleUseCallback;
import bindings.SingleUseResponse;
import bindings.UdLookupCallback;
import bindings.UdMultiLookupCallback;
import bindings.UdNetworkStatus;
import bindings.UdSearchCallback;
import gojni.Clients.Client;
import gojni.Clients.E2eClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static gojni.Core.b64;
import static gojni.Core.unb64;

/**
 * Keeps four static registries shared by every client in the JVM: user discovery managers by user
 * ID, single-use listeners, REST-like resources by URI, and RPC servers by the base64 public key.
 * Registering a Ud marks the client's state and saves it. A fact sent with sendRegisterFact waits
 * in pending under a random hex ID and joins the saved fact list only on confirmFact, which
 * ignores the code it is given. Lookups, searches and single-use sends run their callbacks
 * synchronously, then return a report with a fresh round URL and a random EphID. REST-like calls
 * act on one shared map: PUT and POST overwrite, while GET and DELETE fail with a 404 text when
 * nothing is there. rpcSend needs a started server and, when the caller list is not empty, the
 * caller's reception ID in that list. It never throws: any failure goes into the RpcReply's error,
 * which callback hands to error instead of response.
 */
public final class Net {
    private static final Map<String, Ud> USERS = new ConcurrentHashMap<>();
    private static final List<SingleUseListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static final Map<String, byte[]> RESOURCES = new ConcurrentHashMap<>();
    private static final Map<String, RpcServer> SERVERS = new ConcurrentHashMap<>();

    private Net() {}

    /** The user discovery manager of a logged-in identity; its facts are the client's "facts". */
    static final class Ud {
        final long id;
        final E2eClient e2e;
        final Map<String, JSONObject> pending = new ConcurrentHashMap<>();

        Ud(E2eClient e2e) {
            this.e2e = e2e;
            this.id = Core.track(this);
        }

        JSONArray facts() { return e2e.client.state.getJSONArray("facts"); }

        String userID() { return e2e.identity.getString("ID"); }

        JSONObject contact() {
            return new JSONObject().put("type", "contact").put("ID", userID())
                .put("PubKey", e2e.identity.getString("PubKey")).put("Facts", facts());
        }
    }

    record SingleUseListener(String userID, String name, SingleUseCallback cb) {}

    static final class RpcServer {
        final String key;
        volatile RPCServerCallback callback;
        volatile boolean started;
        final List<Object> callers;

        RpcServer(String key, RPCServerCallback callback, List<Object> callers) {
            this.key = key;
            this.callback = callback;
            this.callers = callers;
        }
    }

    record RpcReply(byte[] response, String error) {}

    static Ud ud(long id) throws Exception {
        return Core.tracked(id, Ud.class, "user discovery manager");
    }

    private static byte[] report() {
        return new JSONObject().put("RoundURL", Core.roundURL()).put("EphID", Core.RANDOM.nextLong())
            .toString().getBytes(StandardCharsets.UTF_8);
    }

    private static boolean sameFact(JSONObject a, JSONObject b) {
        return a.getString("Fact").equals(b.getString("Fact")) && a.getInt("T") == b.getInt("T");
    }

    // contacts

    public static byte[] getIDFromContact(byte[] b) throws Exception {
        return unb64(Core.typed(b, "contact").getString("ID"));
    }

    public static byte[] getPubkeyFromContact(byte[] b) throws Exception {
        return unb64(Core.typed(b, "contact").getString("PubKey"));
    }

    public static byte[] getFactsFromContact(byte[] b) throws Exception {
        return Core.typed(b, "contact").getJSONArray("Facts").toString().getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] setFactsOnContact(byte[] factList, byte[] marshaledContact) throws Exception {
        JSONObject c = Core.typed(marshaledContact, "contact");
        return c.put("Facts", new JSONArray(new String(factList, StandardCharsets.UTF_8))).toString().getBytes(StandardCharsets.UTF_8);
    }

    // user discovery

    public static Ud newOrLoadUd(long e2eID, UdNetworkStatus networkStatus, String instanceJSON, byte[] cert, byte[] follower, byte[] privKey, String securityFiles) throws Exception {
        E2eClient e = Clients.e2e(e2eID);
        Core.net("user discovery network status " + networkStatus.udNetworkStatus());
        if (e.ud == null) register(new Ud(e));
        return e.ud;
    }

    public static Ud newUdManagerFromBackup(long e2eID, UdNetworkStatus networkStatus, byte[] marshaledBackup, byte[] callbacksJSON, String backupEphemeralJson) throws Exception {
        E2eClient e = Clients.e2e(e2eID);
        Core.net("user discovery network status " + networkStatus.udNetworkStatus());
        e.client.state.put("facts", new JSONArray(new String(marshaledBackup, StandardCharsets.UTF_8)));
        return register(new Ud(e));
    }

    private static Ud register(Ud u) throws Exception {
        u.e2e.ud = u;
        u.e2e.client.state.put("udRegistered", true);
        u.e2e.client.save();
        USERS.put(u.userID(), u);
        Core.net("registered " + u.userID() + " with user discovery");
        return u;
    }

    public static boolean isRegisteredWithUD(long e2eID) throws Exception {
        return Clients.e2e(e2eID).client.state.getBoolean("udRegistered");
    }

    public static String sendRegisterFact(Ud u, byte[] fact) throws Exception {
        JSONObject f = Core.json(fact, "fact");
        f.getString("Fact");
        f.getInt("T");
        String id = String.format("%016x", Core.RANDOM.nextLong());
        u.pending.put(id, f);
        Core.net("fact awaiting confirmation " + id);
        return id;
    }

    public static void confirmFact(Ud u, String fID, String code) throws Exception {
        JSONObject f = u.pending.remove(fID);
        if (f == null) throw new Exception("no fact awaits confirmation under " + fID);
        u.facts().put(f);
        u.e2e.client.save();
    }

    public static byte[] getFacts(Ud u) {
        return u.facts().toString().getBytes(StandardCharsets.UTF_8);
    }

    public static void removeFact(Ud u, byte[] fact) throws Exception {
        JSONObject f = Core.json(fact, "fact");
        JSONArray facts = u.facts();
        for (int i = 0; i < facts.length(); i++) {
            if (sameFact(facts.getJSONObject(i), f)) {
                facts.remove(i);
                u.e2e.client.save();
                return;
            }
        }
        throw new Exception("fact " + f + " is not registered");
    }

    public static byte[] getContact(Ud u) {
        return u.contact().toString().getBytes(StandardCharsets.UTF_8);
    }

    public static long getID(Ud u) {
        return u.id;
    }

    public static void permanentDeleteAccount(Ud u, byte[] privateMessage) throws Exception {
        USERS.remove(u.userID(), u);
        u.e2e.client.state.put("facts", new JSONArray()).put("udRegistered", false);
        u.e2e.client.save();
        u.e2e.ud = null;
        Core.net("deleted " + u.userID() + " from user discovery");
    }

    public static byte[] lookupUD(long udManagerID, byte[] marshaledUdID, UdLookupCallback cb, byte[] cmixTrackerID, byte[] marshalledSingleUseParams) throws Exception {
        ud(udManagerID);
        Core.params("singleUse", marshalledSingleUseParams);
        Ud found = USERS.get(b64(marshaledUdID));
        Core.net("lookup " + b64(marshaledUdID));
        if (found == null) cb.callback(null, new Exception("no user with ID " + b64(marshaledUdID) + " is registered"));
        else cb.callback(found.contact().toString().getBytes(StandardCharsets.UTF_8), null);
        return report();
    }

    public static void multiLookupUD(long udManagerID, byte[] marshaledUdIDs, UdMultiLookupCallback cb, byte[] cmixTrackerID, byte[] marshalledSingleUseParams) throws Exception {
        ud(udManagerID);
        Core.params("singleUse", marshalledSingleUseParams);
        JSONArray ids = new JSONArray(new String(marshaledUdIDs, StandardCharsets.UTF_8));
        JSONArray contacts = new JSONArray(), errors = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            Ud found = USERS.get(ids.getString(i));
            Core.net("lookup " + ids.getString(i));
            if (found != null) contacts.put(found.contact());
            else errors.put(new JSONObject().put("ID", ids.getString(i)).put("Error", "no user with this ID is registered"));
        }
        cb.callback(contacts.toString().getBytes(StandardCharsets.UTF_8), errors.toString().getBytes(StandardCharsets.UTF_8), null);
    }

    public static byte[] searchUD(long udManagerID, byte[] marshaledUdID, UdSearchCallback cb, byte[] cmixTrackerID, byte[] marshalledSingleUseParams) throws Exception {
        ud(udManagerID);
        Core.params("singleUse", marshalledSingleUseParams);
        JSONArray wanted = new JSONArray(new String(marshaledUdID, StandardCharsets.UTF_8));
        JSONArray found = new JSONArray();
        for (Ud u : USERS.values()) {
            JSONArray facts = u.facts();
            boolean match = false;
            for (int i = 0; i < facts.length() && !match; i++) {
                for (int j = 0; j < wanted.length() && !match; j++) match = sameFact(facts.getJSONObject(i), wanted.getJSONObject(j));
            }
            if (match) found.put(u.contact());
        }
        Core.net("search found " + found.length());
        cb.callback(found.toString().getBytes(StandardCharsets.UTF_8), null);
        return report();
    }

    // single use

    public static SingleUseListener listen(long e2eID, String userID, SingleUseCallback listenerCb) throws Exception {
        SingleUseListener l = new SingleUseListener(Clients.e2e(e2eID).identity.getString("ID"), userID, listenerCb);
        LISTENERS.add(l);
        return l;
    }

    public static void stop(SingleUseListener l) {
        LISTENERS.remove(l);
    }

    public static byte[] transmitSingleUse(long udManagerID, byte[] contactMarshaled, String payload, byte[] cmixTrackerID, byte[] marshalledSingleUseParams, SingleUseResponse callback) throws Exception {
        Ud sender = ud(udManagerID);
        Core.params("singleUse", marshalledSingleUseParams);
        String recipient = Core.typed(contactMarshaled, "contact").getString("ID");
        byte[] request = new JSONObject().put("Payload", payload).put("Sender", sender.contact()).toString().getBytes(StandardCharsets.UTF_8);
        int heard = 0;
        for (SingleUseListener l : LISTENERS) {
            if (l.userID().equals(recipient)) {
                l.cb().callback(request, null);
                heard++;
            }
        }
        Core.net("single use to " + recipient + " heard by " + heard);
        if (heard == 0) callback.callback(null, new Exception("no single-use listener of " + recipient + " heard the request"));
        else callback.callback(new JSONObject().put("Recipient", recipient).put("Listeners", heard).toString().getBytes(), null);
        return report();
    }

    // REST-like

    private static byte[] rest(String method, String uri, byte[] content) throws Exception {
        Core.net(method + " " + uri);
        switch (method) {
            case "GET": {
                byte[] b = RESOURCES.get(uri);
                if (b == null) throw new Exception("404: no resource at " + uri);
                return b;
            }
            case "PUT": case "POST":
                RESOURCES.put(uri, content == null ? new byte[0] : content);
                return content;
            case "DELETE": {
                byte[] b = RESOURCES.remove(uri);
                if (b == null) throw new Exception("404: no resource at " + uri);
                return b;
            }
            default:
                throw new Exception("405: unknown method " + method);
        }
    }

    public static byte[] requestRestLike(long cmixID, byte[] methodType, byte[] url, byte[] content) throws Exception {
        Clients.cmix(cmixID);
        return rest(new String(methodType, StandardCharsets.UTF_8), new String(url, StandardCharsets.UTF_8), content);
    }

    public static void asyncRequestRestLike(long clientId, byte[] methodType, byte[] url, byte[] content, RestlikeCallback callback) throws Exception {
        Clients.cmix(clientId);
        byte[] response;
        try {
            response = rest(new String(methodType, StandardCharsets.UTF_8), new String(url, StandardCharsets.UTF_8), content);
        } catch (Exception e) {
            callback.callback(null, e);
            return;
        }
        callback.callback(response, null);
    }

    public static byte[] restlikeRequest(long cmixID, long udManagerID, byte[] marshaledUdID, byte[] marshalledSingleUseParams) throws Exception {
        Clients.cmix(cmixID);
        ud(udManagerID);
        Core.params("singleUse", marshalledSingleUseParams);
        JSONObject r = Core.json(marshaledUdID, "REST-like request");
        return rest(r.getString("method"), r.getString("uri"), r.optString("content", "").getBytes(StandardCharsets.UTF_8));
    }

    public static byte[] restlikeRequestAuth(long cmixID, long udManagerID, byte[] marshaledUdID, byte[] marshalledSingleUseParams) throws Exception {
        return restlikeRequest(cmixID, udManagerID, marshaledUdID, marshalledSingleUseParams);
    }

    // RPC

    public static RpcServer newRPCServer(long id, RPCServerCallback callback, byte[] authPrivKey, byte[] authorizedCallersJSON) throws Exception {
        Client c = Clients.cmix(id);
        List<Object> callers;
        try {
            callers = new JSONArray(new String(authorizedCallersJSON, StandardCharsets.UTF_8)).toList();
        } catch (JSONException e) {
            throw new Exception("the authorized callers are not a JSON array: " + e.getMessage());
        }
        RpcServer s = new RpcServer(b64(Core.deriveRPCPublicKey(authPrivKey)), callback, callers);
        SERVERS.put(s.key, s);
        c.rpcServer = s;
        return s;
    }

    public static RpcServer loadRPCServer(long cmixID, RPCServerCallback callback) throws Exception {
        Client c = Clients.cmix(cmixID);
        if (c.rpcServer == null) throw new Exception("no RPC server was made on cmix instance " + cmixID);
        c.rpcServer.callback = callback;
        return c.rpcServer;
    }

    public static void start(RpcServer s) {
        s.started = true;
    }

    public static void stop(RpcServer s) {
        s.started = false;
    }

    public static RpcReply rpcSend(long udID, byte[] rpcKey, byte[] message, byte[] rpcString) {
        try {
            Client c = Clients.cmix(udID);
            RpcServer s = SERVERS.get(b64(rpcKey));
            Core.net("rpc to " + b64(rpcKey));
            if (s == null || !s.started) return new RpcReply(null, "no started RPC server has key " + b64(rpcKey));
            String sender = c.state.getString("receptionID");
            if (!s.callers.isEmpty() && !s.callers.contains(sender)) return new RpcReply(null, "caller " + sender + " is not authorized by RPC server " + s.key);
            return new RpcReply(s.callback.callback(message, unb64(sender)), null);
        } catch (Exception e) {
            return new RpcReply(null, e.getMessage());
        }
    }

    public static byte[] await(RpcReply r) {
        return r.response();
    }

    public static RpcReply callback(RpcReply r, RPCResponseCallbacks cb) {
        if (r.error() != null) cb.error(r.error());
        else cb.response(r.response());
        return r;
    }
}
