/*
 * Runs the main client path once against a temporary directory and prints each result. It builds a
 * Message, then creates and loads two cMix clients, alice and bob. Each client is logged in end to
 * end and given user discovery. Bob searches for a fact that alice registered and confirmed, bob
 * sends alice one RPC request, and alice generates a channel identity. The helpers chain: client
 * returns a Cmix whose ID login takes, and login returns the E2e whose ID discovery takes.
 */
package example;

import bindings.Bindings;
import bindings.Cmix;
import bindings.E2e;
import bindings.Message;
import bindings.RPCServer;
import bindings.UserDiscovery;

import java.nio.file.Files;
import java.nio.file.Path;

/** Walks the main path a caller takes, printing what each step returned. */
public final class Example {
    /**
     * Network definition as JSON, handed to newCmix when each client's storage is first created.
     */
    private static final String NDF = "{\"Registration\":{\"Address\":\"registration.invalid\"}}";
    private static final byte[] SEARCH_PARAMS = Bindings.getDefaultSingleUseParams();

    public static void main(String[] args) throws Exception {
        System.out.println("version: " + Bindings.getVersion());
        Message m = new Message();
        m.setPayload("hello".getBytes());
        System.out.println("message: " + m);

        // Each client needs its own subfolder, because client creates storage in the folder and
        // then loads from it.
        Path dir = Files.createTempDirectory("bindings-example");
        Cmix alice = client(dir.resolve("alice"));
        Cmix bob = client(dir.resolve("bob"));
        System.out.println("clients: alice " + alice.getID() + ", bob " + bob.getID());

        UserDiscovery aliceUd = discovery(login(alice));
        String fact = "{\"Fact\":\"alice@mail.invalid\",\"T\":1}";
        aliceUd.confirmFact(aliceUd.sendRegisterFact(fact.getBytes()), "1234");
        System.out.println("alice's facts: " + new String(aliceUd.getFacts()));

        UserDiscovery bobUd = discovery(login(bob));
        // The one fact is wrapped in a JSON array to form the search list. The callback prints the
        // error when one is given and the contacts otherwise.
        byte[] report = Bindings.searchUD(bobUd.getID(), ("[" + fact + "]").getBytes(),
            (contacts, err) -> System.out.println("bob's search found: " + (err != null ? err : new String(contacts))),
            null, SEARCH_PARAMS);
        System.out.println("search report: " + new String(report));

        byte[] key = Bindings.generateRandomRPCKey(alice.getID());
        RPCServer server = Bindings.newRPCServer(alice.getID(),
            (request, sender) -> ("alice read: " + new String(request)).getBytes(), key, "[]".getBytes());
        // The server is started before bob's rpcSend and stopped only after await has returned the
        // answer.
        server.start();
        byte[] answer = Bindings.rpcSend(bob.getID(), Bindings.deriveRPCPublicKey(key), "hi alice".getBytes(), null).await();
        System.out.println("rpc answer: " + new String(answer));
        server.stop();

        byte[] channelIdentity = Bindings.generateChannelIdentity(alice.getID());
        System.out.println("channel identity, public part: " + new String(Bindings.getPublicChannelIdentity(channelIdentity)));
    }

    private static Cmix client(Path dir) throws Exception {
        byte[] password = "example password".getBytes();
        // Creates storage and then loads it with the same password bytes; loadCmix with a
        // different password would not match what newCmix stored.
        Bindings.newCmix(NDF, dir.toString(), password, "");
        return Bindings.loadCmix(dir.toString(), password, Bindings.getDefaultCMixParams());
    }

    private static E2e login(Cmix c) throws Exception {
        byte[] identity = Bindings.constructIdentity(Bindings.generateSecret(32), c.getID());
        E2e e = Bindings.login(c.getID(), null, identity, Bindings.getDefaultE2EParams());
        System.out.println("logged in: e2e " + e.getID() + " with " + new String(identity));
        return e;
    }

    private static UserDiscovery discovery(E2e e) throws Exception {
        UserDiscovery ud = Bindings.newOrLoadUd(e.getID(), () -> 0, "{}", null, null, null, "");
        System.out.println("user discovery: " + ud.getID());
        return ud;
    }
}
