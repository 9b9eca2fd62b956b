// Part of the Firebase Realtime Database stand-in: the in-memory JSON-like tree that FirebaseDatabase keeps,
// the value listeners registered on it, and the conversion between Java objects and tree nodes.
// Nodes are Long, Double, Boolean, String or LinkedHashMap<String, Object>; empty maps are never stored.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the whole database in one process-local tree. Nothing written here reaches a server or
 * other devices, and all data is gone when the process ends. Firebase, by contrast, syncs every
 * location through its backend.
 */
final class MemoryTree {

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    // ---- paths ----

    static String normalize(String path) {
        StringBuilder sb = new StringBuilder();
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            if (part.matches(".*[.#$\\[\\]].*")) {
                throw new DatabaseException("Invalid Firebase Database path: " + path
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
            if (sb.length() > 0) sb.append('/');
            sb.append(part);
        }
        return sb.toString();
    }

    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    private static boolean atOrBelow(String path, String base) {
        return base.isEmpty() || path.equals(base) || path.startsWith(base + "/");
    }

    // ---- reading and writing ----

    synchronized Object get(String path) {
        Object node = root;
        if (path.isEmpty()) return copy(node);
        for (String part : path.split("/")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(part);
        }
        return copy(node);
    }

    void set(String path, Object value) {
        List<Registration> toNotify = new ArrayList<>();
        synchronized (this) {
            root = setIn(root, path.isEmpty() ? new String[0] : path.split("/"), 0, value);
            for (Registration r : registrations) {
                if (related(r.query.path, path)) toNotify.add(r);
            }
        }
        // Every listener whose path is related to the written one is called after each write, even
        // when the written value equals what was already stored. Firebase raises value events only
        // when the data at the listened location actually changes.
        for (Registration r : toNotify) post(r, false);
    }

    @SuppressWarnings("unchecked")
    private static Object setIn(Object node, String[] parts, int index, Object value) {
        if (index == parts.length) return value;
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new LinkedHashMap<String, Object>();
        Object child = setIn(map.get(parts[index]), parts, index + 1, value);
        if (child == null) map.remove(parts[index]);
        else map.put(parts[index], child);
        return map.isEmpty() ? null : map;
    }

    // ---- listeners ----

    void addListener(Query query, ValueEventListener listener, boolean once) {
        Registration r = new Registration(query, listener);
        if (!once) {
            synchronized (this) {
                registrations.add(r);
            }
        }
        post(r, once);
    }

    synchronized void removeListener(String path, ValueEventListener listener) {
        for (int i = registrations.size() - 1; i >= 0; i--) {
            Registration r = registrations.get(i);
            if (r.listener == listener && atOrBelow(r.query.path, path)) registrations.remove(i);
        }
    }

    /** Calls the listener on the main thread with the data as it is then; skipped if removed meanwhile. */
    private void post(final Registration r, final boolean once) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (MemoryTree.this) {
                    if (!once && !registrations.contains(r)) return;
                }
                // Only onDataChange is ever called here, so a listener's onCancelled is never
                // reached. Firebase calls onCancelled when a read is refused, for example by its
                // security rules.
                r.listener.onDataChange(new DataSnapshot(r.query.getRef(), get(r.query.path), r.query.orderByChild));
            }
        });
    }

    // ---- order ----

    static List<String> orderedKeys(final Map<?, ?> map, final String orderByChild) {
        List<String> keys = new ArrayList<>();
        for (Object k : map.keySet()) keys.add((String) k);
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                if (orderByChild != null) {
                    int c = compareValues(childOf(map.get(a), orderByChild), childOf(map.get(b), orderByChild));
                    if (c != 0) return c;
                }
                return compareKeys(a, b);
            }
        });
        return keys;
    }

    private static Object childOf(Object node, String path) {
        for (String part : path.split("/")) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(part);
        }
        return node;
    }

    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof String) return 3;
        return 4;
    }

    private static int compareValues(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        switch (ra) {
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((String) a).compareTo((String) b);
            default:
                return 0;
        }
    }

    private static int compareKeys(String a, String b) {
        boolean ia = a.matches("-?\\d{1,10}"), ib = b.matches("-?\\d{1,10}");
        if (ia && ib) {
            int c = Long.compare(Long.parseLong(a), Long.parseLong(b));
            return c != 0 ? c : Integer.compare(a.length(), b.length());
        }
        if (ia) return -1;
        if (ib) return 1;
        return a.compareTo(b);
    }

    // ---- conversion ----

    @SuppressWarnings("unchecked")
    static Object copy(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
            out.put(e.getKey(), copy(e.getValue()));
        }
        return out;
    }

    /** Converts a Java value (boxed primitive, String, Map, List, enum or object with public fields/getters). */
    static Object toTree(Object value) {
        if (value == null) return null;
        if (value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Character) return value.toString();
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0E15 ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof Enum) return ((Enum<?>) value).name();
        Map<String, Object> map = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new DatabaseException("Maps with non-string keys are not supported");
                }
                put(map, normalize((String) e.getKey()), toTree(e.getValue()));
            }
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object o : (Collection<?>) value) put(map, String.valueOf(i++), toTree(o));
        } else if (value.getClass().isArray()) {
            throw new DatabaseException("Serializing Arrays is not supported, please use Lists instead");
        } else {
            Class<?> cls = value.getClass();
            try {
                for (Method m : cls.getMethods()) {
                    if (m.getDeclaringClass() == Object.class || Modifier.isStatic(m.getModifiers())
                            || m.getParameterTypes().length != 0) continue;
                    String name = m.getName();
                    String prop = null;
                    if (name.startsWith("get") && name.length() > 3 && m.getReturnType() != void.class) {
                        prop = name.substring(3);
                    } else if (name.startsWith("is") && name.length() > 2
                            && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                        prop = name.substring(2);
                    }
                    if (prop == null) continue;
                    prop = Character.toLowerCase(prop.charAt(0)) + prop.substring(1);
                    put(map, prop, toTree(m.invoke(value)));
                }
                for (Field f : cls.getFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod)) continue;
                    put(map, f.getName(), toTree(f.get(value)));
                }
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Could not serialize object of class " + cls.getName(), e);
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void put(Map<String, Object> map, String key, Object value) {
        if (value != null) map.put(key, value);
    }

    /** Converts a tree node to the given class, as DataSnapshot.getValue(Class) does. */
    @SuppressWarnings("unchecked")
    static <T> T fromTree(Object node, Class<T> type) {
        if (node == null) return null;
        // A List written through toTree is stored as a map keyed "0", "1", "2" and so on. Reading
        // it back as Object gives that map. Firebase gives a List for such array-like data.
        if (type == Object.class) return (T) copy(node);
        if (type == String.class) {
            if (node instanceof String) return (T) node;
            throw new DatabaseException("Failed to convert value of type " + node.getClass().getName() + " to String");
        }
        if (type == Boolean.class || type == boolean.class) {
            if (node instanceof Boolean) return (T) node;
            throw new DatabaseException("Failed to convert value of type " + node.getClass().getName() + " to boolean");
        }
        // An out-of-range Long is narrowed by intValue and wraps silently. Firebase's class mapper
        // throws a DatabaseException when a number does not fit in a 32-bit int.
        if (type == Integer.class || type == int.class) return (T) (Integer) number(node).intValue();
        if (type == Long.class || type == long.class) return (T) (Long) number(node).longValue();
        if (type == Double.class || type == double.class) return (T) (Double) number(node).doubleValue();
        if (type == Float.class || type == float.class) return (T) (Float) number(node).floatValue();
        if (type == Short.class || type == short.class) return (T) (Short) number(node).shortValue();
        if (Map.class.isAssignableFrom(type)) return (T) copy(node);
        if (type.isEnum()) {
            for (T constant : type.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(node)) return constant;
            }
            throw new DatabaseException("Could not find enum value of " + type.getName() + " for value \"" + node + "\"");
        }
        if (!(node instanceof Map)) {
            throw new DatabaseException("Can't convert object of type " + node.getClass().getName()
                    + " to type " + type.getName());
        }
        try {
            Constructor<T> ctor = type.getDeclaredConstructor();
            ctor.setAccessible(true);
            T obj = ctor.newInstance();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) node).entrySet()) {
                if (!assign(obj, type, e.getKey(), e.getValue())
                        && !type.isAnnotationPresent(IgnoreExtraProperties.class)) {
                    android.util.Log.w("ClassMapper", "No setter/field for " + e.getKey() + " found on class " + type.getName());
                }
            }
            return obj;
        } catch (NoSuchMethodException e) {
            throw new DatabaseException("Class " + type.getName() + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not deserialize object of class " + type.getName(), e);
        }
    }

    private static boolean assign(Object obj, Class<?> type, String prop, Object value) throws ReflectiveOperationException {
        String setter = "set" + Character.toUpperCase(prop.charAt(0)) + prop.substring(1);
        for (Method m : type.getMethods()) {
            if (m.getName().equals(setter) && m.getParameterTypes().length == 1 && !Modifier.isStatic(m.getModifiers())) {
                m.invoke(obj, fromTree(value, m.getParameterTypes()[0]));
                return true;
            }
        }
        try {
            Field f = type.getField(prop);
            if (Modifier.isStatic(f.getModifiers())) return false;
            Object converted = fromTree(value, f.getType());
            if (converted == null && f.getType().isPrimitive()) return true;
            f.set(obj, converted);
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }

    private static Number number(Object node) {
        if (node instanceof Number) return (Number) node;
        throw new DatabaseException("Failed to convert a value of type " + node.getClass().getName() + " to a number");
    }
}
