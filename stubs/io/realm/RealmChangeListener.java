// Stand-in for Realm's RealmChangeListener (see stubs/io/realm/Realm.java).
package io.realm;

public interface RealmChangeListener {
    void onChange();
}
