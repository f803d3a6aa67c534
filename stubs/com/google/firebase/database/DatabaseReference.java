// Stands in for com.google.firebase.database.DatabaseReference of the Firebase Realtime Database
// client (not served here): a path in this process's tree. Writes apply at once; listeners and
// completions are delivered on the main thread, as the real client delivers them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime;
    private static int pushSequence;

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    /**
     * Keys go unchecked here; the real client throws a DatabaseException for a path holding ".",
     * "#", "$", "[" or "]".
     */
    public DatabaseReference child(String pathString) {
        StringBuilder p = new StringBuilder(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) p.append(p.length() == 0 ? "" : "/").append(key);
        }
        return new DatabaseReference(database, p.toString());
    }

    public DatabaseReference getRef() {
        return this;
    }

    /** A new child whose key is unique and sorts after every key pushed before it. */
    public DatabaseReference push() {
        StringBuilder key = new StringBuilder();
        synchronized (DatabaseReference.class) {
            long now = Math.max(System.currentTimeMillis(), lastPushTime);
            pushSequence = now == lastPushTime ? pushSequence + 1 : 0;
            lastPushTime = now;
            // Real push keys hold 8 time characters then 12 random ones, bumped within one
            // millisecond; here 4 counter characters and 8 random ones follow the time.
            for (int i = 7; i >= 0; i--) key.append(PUSH_CHARS.charAt((int) (now >>> (6 * i)) & 63));
            for (int i = 3; i >= 0; i--) key.append(PUSH_CHARS.charAt((pushSequence >>> (6 * i)) & 63));
        }
        for (int i = 0; i < 8; i++) key.append(PUSH_CHARS.charAt(RANDOM.nextInt(64)));
        return child(key.toString());
    }

    public void setValue(Object value) {
        setValue(value, null);
    }

    public void setValue(Object value, CompletionListener listener) {
        Object stored = toStored(value);
        synchronized (database.root) {
            Map<String, Object> node = database.root;
            String[] keys = path.split("/");
            List<Map<String, Object>> parents = new ArrayList<>();
            for (int i = 0; i < keys.length - 1; i++) {
                parents.add(node);
                Object next = node.get(keys[i]);
                if (!(next instanceof Map)) {
                    if (stored == null) break;
                    next = new TreeMap<String, Object>();
                    node.put(keys[i], next);
                }
                node = castMap(next);
            }
            if (stored != null) {
                node.put(keys[keys.length - 1], stored);
            } else if (parents.size() == keys.length - 1) {
                node.remove(keys[keys.length - 1]);
                // a node left without children no longer exists
                for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                    parents.get(i).remove(keys[i]);
                    node = parents.get(i);
                }
            }
        }
        if (listener != null) {
            // Always reports no error; the real client passes a DatabaseError when a write fails
            // or is refused.
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(null, this));
        }
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        // onCancelled never runs here; the real client calls it when a read is refused.
        new Handler(Looper.getMainLooper()).post(() -> listener.onDataChange(new DataSnapshot(path, read())));
    }

    /** A copy of the value at this path, or null where nothing is stored. */
    Object read() {
        synchronized (database.root) {
            Object node = database.root;
            for (String key : path.split("/")) {
                if (key.isEmpty()) continue;
                node = node instanceof Map ? castMap(node).get(key) : null;
            }
            return toStored(node);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object map) {
        return (Map<String, Object>) map;
    }

    /** Turns a value into what the tree holds: whole numbers as Long, objects as maps of their public fields. */
    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) list.add(toStored(item));
            return list;
        }
        TreeMap<String, Object> map = new TreeMap<>();
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    Object v = toStored(e.getValue());
                    // Non-string keys become strings here; the real client throws a
                    // DatabaseException for a map whose keys are not strings.
                    if (v != null) map.put(String.valueOf(e.getKey()), v);
                }
            } else {
                for (Field f : value.getClass().getFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                    Object v = toStored(f.get(value));
                    if (v != null) map.put(keyOf(f), v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new DatabaseException("Failed to store " + value.getClass().getName() + ": " + e);
        }
        return map.isEmpty() ? null : map;
    }

    static String keyOf(Field field) {
        PropertyName name = field.getAnnotation(PropertyName.class);
        return name != null ? name.value() : field.getName();
    }
}
