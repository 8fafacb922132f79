// Stand-in for the native library's side of the bindings: gojni.c hands every call of a native
// method of go.Seq or package bindings to call() here. Objects handed to Java live here by refnum;
// struct proxies keep their fields in a Fields record; byte arrays cross as copies, both ways, as
// over JNI; every other call goes to the static method
// of the same name in Core, Clients, Net or Channels, which takes the receiver's object first.
package gojni;

import go.Seq;
import org.json.JSONObject;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * At class load, collects every public static method of Core, Clients, Net and Channels as a
 * handler. natives() lists each native method of Seq and of every class file in the bindings
 * package's directory, whether that directory is in a jar or a folder. call turns the long-wide
 * primitives back into boolean, byte or int, and treats Seq's calls as hold and release counts. It
 * then routes the call: __New makes a Fields record, and a call on a Fields target becomes a get,
 * set or marshal. Any other call goes to the handler with the same name and exact parameter types,
 * with the receiver prepended. A bindings-typed result is wrapped in a proxy that holds a fresh
 * refnum, whose count starts at 0. A release that brings the count to 0 or below drops the object.
 */
public final class Natives {
    private static final List<Method> HANDLERS = new ArrayList<>();
    static {
        for (Class<?> c : List.of(Core.class, Clients.class, Net.class, Channels.class)) {
            for (Method m : c.getDeclaredMethods()) {
                if (Modifier.isPublic(m.getModifiers()) && Modifier.isStatic(m.getModifiers())) HANDLERS.add(m);
            }
        }
    }

    private static final Map<Integer, Object> OBJECTS = new HashMap<>();
    private static final Map<Integer, Integer> HOLDS = new HashMap<>();
    private static int lastRefnum;

    private Natives() {}

    /** The struct proxies' fields, by the name of their getter less "get". */
    static final class Fields extends HashMap<String, Object> {}

