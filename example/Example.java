package example;

import bindings.Bindings;
import bindings.Message;

/** Loads the bindings and prints the native library's version and a Message made through them. */
public final class Example {
    public static void main(String[] args) throws Exception {
        System.out.println("version: " + Bindings.getVersion());
        Message m = new Message();
        m.setPayload("hello".getBytes());
        m.setRoundURL("https://dashboard.invalid/rounds/1");
        m.setTimestamp(System.currentTimeMillis());
        System.out.println("message: " + m);
    }
}
