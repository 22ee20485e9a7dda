// Stand-in for Realm's RealmObject (see stubs/io/realm/Realm.java): an object stops being valid
// once another object with its primary key replaced it, or the store was emptied.
package io.realm;

public abstract class RealmObject {
    transient boolean removed;

    public boolean isValid() {
        return !removed;
    }
}
