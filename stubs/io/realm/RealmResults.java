// Stand-in for Realm's RealmResults (see stubs/io/realm/Realm.java): a live list that follows its
// query as the store changes.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> mQuery;
    private final String mSortField;
    private final Sort mSort;
    private final List<RealmChangeListener> mListeners = new ArrayList<>();
    private List<E> mRows;

    RealmResults(RealmQuery<E> query, String sortField, Sort sort) {
        mQuery = query;
        mSortField = sortField;
        mSort = sort;
        mRows = query.run(sortField, sort);
        Realm.register(this);
    }

    @Override
    public E get(int index) {
        return mRows.get(index);
    }

    @Override
    public int size() {
        return mRows.size();
    }

    /**
     * Always true here, even after close(), whereas Realm reports false once its instance is
     * closed.
     */
    public boolean isValid() {
        return true;
    }

    public void addChangeListener(RealmChangeListener listener) {
        mListeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener listener) {
        mListeners.remove(listener);
    }

    void update() {
        List<E> rows = mQuery.run(mSortField, mSort);
        if (!rows.equals(mRows)) {
            mRows = rows;
            for (RealmChangeListener listener : new ArrayList<>(mListeners)) {
                listener.onChange();
            }
        }
    }
}
