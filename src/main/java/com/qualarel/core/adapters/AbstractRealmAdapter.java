/*
 * Backs a RecyclerView with a RealmResults query. Item count and items are read straight from the
 * live results, and the adapter registers itself on them so every Realm change redraws the list.
 */
package com.qualarel.core.adapters;

import android.support.v7.widget.RecyclerView;

import io.realm.RealmChangeListener;
import io.realm.RealmObject;
import io.realm.RealmResults;

/**
 * A list over live Realm results that repaints whenever they change.
 */
public abstract class AbstractRealmAdapter<T extends RealmObject, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements RealmChangeListener {

    public enum ItemType {ITEM}

    protected final RealmResults<T> mResults;

    protected AbstractRealmAdapter(RealmResults<T> results) {
        mResults = results;
        mResults.addChangeListener(this);
    }

    public T getItem(int position) {
        return mResults.get(position);
    }

    @Override
    public int getItemCount() {
        return mResults.size();
    }

    @Override
    public void onChange() {
        // Redraws all rows, since the change callback does not say which rows changed.
        notifyDataSetChanged();
    }
}