    /** Each native method, as five entries: its class, name, JNI descriptor, type codes, Method. */
    static Object[] natives() throws Exception {
        List<Object> out = new ArrayList<>();
        ClassLoader loader = Natives.class.getClassLoader();
        URI uri = loader.getResource("bindings/Bindings.class").toURI();
        if (uri.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException e) {
                // the jar is open already, so Path.of finds it
            }
        }
        Path dir = Path.of(uri).getParent();
        List<Class<?>> classes = new ArrayList<>(List.of(Seq.class));
        try (Stream<Path> files = Files.list(dir)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                String name = f.getFileName().toString();
                if (name.endsWith(".class")) {
                    classes.add(Class.forName("bindings." + name.substring(0, name.length() - 6), false, loader));
                }
            }
        }
        for (Class<?> c : classes) {
            for (Method m : c.getDeclaredMethods()) {
                if (!Modifier.isNative(m.getModifiers())) continue;
                StringBuilder codes = new StringBuilder().append(code(m.getReturnType()));
                for (Class<?> p : m.getParameterTypes()) codes.append(code(p));
                String descriptor = MethodType.methodType(m.getReturnType(), m.getParameterTypes()).toMethodDescriptorString();
                out.addAll(List.of(c, m.getName(), descriptor, codes.toString(), m));
            }
        }
        return out.toArray();
    }

    private static char code(Class<?> t) {
        return t == boolean.class ? 'Z' : t == byte.class ? 'B' : t == int.class ? 'I'
            : t == long.class ? 'J' : t == void.class ? 'V' : 'L';
    }

    /** Serves one call of native method m on self (a class, for a static method). */
    public static Object call(Method m, Object self, Object[] args) throws Throwable {
        Class<?> c = m.getDeclaringClass();
        Class<?>[] types = m.getParameterTypes();
        for (int i = 0; i < args.length; i++) args[i] = fromNative(args[i], types[i]);
        if (c == Seq.class) {
            if (m.getName().equals("hold")) hold((Integer) args[0]); else release((Integer) args[0]);
            return null;
        }
        Core.log(Core.INFO, c.getSimpleName() + "." + m.getName());
        Object target = Modifier.isStatic(m.getModifiers()) ? null : object(refnum(self));
        Object result;
        if (m.getName().equals("__New")) {
            result = allocate(new Fields());
        } else if (target instanceof Fields) {
            result = field(c, m, (Fields) target, args);
        } else {
            result = invoke(c, m, target, args);
        }
        return toNative(result, m.getReturnType());
    }

    private static Object invoke(Class<?> c, Method m, Object target, Object[] args) throws Throwable {
        List<Class<?>> want = new ArrayList<>(Arrays.asList(m.getParameterTypes()));
        for (Method h : HANDLERS) {
            if (!h.getName().equals(m.getName())) continue;
            List<Class<?>> have = new ArrayList<>(Arrays.asList(h.getParameterTypes()));
            Object[] all = args;
            if (target != null) {
                if (have.isEmpty() || !have.remove(0).isInstance(target)) continue;
                all = new Object[args.length + 1];
                all[0] = target;
                System.arraycopy(args, 0, all, 1, args.length);
            }
            if (!have.equals(want)) continue;
            try {
                return h.invoke(null, all);
            } catch (InvocationTargetException e) {
                Core.log(Core.ERROR, m.getName() + ": " + e.getCause().getMessage());
                throw e.getCause();
            }
        }
        throw new UnsupportedOperationException("the native stand-in does not serve " + c.getName() + "." + m.getName()
            + (target == null ? "" : " on " + target.getClass().getSimpleName()));
    }

    /** getX, setX and marshal of a struct proxy. */
    private static Object field(Class<?> c, Method m, Fields fields, Object[] args) throws Exception {
        String name = m.getName();
        if (name.equals("marshal")) {
            JSONObject json = new JSONObject();
            for (Method g : c.getDeclaredMethods()) {
                if (g.getName().startsWith("get") && g.getParameterCount() == 0) {
                    Object v = field(c, g, fields, args);
                    json.put(g.getName().substring(3), v instanceof byte[] ? Base64.getEncoder().encodeToString((byte[]) v) : v == null ? JSONObject.NULL : v);
                }
            }
            return json.toString().getBytes(StandardCharsets.UTF_8);
        }
        String key = name.substring(3);
        if (name.startsWith("set")) {
            fields.put(key, args[0]);
            return null;
        }
        c.getDeclaredMethod("set" + key, m.getReturnType());
        Object v = fields.get(key);
        if (v != null || !m.getReturnType().isPrimitive()) return v;
        return m.getReturnType() == boolean.class ? false : 0L;
    }

    private static Object fromNative(Object v, Class<?> type) {
        if (type == boolean.class) return (Long) v != 0;
        if (type == byte.class) return ((Long) v).byteValue();
        if (type == int.class) return ((Long) v).intValue();
        return v instanceof byte[] ? ((byte[]) v).clone() : v;
    }

    private static Object toNative(Object v, Class<?> type) throws Exception {
        if (type == void.class) return null;
        if (type == boolean.class) return (Boolean) v ? 1L : 0L;
        if (type.isPrimitive()) return ((Number) v).longValue();
        if (v instanceof byte[]) return ((byte[]) v).clone();
        if (v == null || type.isInstance(v) || !type.getPackageName().equals("bindings")) return v;
        Class<?> proxy = type.isInterface() ? Class.forName("bindings.Bindings$proxy" + type.getSimpleName()) : type;
        Constructor<?> k = proxy.getDeclaredConstructor(int.class);
        k.setAccessible(true);
        return k.newInstance(allocate(v));
    }

    private static int refnum(Object proxy) throws Exception {
        java.lang.reflect.Field f = proxy.getClass().getDeclaredField("refnum");
        f.setAccessible(true);
        return f.getInt(proxy);
    }

    private static synchronized int allocate(Object o) {
        OBJECTS.put(++lastRefnum, o);
        HOLDS.put(lastRefnum, 0);
        return lastRefnum;
    }

    private static synchronized Object object(int refnum) {
        Object o = OBJECTS.get(refnum);
        if (o == null) throw new IllegalStateException("no native object has refnum " + refnum);
        return o;
    }

    private static synchronized void hold(int refnum) {
        HOLDS.merge(refnum, 1, Integer::sum);
    }

    private static synchronized void release(int refnum) {
        if (HOLDS.merge(refnum, -1, Integer::sum) <= 0) {
            HOLDS.remove(refnum);
            OBJECTS.remove(refnum);
        }
    }
}
