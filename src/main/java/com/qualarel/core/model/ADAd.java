package com.qualarel.core.model;

import com.qualarel.core.utilities.Utils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A promo shown between the rows of the trip list. Promos sort by their short id.
 */
public class ADAd extends RealmObject implements Comparable<ADAd> {
    @PrimaryKey
    private String _id;
    private String title;
    private String text;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    @Override
    public int compareTo(ADAd other) {
        return Long.compare(Utils.extractShortIdFrom(_id), Utils.extractShortIdFrom(other._id));
    }

    public static class ADAdList {
        private ADAd[] promos;

        public ADAd[] getPromos() {
            return promos;
        }
    }
}
