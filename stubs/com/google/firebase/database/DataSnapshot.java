// Stands in for com.google.firebase.database.DataSnapshot of the Firebase Realtime Database client
// (not served here): the value read at one path of this process's tree.
package com.google.firebase.database;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

public class DataSnapshot {
    private final String path;
    private final Object value;

    DataSnapshot(String path, Object value) {
        this.path = path;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    /** The value as the given class: String, Long, Double, Boolean, Map, or an object rebuilt from its public fields. */
    public <T> T getValue(Class<T> valueType) {
        return convert(value, valueType);
    }

    @SuppressWarnings("unchecked")
    private <T> T convert(Object v, Class<T> type) {
        if (v == null) return null;
        Class<?> boxed = type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0).getClass() : type;
        if (boxed.isInstance(v)) return (T) v;
        if (v instanceof Number && Number.class.isAssignableFrom(boxed)) {
            Number n = (Number) v;
            if (boxed == Integer.class) return (T) Integer.valueOf(n.intValue());
            if (boxed == Long.class) return (T) Long.valueOf(n.longValue());
            if (boxed == Double.class) return (T) Double.valueOf(n.doubleValue());
            if (boxed == Float.class) return (T) Float.valueOf(n.floatValue());
            if (boxed == Short.class) return (T) Short.valueOf(n.shortValue());
        }
        if (v instanceof Map && !type.isPrimitive() && !type.getName().startsWith("java.")) {
            try {
                T object = type.getDeclaredConstructor().newInstance();
                // Only public non-static, non-final fields are filled here; the real client's
                // mapper also fills a class through its public setters.
                for (Field f : type.getFields()) {
                    if (Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers())) continue;
                    Object fieldValue = ((Map<?, ?>) v).get(DatabaseReference.keyOf(f));
                    if (fieldValue != null) f.set(object, convert(fieldValue, f.getType()));
                }
                return object;
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Class " + type.getName() + " needs a public no-argument constructor: " + e);
            }
        }
        throw new DatabaseException("Failed to convert a value of type " + v.getClass().getName()
                + " at " + path + " to " + type.getName());
    }
}
