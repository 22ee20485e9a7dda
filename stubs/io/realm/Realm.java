/*
 * Stand-in for the Realm database, which cannot be had here: no served version has the Realm 0.8x
 * API the app calls, and Realm's native core does not load on the JVM. A small in-memory store
 * shared by the process: objects are kept per class under their @PrimaryKey field, read by
 * reflection, and every live RealmResults is re-run (its listeners called when it changed) on
 * commit and refresh.
 */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {
    private static final Map<Class<?>, Map<Object, RealmObject>> STORE = new HashMap<>();
    private static final List<WeakReference<RealmResults<?>>> LIVE = new ArrayList<>();

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void beginTransaction() {
    }

    public void commitTransaction() {
        refresh();
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        Map<Object, RealmObject> table = STORE.get(object.getClass());
        if (table == null) {
            table = new LinkedHashMap<>();
            STORE.put(object.getClass(), table);
        }
        RealmObject old = table.put(primaryKey(object), object);
        if (old != null && old != object) {
            old.removed = true;
        }
        return object;
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copyToRealmOrUpdate(object));
        }
        return copies;
    }

    public void deleteAll() {
        for (Map<Object, RealmObject> table : STORE.values()) {
            for (RealmObject object : table.values()) {
                object.removed = true;
            }
        }
        STORE.clear();
    }

    public void refresh() {
        LIVE.removeIf(reference -> reference.get() == null);
        for (WeakReference<RealmResults<?>> reference : new ArrayList<>(LIVE)) {
            RealmResults<?> results = reference.get();
            if (results != null) {
                results.update();
            }
        }
    }

    public void close() {
    }

    static void register(RealmResults<?> results) {
        LIVE.add(new WeakReference<RealmResults<?>>(results));
    }

    static List<RealmObject> objectsOf(Class<?> clazz) {
        Map<Object, RealmObject> table = STORE.get(clazz);
        return table == null ? new ArrayList<RealmObject>() : new ArrayList<>(table.values());
    }

    static Object fieldValue(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No field " + name + " in " + object.getClass());
    }

    private static Object primaryKey(Object object) {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return fieldValue(object, field.getName());
            }
        }
        throw new IllegalArgumentException(object.getClass() + " has no @PrimaryKey");
    }
}
