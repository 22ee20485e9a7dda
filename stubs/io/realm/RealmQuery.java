// Stand-in for Realm's RealmQuery (see stubs/io/realm/Realm.java).
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final Class<E> mClass;
    private final List<Predicate<Object>> mConditions = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        mClass = clazz;
    }

    /**
     * Field names are checked only when the query runs, and only against stored objects, so an
     * unknown field with an empty table matches nothing here instead of throwing at query time as
     * Realm does.
     */
    public RealmQuery<E> equalTo(final String field, final String value) {
        mConditions.add(object -> Objects.equals(Realm.fieldValue(object, field), value));
        return this;
    }

    public RealmQuery<E> greaterThan(final String field, final Date value) {
        mConditions.add(object -> {
            Object date = Realm.fieldValue(object, field);
            return date instanceof Date && ((Date) date).after(value);
        });
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, null);
    }

    public RealmResults<E> findAllSorted(String field, Sort sort) {
        return new RealmResults<>(this, field, sort);
    }

    public E findFirst() {
        List<E> rows = run(null, null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @SuppressWarnings("unchecked")
    List<E> run(final String sortField, Sort sort) {
        List<E> rows = new ArrayList<>();
        for (RealmObject object : Realm.objectsOf(mClass)) {
            if (mConditions.stream().allMatch(condition -> condition.test(object))) {
                rows.add((E) object);
            }
        }
        if (sortField != null) {
            Comparator<Object> order = Comparator.nullsFirst((a, b) -> ((Comparable<Object>) a).compareTo(b));
            rows.sort((a, b) -> order.compare(Realm.fieldValue(a, sortField), Realm.fieldValue(b, sortField)));
            if (sort == Sort.DESCENDING) {
                Collections.reverse(rows);
            }
        }
        return rows;
    }
}
